/*
 * Receives the junk-size result from JunkDataAPI and, when the high-junk preference is on, shows
 * the junk notification through the service's helper.
 */
package com.galrifen.cleaner.notification;

import android.content.Context;

import com.galrifen.cleaner.R;

import org.lordatro.cleanexpert.api.JunkDataAPI;

class NotificationJunkSizeListener implements JunkDataAPI.IJunkSizeListener {
    final NotificationAlarmService parent;
    final Context context;

    NotificationJunkSizeListener(NotificationAlarmService parent, Context context) {
        super();
        this.parent = parent;
        this.context = context;
    }

    @Override
    public void onDone(long size, String str) {
        System.out.println("Notification.onDone Junk " + size + " " + str);
        // Null text shows nothing; the size text, with a trailing space, is the first argument,
        // followed by the notification_cachetitile and notification_cachesubmsg strings.
        if (str != null) {
            if (parent.preferences.isHighJunk()) {
                parent.notificationHelper.showJunkNotification(str + " ",
                        context.getResources().getString(R.string.notification_cachetitile),
                        context.getResources().getString(R.string.notification_cachesubmsg), context);
            }
        }
    }
}
