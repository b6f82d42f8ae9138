/*
 * Volley error listener that logs the error, then reports a failure with an empty message and the
 * client's request code to the owning StoreApiClient's callback.
 */
package com.galrifen.cleaner.store;

import app.Logger;

import com.android.volley.Response;
import com.android.volley.VolleyError;

 class BannerErrorListener implements Response.ErrorListener {

    final StoreApiClient client;

    BannerErrorListener(StoreApiClient client) {
        this.client = client;
    }

     @Override
     public void onErrorResponse(VolleyError error) {
         Logger.print("response is here " + error);
         client.callback.onFailure("", client.requestCode);
     }
 }
