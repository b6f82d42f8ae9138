/*
 * Opens the app behind a tapped junk notification and, once it is opened, deletes that record and
 * drops its row. It first rebuilds the saved Intent from its marshalled bytes. If that or starting
 * the Intent throws, it falls back to the package's launch intent. Only a true result from
 * deleteNotification removes the row and broadcasts update_notification.
 */
package com.galrifen.cleaner.noticleaner;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class JunkItemClickListener implements AdapterView.OnItemClickListener {
    final JunkNotificationsActivity activity;
    final List notifications;
    final NotificationDatabase prefs;

    JunkItemClickListener(JunkNotificationsActivity junkNotificationsActivity, List list, NotificationDatabase notificationDatabase) {
        activity = junkNotificationsActivity;
        notifications = list;
        prefs = notificationDatabase;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Stays false if both launch attempts fail or the delete reports failure, which leaves the
        // list unchanged.
        boolean success = false;
        try {
            Intent intent = ParcelUtils.unmarshallParcelable(((NotificationInfo) notifications.get(position)).intent, Intent.CREATOR);
            activity.startActivity(intent);
            // Deletion is keyed by the record's time string and runs only after startActivity
            // returns without throwing.
            success = prefs.deleteNotification(((NotificationInfo) notifications.get(position)).time);
            System.out.println("JunkNotificationsActivity.onItemClick " + success + " " + ((NotificationInfo) notifications.get(position)).time);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // getLaunchIntentForPackage returns null for a package with no launcher entry; in
                // that case nothing is started or deleted.
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(((NotificationInfo) notifications.get(position)).packageName);
                if (intent != null) {
                    activity.startActivity(intent);
                    success = prefs.deleteNotification(((NotificationInfo) notifications.get(position)).time);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (success) {
            // The row is removed at the same position used to read notifications, so both lists
            // must share the same order.
            activity.junkAdapter.removeAt(position);
            Intent intent2 = new Intent("com.galrifen.android.NOTIFICATION_ACTION");
            intent2.putExtra("command", "update_notification");
            activity.sendBroadcast(intent2);
        }
    }
}
