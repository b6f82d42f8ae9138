package com.galrifen.cleaner.server;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.galrifen.cleaner.server.device.DataPayload;
import com.galrifen.cleaner.server.device.DeviceInfo;
import com.google.gson.Gson;

import org.json.JSONObject;

import app.crypto.CipherHelper;

/**
 * Posts a DataPayload that carries this device's info, encrypted, and hands the reply, or the
 * failure, to the listener with the request code.
 */
public class HttpClient {

    private static RequestQueue queue;

    final BannerResponseListener listener;
    int requestCode;
    private final Context context;

    public HttpClient(Context context, BannerResponseListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The one request queue of the app's server clients. */
    public static synchronized RequestQueue queue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /** The body must be a DataPayload; its data is filled here. */
    public void request(String url, Object body, int requestCode) {
        this.requestCode = requestCode;
        Gson gson = new Gson();
        try {
            DataPayload payload = (DataPayload) body;
            payload.data = CipherHelper.bytesToHex(new CipherHelper().encrypt(gson.toJson(new DeviceInfo(context))));
            queue(context).add(new JsonObjectRequest(url, new JSONObject(gson.toJson(payload)), new JsonResponseListener(this), new VolleyErrorListener(this)));
        } catch (Exception e) {
            listener.onError(String.valueOf(e), requestCode);
        }
    }
}
