/*
 * Wraps a StoreApiClient that fetches the banner endpoint, passes each result on to the caller's
 * ResponseCallback and closes any progress dialog afterwards.
 */
package com.galrifen.cleaner.store;

import android.app.ProgressDialog;
import android.content.Context;

import java.lang.ref.WeakReference;

public class BannerRequest implements ResponseCallback {
     private WeakReference<Context> contextRef;
     private ResponseCallback response;
     private static String bannerUrl = "http://store.example/engine/dashboard/newbanners?app_id=YOUR_APP_ID";
     private StoreApiClient client;
     private boolean enabled = true;
     private int requestCode;
     private ProgressDialog dialog;
     private boolean showProgress = false;


     /**
      * Progress display defaults to on.
      */
     public BannerRequest(Context context, ResponseCallback response, int requestCode) {
         this(context, response, requestCode, true);
     }

     public BannerRequest(Context context, ResponseCallback response, int requestCode, boolean showProgress) {
         this.contextRef = new WeakReference<>(context);
         this.response = response;
         this.requestCode = requestCode;
         this.showProgress = showProgress;
         // Registers this object as the client's callback, so every result passes through
         // onResponse or onFailure below before it reaches the caller.
         client = new StoreApiClient(contextRef.get(), this);
     }

     /**
      * Posts data to the fixed banner URL, tagged with this request's code; nothing is sent while
      * enabled is false.
      */
     public void requestBanners(Object data) {
         if (enabled) {
             client.sendRequest(bannerUrl, data, requestCode);
         }
     }

     @Override
     public void onResponse(Object response, int requestCode, boolean isCached) {
         // The caller is notified first, and only then is the dialog cancelled and its reference
         // cleared.
         this.response.onResponse(response, requestCode, isCached);
         if (dialog != null) {
             dialog.cancel();
             dialog = null;
         }
     }

     @Override
     public void onFailure(String errorMsg, int requestCode) {
         response.onFailure(errorMsg, requestCode);
         if (dialog != null) {
             dialog.cancel();
             dialog = null;
         }
     }
 }
