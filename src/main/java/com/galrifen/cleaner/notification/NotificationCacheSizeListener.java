/*
 * Receives the cache-size result from JunkDataAPI and, when the service's high-cache preference is
 * on, asks the service's notification helper to show a cache notification.
 */
package com.galrifen.cleaner.notification;

import android.content.Context;

import com.galrifen.cleaner.R;

import org.lordatro.cleanexpert.api.JunkDataAPI;

class NotificationCacheSizeListener implements JunkDataAPI.ICacheSizeListener {
    final NotificationAlarmService parent;
    final Context context;

    NotificationCacheSizeListener(NotificationAlarmService parent, Context context) {
        super();
        this.parent = parent;
        this.context = context;
    }

    @Override
    public void onDone(long size, String str) {
        System.out.println("NotificationService.onDone cache " + size + " " + str);
        // A null size text shows nothing; the numeric size is only logged.
        if (str != null) {
            if (parent.preferences.isHighCache()) {
                // The title string gets a trailing space, and the size text is passed as the
                // second argument.
                parent.notificationHelper.showCacheNotification(context.getResources().getString(R.string.notification_junktitle) + " ",
                        str,
                        context.getResources().getString(R.string.notification_junksubmsg), context);
            }
        }
    }


}
