/*
 * Accessibility service that reacts when this app shows a toast whose text equals the
 * clear_cache_m string. It then clicks through the active window: first the first node labelled
 * "Storage", then, after fetching the window root again, the first Button labelled "Clear Cache".
 * It subscribes only to notification-state events (type 64). On connection it sends a broadcast
 * and sets that event filter.
 */
package org.lordatro.cleanexpert;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import com.galrifen.cleaner.R;

public class GlobalAccessService extends AccessibilityService {
    @Override
    public void onInterrupt() {
    }

    /**
     * All four conditions must hold: event type 64, the event's package equal to this app's, a
     * class name containing "Toast", and text equal to clear_cache_m after both sides are trimmed.
     */
    private boolean checkIfSingleClearCache(AccessibilityEvent event) {
        System.out.println("GlobalAccessService.checkIfSingleClearCache1 " + (event.getEventType() == 64));
        System.out.println("GlobalAccessService.checkIfSingleClearCache2 " + event.getPackageName().equals(getPackageName()));
        System.out.println("GlobalAccessService.checkIfSingleClearCache3 " + getEventText(event).length() + " " + getString(R.string.clear_cache_m).length() + " " + getEventText(event).trim().equals(getString(R.string.clear_cache_m).trim()));
        // Trimming matters because getEventText adds a newline after each text part, so a toast
        // reading "X" arrives as "X\n".
        if (event.getEventType() == 64 && event.getPackageName().equals(getPackageName()) && event.getClassName().toString().contains("Toast") && getEventText(event).trim().equals(getString(R.string.clear_cache_m).trim())) {
            return true;
        }
        return false;
    }

    /**
     * Joins every text part, each followed by a newline; an event with no text parts gives an
     * empty string.
     */
    private final String getEventText(AccessibilityEvent event) {
        StringBuilder sb = new StringBuilder();
        for (CharSequence s : event.getText()) {
            sb.append(s);
            sb.append('\n');
        }
        return sb.toString();
    }

    /**
     * Turns the integer type into a label that is used only in the verbose log; any unlisted type
     * reads "default".
     */
    private final String getEventType(AccessibilityEvent event) {
        switch (event.getEventType()) {
            case 1:
                return "TYPE_VIEW_CLICKED";
            case 2:
                return "TYPE_VIEW_LONG_CLICKED";
            case 4:
                return "TYPE_VIEW_SELECTED";
            case 8:
                return "TYPE_VIEW_FOCUSED";
            case 16:
                return "TYPE_VIEW_TEXT_CHANGED";
            case 32:
                return "TYPE_WINDOW_STATE_CHANGED";
            case 64:
                return "TYPE_NOTIFICATION_STATE_CHANGED";
            case 128:
                return "TYPE_VIEW_HOVER_ENTER";
            case 256:
                return "TYPE_VIEW_HOVER_EXIT";
            case 512:
                return "TYPE_TOUCH_EXPLORATION_GESTURE_START";
            case 1024:
                return "TYPE_TOUCH_EXPLORATION_GESTURE_END";
            case 2048:
                return "TYPE_WINDOW_CONTENT_CHANGED";
            case 4096:
                return "TYPE_VIEW_SCROLLED";
            case AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED /* 8192 */:
                return "TYPE_VIEW_TEXT_SELECTION_CHANGED";
            default:
                return "default";
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Events are handled only on API level 16 and above; on older versions every event is
        // ignored.
        if (Build.VERSION.SDK_INT >= 16) {
            Log.v("GlobalAccessService", String.format("onAccessibilityEvent: [type] %s [class] %s [package] %s [time] %s [fullscreen] %s [text] %s", getEventType(event), event.getClassName(), event.getPackageName(), Long.valueOf(event.getEventTime()), Boolean.toString(event.isFullScreen()), getEventText(event)));
            // Any exception in the click sequence, such as one from a missing window root, is
            // caught below and only printed.
            try {
                if (checkIfSingleClearCache(event)) {
                    System.out.println("GlobalAccessService.onAccessibilityEvent1 ");
                    // A toast event has no source node; the controls are on the app-info screen in front.
                    AccessibilityNodeInfo root = getRootInActiveWindow();
                    System.out.println("GlobalAccessService.onAccessibilityEvent2 ");
                    // Click only the first "Storage" node
                    for (AccessibilityNodeInfo node : root.findAccessibilityNodeInfosByText("Storage")) {
                        node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                        break;
                    }
                    System.out.println("GlobalAccessService.onAccessibilityEvent3 ");
                    // The root is fetched again because the Storage click can change what the
                    // active window shows.
                    root = getRootInActiveWindow();
                    // A text search can also match nodes that are not buttons, so only a node
                    // whose class name is exactly android.widget.Button is clicked, and only the
                    // first one.
                    for (AccessibilityNodeInfo node2 : root.findAccessibilityNodeInfosByText("Clear Cache")) {
                        if (node2.getClassName().equals(Button.class.getName())) {
                            node2.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                            break;
                        }
                    }
                    System.out.println("GlobalAccessService.onAccessibilityEvent4 ");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        System.out.println("GlobalAccessService.onServiceConnected");
        // Sent on every connection, before the service info below is applied.
        sendBroadcast(new Intent("com.galrifen.settings.junk_clean.action"));
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // Per getEventType, 64 is TYPE_NOTIFICATION_STATE_CHANGED, the only type
        // checkIfSingleClearCache accepts, so the service receives no other events.
        info.eventTypes = 64;
        // Events of the same type are delivered at most once every 100 ms.
        info.notificationTimeout = 100L;
        // -1 sets every bit, so all feedback-type flags are set.
        info.feedbackType = -1;
        setServiceInfo(info);
    }
}
