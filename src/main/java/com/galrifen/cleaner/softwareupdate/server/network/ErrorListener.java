/*
 * Passes a Volley failure to the RequestClient's callback as its string form, with the updateType
 * the client holds when the error arrives.
 */
package com.galrifen.cleaner.softwareupdate.server.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class ErrorListener implements Response.ErrorListener {

    final RequestClient requestClient;

    ErrorListener(RequestClient requestClient) {
        this.requestClient = requestClient;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        System.out.println("response is here "+ error);
        String msg = String.valueOf(error);

        requestClient.callback.onError(msg,requestClient.updateType);
    }
}
