/*
 * Receives a cache-size result from JunkDataAPI and shows a cache notification through the
 * service's helper when the high-cache preference is on.
 */
package com.galrifen.cleaner.notification;

import android.content.Context;

import com.galrifen.cleaner.R;

import org.lordatro.cleanexpert.api.JunkDataAPI;

class NotificationJunkCacheListener implements JunkDataAPI.ICacheSizeListener {
    final NotificationAlarmService parent;
    final Context context;

    NotificationJunkCacheListener(NotificationAlarmService parent, Context context) {
        super();
        this.parent = parent;
        this.context = context;
    }

    @Override
    public void onDone(long size, String str) {
        System.out.println("NotificationService.onDone cache " + size + " " + str);
        // Null text means no notification; the title string is sent with a trailing space,
        // followed by the size text and the sub-message string.
        if (str != null) {
            if (parent.preferences.isHighCache()) {
                parent.notificationHelper.showCacheNotification(context.getResources().getString(R.string.notification_junktitle) + " ",
                        str,
                        context.getResources().getString(R.string.notification_junksubmsg), context);
            }
        }
    }
}
