/*
 * Last link of the notification chain: reaches the messaging service through the wrapped
 * NotificationResponseCallback.
 */
package com.galrifen.cleaner.firebase;

import app.promo.data.AdContentLoader;

class TokenResponseCallback implements AdContentLoader.NotificationListener {
    final NotificationResponseCallback notificationCallback;

    TokenResponseCallback(NotificationResponseCallback notificationCallback) {
        this.notificationCallback = notificationCallback;
    }

    @Override
    public void onNotificationParsed(String response) {
        // A null result means nothing was parsed, so the service is not called.
        if (response != null) {
            notificationCallback.service.handleNotification(response);
        }
    }
}
