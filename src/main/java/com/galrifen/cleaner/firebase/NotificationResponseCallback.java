/*
 * Turns a successful notification response into parsed content. The raw text goes to a new
 * AdContentLoader, whose result comes back through a TokenResponseCallback that wraps this object
 * and so reaches the service. Errors are only printed.
 */
package com.galrifen.cleaner.firebase;

import app.response.AdResponseListener;
import app.promo.data.AdContentLoader;

class NotificationResponseCallback implements AdResponseListener {
    final MyFirebaseMessagingService service;

    NotificationResponseCallback(MyFirebaseMessagingService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Object resp, int t, boolean force) {
        new AdContentLoader().parseNotification(resp.toString(), new TokenResponseCallback(this));
    }

    @Override
    public void onError(String resp, int t) {
        System.out.println("response on notification ERROR " + resp);
    }
}
