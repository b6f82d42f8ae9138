/*
 * Handles the outcome of a GCM request for the messaging service: success hands the response text
 * to the service's handler for parsing, failure logs it and marks GCM as unregistered.
 */
package com.galrifen.cleaner.firebase;

import app.response.AdResponseListener;

class GcmReceiverCallback implements AdResponseListener {
    final MyFirebaseMessagingService service;

    GcmReceiverCallback(MyFirebaseMessagingService service) {
        this.service = service;
    }

    @Override
    public void onSuccess(Object resp, int t, boolean force) {
        service.mHandler.parseGcmResponse(service.getApplicationContext(), resp.toString());
    }

    @Override
    public void onError(String resp, int t) {
        System.out.println("response GCM Failed receiver " + resp);
        service.gcmPrefs.setGcmRegistered(false);
    }
}
