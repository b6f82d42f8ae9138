package com.galrifen.cleaner.store;

import android.content.Context;

import com.android.volley.toolbox.JsonObjectRequest;
import com.galrifen.cleaner.server.HttpClient;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a body object as JSON and hands the reply, or the failure, to the callback with the
 * request code.
 */
public class StoreApiClient {

    final ResponseCallback callback;
    int requestCode;
    private final Context context;

    public StoreApiClient(Context context, ResponseCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void sendRequest(String url, Object data, int requestCode) {
        this.requestCode = requestCode;
        try {
            JSONObject body = new JSONObject(new Gson().toJson(data));
            HttpClient.queue(context).add(new JsonObjectRequest(url, body, new BannerSuccessListener(this), new BannerErrorListener(this)));
        } catch (JSONException e) {
            callback.onFailure(String.valueOf(e), requestCode);
        }
    }
}
