/*
 * Volley error handler that logs the error and reports it to the owning client's listener.
 */
package com.galrifen.cleaner.server;

import app.Logger;
import com.android.volley.Response;
import com.android.volley.VolleyError;

class VolleyErrorListener implements Response.ErrorListener {
    final HttpClient client;

    VolleyErrorListener(HttpClient httpClient) {
        client = httpClient;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.print("response is here " + error);
        // The message passed on is always empty; the error detail only reaches the log.
        client.listener.onError("", client.requestCode);
    }
}
