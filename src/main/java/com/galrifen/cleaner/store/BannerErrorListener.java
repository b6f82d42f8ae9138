package com.galrifen.cleaner.store;

import app.Logger;

import c.a.b.s;
import c.a.b.x;

 class BannerErrorListener implements s.a_2 {

    final StoreApiClient client;

    BannerErrorListener(StoreApiClient client) {
        this.client = client;
    }

     @Override
     public void b(x error) {
         Logger.print("response is here " + error);
         client.callback.onFailure("", client.requestCode);
     }
 }
