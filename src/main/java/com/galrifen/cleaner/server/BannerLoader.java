/*
 * Wraps an HttpClient to fetch the banner list from one of two base URLs, and relays the client's
 * success and error callbacks to the caller's listener. The constructor builds the URL,
 * sendRequest hands the given object to the client with the stored request code, and the listener
 * methods forward each result before closing any open progress dialog.
 */
package com.galrifen.cleaner.server;

import android.app.ProgressDialog;
import android.content.Context;

import app.request.AdRequest;
import app.promo.data.AppConfig;

import java.lang.ref.WeakReference;

public class BannerLoader implements BannerResponseListener {

    public static String primaryBaseUrl = "http://engine.example/engine/";
    public static String secondaryBaseUrl = "http://test-server.example/test/";

    public static String appId = AdRequest.appId;

    private int requestCode;
    /**
     * Static, so all instances share it, and the most recently constructed loader decides the URL
     * every loader sends to.
     */
    private static String bannerUrl = "";

    private HttpClient client;
    private BannerResponseListener response;
    private ProgressDialog dialog;
    private WeakReference<Context> contextRef;
    private boolean showProgress = false;
    private boolean enabled = true;


    public BannerLoader(final Context context,BannerResponseListener response,int requestCode){
        this(context,response,requestCode,true);
    }

    public BannerLoader(final Context context,BannerResponseListener response,int requestCode,boolean showProgress){
        this.contextRef = new WeakReference<>(context);
        this.response = response;
        this.requestCode = requestCode;
        this.showProgress = showProgress;
        // The client gets this loader as its listener, so its results pass through onResponse and
        // onError below.
        client = new HttpClient(contextRef.get(),this);

        // AppConfig.isLive picks the host; both branches append the same path and the app id
        // query.
        if(AppConfig.isLive){
            bannerUrl =primaryBaseUrl+"dashboard/newbanners?engv="+appId;
        }else {
            bannerUrl = secondaryBaseUrl+"dashboard/newbanners?engv="+appId;
        }
    }
    public void sendRequest(Object object){
        if(enabled)
        client.request(bannerUrl,object,requestCode);
    }

    @Override
    public void onResponse(Object id, int code, boolean progress) {
        response.onResponse(id,code,progress);
        if (dialog!=null){
            dialog.cancel();
            dialog = null;
        }


    }
    @Override
    public void onError(String message, int code) {
        response.onError(message,code);
        if (dialog!=null){
            dialog.cancel();
            dialog = null;
        }


    }
}
