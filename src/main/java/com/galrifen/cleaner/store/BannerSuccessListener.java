package com.galrifen.cleaner.store;

import app.Logger;

import c.a.b.s;

import org.json.JSONObject;

 class BannerSuccessListener implements s.b_2<JSONObject> {

     final StoreApiClient client;

     BannerSuccessListener(StoreApiClient client) {
         this.client = client;
     }


     @Override
     public void m(JSONObject jsonObject) {
         Logger.print("7869 response obtained id " + jsonObject);
         client.callback.onResponse(jsonObject, client.requestCode,false);

     }
 }
