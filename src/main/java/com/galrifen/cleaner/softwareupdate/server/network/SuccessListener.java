/*
 * Hands a successful Volley JSON reply to the RequestClient's callback, with the client's current
 * updateType and forceChecked set to false.
 */
package com.galrifen.cleaner.softwareupdate.server.network;

import com.android.volley.Response;

import org.json.JSONObject;

class SuccessListener implements Response.Listener<JSONObject> {

    final RequestClient requestClient;

    SuccessListener(RequestClient requestClient) {
        this.requestClient = requestClient;

    }

    @Override
    public void onResponse(JSONObject response) {
        System.out.println("7869 response obtained id " + response);
        requestClient.callback.onResult(response, requestClient.updateType, false);
    }
}
