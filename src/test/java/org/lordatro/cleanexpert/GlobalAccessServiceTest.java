/*
 * Tests the cache cleaner with the accessibility service. Setup installs two apps with known cache
 * sizes, allows the usage-stats app-op and opens CleanerActivity, whose list shows apps largest
 * cache first. One test enables the service in secure settings, taps a row to open that app's
 * details, and sends GlobalAccessService toast events. Only this app's Toast with the latest toast
 * text may make it click the storage and clear-cache nodes. The others check the permission
 * screens shown while the service is off, and that a package-removed broadcast reloads the open
 * list.
 */
package org.lordatro.cleanexpert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.lordatro.cleanexpert.ui.JunkCleanActivityTest.cacheStats;
import static org.lordatro.cleanexpert.ui.JunkCleanActivityTest.installApp;
import static org.lordatro.cleanexpert.ui.JunkCleanActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.frozendevs.cache.cleaner.activity.CleanerActivity;
import com.galrifen.cleaner.R;
import com.galrifen.cleaner.ScanPermissionReceiver;
import com.galrifen.cleaner.activity.JunkPermissionActivity;
import com.galrifen.cleaner.permissionpromp.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class GlobalAccessServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private CleanerActivity cleaner;
    /**
     * Set in openCacheCleaner before each test: the ListView that is the cleaner's whole content.
     */
    private ListView list;

    /** The app-info screen in front; finds its nodes by text, ignoring case, as the platform does. */
    static class Screen extends AccessibilityNodeInfo {
        /**
         * Nodes in the order added; searches return matches in that order.
         */
        final List<AccessibilityNodeInfo> nodes = new ArrayList<>();

        /**
         * Sets a class name as well as text so the service can tell TextView nodes from Button
         * nodes.
         */
        AccessibilityNodeInfo add(Class<?> cls, String text) {
            AccessibilityNodeInfo node = new AccessibilityNodeInfo();
            node.setClassName(cls.getName());
            node.setText(text);
            nodes.add(node);
            return node;
        }

        @Override
        public List<AccessibilityNodeInfo> findAccessibilityNodeInfosByText(String text) {
            // Case-insensitive substring match: a search for "cache" matches all three nodes, so
            // class name or wording has to pick among them.
            return nodes.stream().filter(n -> n.getText().toString().toLowerCase().contains(text.toLowerCase())).collect(Collectors.toList());
        }
    }

    @Before
    public void openCacheCleaner() throws Exception {
        installApp(app, "com.big");
        installApp(app, "com.small");
        // 2000 and 9000 bytes, so com.big lists first and the title total is 11000.
        cacheStats(app, "com.small", 2000);
        cacheStats(app, "com.big", 9000);
        // Allows the usage-stats app-op for this app's uid and package before the cleaner starts.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // As click_value cache_key starts it.
        cleaner = Robolectric.buildActivity(CleanerActivity.class, new Intent(app, CleanerActivity.class)).setup().get();
        // The cleaner's list is taken as the first child of android.R.id.content.
        list = (ListView) ((ViewGroup) cleaner.findViewById(android.R.id.content)).getChildAt(0);
        // Polls, through the JunkCleanActivityTest helper, until the list has an adapter.
        waitFor(() -> list.getAdapter() != null);
    }

    /**
     * Builds a notification-state-changed event, the type a toast raises, with package, source
     * class and one line of text.
     */
    private AccessibilityEvent toast(String pkg, Class<?> cls, CharSequence text) {
        AccessibilityEvent event = new AccessibilityEvent(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        event.setPackageName(pkg);
        event.setClassName(cls.getName());
        event.getText().add(text);
        return event;
    }

    @Test
    public void cacheCleanerListsAppsAndServiceClearsOnItsToast() {
        assertEquals(cleaner.getString(R.string.cachecleaner_title, Formatter.formatFileSize(app, 11000)), cleaner.getTitle().toString());
        assertEquals(2, list.getCount());
        // Each row is package name, two spaces and formatted size, largest first.
        assertEquals("com.big  " + Formatter.formatFileSize(app, 9000), list.getItemAtPosition(0));
        assertEquals("com.small  " + Formatter.formatFileSize(app, 2000), list.getItemAtPosition(1));
        // Loading the list alone starts no other screen.
        assertNull(shadowOf(cleaner).getNextStartedActivity());

        // With GlobalAccessService listed as enabled, a tap opens the app's details screen;
        // without it the next test gets the permission screen instead.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, app.getPackageName() + "/" + GlobalAccessService.class.getName());
        list.performItemClick(null, 0, 0);
        Intent info = shadowOf(cleaner).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:com.big", info.getDataString());

        GlobalAccessService service = Robolectric.setupService(GlobalAccessService.class);
        Screen screen = new Screen();
        AccessibilityNodeInfo storage = screen.add(TextView.class, "Storage & cache");
        AccessibilityNodeInfo title = screen.add(TextView.class, "Clear cache");
        AccessibilityNodeInfo clear = screen.add(Button.class, "CLEAR CACHE");
        shadowOf(service).setRootInActiveWindow(screen);
        // The tap showed a toast, and its text is what the service must match.
        String text = ShadowToast.getTextOfLatestToast();
        String pkg = app.getPackageName();
        // Three events that must be ignored: another package, other text, and a TextView source
        // instead of a Toast; none may click any node.
        service.onAccessibilityEvent(toast("com.other", Toast.class, text));
        service.onAccessibilityEvent(toast(pkg, Toast.class, "Done"));
        service.onAccessibilityEvent(toast(pkg, TextView.class, text));
        assertTrue(shadowOf(storage).getPerformedActions().isEmpty() && shadowOf(clear).getPerformedActions().isEmpty());

        // Only the app's own Toast with the matching text acts. It clicks the storage node and the
        // clear button once each, and leaves the title alone even though its text also contains
        // clear cache.
        service.onAccessibilityEvent(toast(pkg, Toast.class, text));
        assertEquals(List.of(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(storage).getPerformedActions());
        assertEquals(List.of(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(clear).getPerformedActions());
        assertTrue(shadowOf(title).getPerformedActions().isEmpty());
    }

    @Test
    public void withTheServiceOffPermissionScreenWaitsForIt() {
        // With the service not enabled, tapping the second row (com.small) leads to
        // JunkPermissionActivity.
        list.performItemClick(null, 1, 1);
        Intent ask = shadowOf(cleaner).getNextStartedActivity();
        assertEquals(JunkPermissionActivity.class.getName(), ask.getComponent().getClassName());

        JunkPermissionActivity permission = Robolectric.buildActivity(JunkPermissionActivity.class, ask).setup().get();
        permission.findViewById(R.id.btn_continue).performClick();
        // Continue opens accessibility settings for a result, and after 500 ms of looper time
        // PermissionActivity is shown over it.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(permission).getNextStartedActivityForResult().intent.getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(PermissionActivity.class.getName(), shadowOf(permission).getNextStartedActivity().getComponent().getClassName());

        // The user turns the service on and the platform connects it.
        Robolectric.setupService(GlobalAccessService.class).onServiceConnected();
        shadowOf(Looper.getMainLooper()).idle();
        // Connecting the service must finish the waiting permission screen.
        assertTrue(permission.isFinishing());
    }

    @Test
    public void packageBroadcastReloadsTheOpenList() throws Exception {
        // ScanPermissionReceiver, registered for package broadcasts as Lockservice registers it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        app.registerReceiver(new ScanPermissionReceiver(), filter);
        // The package is deleted first, so the reload no longer finds com.big.
        shadowOf(app.getPackageManager()).deletePackage("com.big");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.big")));
        // Polls because the list is refilled asynchronously, until one row is left.
        waitFor(() -> list.getCount() == 1);
        assertEquals("com.small  " + Formatter.formatFileSize(app, 2000), list.getItemAtPosition(0));
    }
}
