package com.galrifen.cleaner.applockapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "ON_GOING_NOTIFICATION", sent when the notification setting changes, and lets the
 * service show or drop its notification.
 */
class OnGoingNotificationReceiver extends BroadcastReceiver {
    final Lockservice service;

    OnGoingNotificationReceiver(Lockservice service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.updateNotification(context);
    }
}
