/*
 * Volley success listener that logs the JSON reply and hands it to the owning client's callback
 * with that client's request code, marked as not cached.
 */
package com.galrifen.cleaner.store;

import app.Logger;

import com.android.volley.Response;

import org.json.JSONObject;

 class BannerSuccessListener implements Response.Listener<JSONObject> {

     final StoreApiClient client;

     BannerSuccessListener(StoreApiClient client) {
         this.client = client;
     }


     @Override
     public void onResponse(JSONObject jsonObject) {
         Logger.print("7869 response obtained id " + jsonObject);
         client.callback.onResponse(jsonObject, client.requestCode,false);

     }
 }
