/*
 * Volley success handler that logs the JSON reply and passes it on to the owning client's
 * listener.
 */
package com.galrifen.cleaner.server;

import app.Logger;
import com.android.volley.Response;

import org.json.JSONObject;

class JsonResponseListener implements Response.Listener<JSONObject> {
    final HttpClient client;

    JsonResponseListener(HttpClient httpClient) {
        client = httpClient;
    }

    @Override
    public void onResponse(JSONObject response) {
        Logger.print("7869 response obtained id " + response);
        // The third argument is always false here; the client's stored request code tells which
        // request finished.
        client.listener.onResponse(response, client.requestCode, false);
    }
}
