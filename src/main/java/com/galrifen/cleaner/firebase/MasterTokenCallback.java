/*
 * Handles the outcome of a master request for the messaging service. Either way it ends in the
 * handler's parseMasterResponse with the context given at construction. Success passes the fresh
 * response. Error passes the stored response, or the config's default when the stored value equals
 * AppConfig.DEFAULT_KEY.
 */
package com.galrifen.cleaner.firebase;

import android.content.Context;

import app.Logger;
import app.response.AdResponseListener;
import app.promo.data.AppConfig;

class MasterTokenCallback implements AdResponseListener {
    final MyFirebaseMessagingService service;
    final Context appContext;

    MasterTokenCallback(MyFirebaseMessagingService service, Context appContext) {
        this.service = service;
        this.appContext = appContext;
    }

    @Override
    public void onSuccess(Object resp, int t, boolean force) {
        Logger.print("response master OK from firebase " + resp.toString() + " :" + t);
        service.mHandler.parseMasterResponse(appContext, resp.toString());
    }

    @Override
    public void onError(String resp, int t) {
        Logger.print("response master Failed  from firebase " + resp + " :type " + t);
        // Fall back to the stored master response, or to the initial one from the config when none is stored
        if (!service.prefs.getMasterResponse().equalsIgnoreCase(AppConfig.DEFAULT_KEY)) {
            // The comparison ignores case, so a stored value that differs from DEFAULT_KEY only in
            // letter case also counts as nothing stored.
            service.mHandler.parseMasterResponse(appContext, service.prefs.getMasterResponse());
        } else {
            AppConfig config = new AppConfig(appContext);
            service.mHandler.parseMasterResponse(appContext, config.getDefaultMasterResponse());
        }
    }
}
