/*
 * Clear-all button handler for the junk notification screen, guarded by the activity's ready flag
 * so repeat taps do nothing until ready is set again.
 */
package com.galrifen.cleaner.noticleaner;

import android.view.View;

class ClearAllClickListener implements View.OnClickListener {
    final JunkNotificationsActivity activity;
    final NotificationDatabase prefs;

    ClearAllClickListener(JunkNotificationsActivity junkNotificationsActivity, NotificationDatabase notificationDatabase) {
        activity = junkNotificationsActivity;
        prefs = notificationDatabase;
    }

    @Override
    public void onClick(View view) {
        if (activity.ready) {
            // Stored records are cleared first, and delayedClear then handles the visible list.
            prefs.clearNotifications();
            activity.delayedClear();
            // Reset after starting the clear so later taps are ignored.
            activity.ready = false;
        }
    }
}
