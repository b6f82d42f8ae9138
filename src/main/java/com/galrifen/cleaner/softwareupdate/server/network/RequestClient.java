/*
 * Sends one encrypted JSON request through a Volley queue shared by all instances and reports the
 * reply to an UpdateResponseCallback. For request type 1 the body is an UpdateRequest built from
 * the context and the list set by setPackages. That request is serialized, encrypted, hex-encoded
 * and placed in the data field of the EncryptedRequest passed to send. SuccessListener and
 * ErrorListener read callback and updateType from this client when the reply arrives.
 */
package com.galrifen.cleaner.softwareupdate.server.network;

import android.content.Context;

import app.crypto.CipherHelper;
import app.fcm.DeviceRegistry;
import com.galrifen.cleaner.store.request.EncryptedRequest;
import app.utils.device.DeviceUtils;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.galrifen.cleaner.softwareupdate.appdetails.UpdateRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

class RequestClient {

    /**
     * Held weakly; get() returns null once the context has been collected.
     */
    private WeakReference<Context> contextRef;

    private static RequestQueue sharedQueue;

    UpdateResponseCallback callback;
    private ArrayList<String> list;

    /**
     * Set by each send and read by the listeners only when a response comes, so after two sends on
     * one client both replies report the later type.
     */
    int updateType = 0;

    RequestClient(Context context, UpdateResponseCallback callback) {
        this.contextRef = new WeakReference<Context>(context);
        this.callback = callback;
        DeviceRegistry registry = new DeviceRegistry(context);
        String uid = registry.getUniqueId();
        String errorCode = "NA";

        // A stored id equal to "NA", in any letter case, is replaced by a newly generated one
        // saved in the registry.
        if (uid.equalsIgnoreCase(errorCode)) {
            registry.setUniqueId(DeviceUtils.generateUniqueId());
        }
    }

    private Response.ErrorListener createErrorListener() {
        return new ErrorListener(this);
    }

    private Response.Listener<JSONObject> createSuccessListener() {
        return new SuccessListener(this);
    }

    /**
     * Created once, on first use, with the application context; synchronized so concurrent first
     * calls can't create two queues.
     */
    private static synchronized RequestQueue getQueue(Context context) {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return sharedQueue;
    }

    private JSONObject buildRequestBody(Object object) throws JSONException  {
        Gson gson = new Gson();
        JSONObject jsonValueRequest = null;
        String jsonValue;
        // Any type other than 1 gives a null body. Volley's JsonObjectRequest constructor without
        // a method then sends GET, and POST when a body is given.
        if (updateType == 1) {
            UpdateRequest updateRequest = new UpdateRequest(contextRef.get(), list);
            jsonValue = gson.toJson(updateRequest);
            // The object passed to send must be an EncryptedRequest; any other type throws
            // ClassCastException, which send catches and prints, sending nothing.
            EncryptedRequest updateRequest1 = (EncryptedRequest) object;
            updateRequest1.data = encryptToHex(jsonValue);
            jsonValue = gson.toJson(updateRequest1);
            System.out.println("check app update request " + jsonValue);
            jsonValueRequest = new JSONObject(jsonValue);
        }
        return jsonValueRequest;
    }

    private String encryptToHex(String form_data) {
        String hex = "";
        CipherHelper helper = new CipherHelper();
        try {
            // If encryption throws, the empty string is returned and goes out as the data field.
            hex = CipherHelper.bytesToHex(helper.encrypt(form_data));
        } catch (Exception e) {
            System.out.println("exception encryption " + e);
            e.printStackTrace();
        }
        return hex;
    }

    /**
     * Must be called before a type-1 send, because buildRequestBody reads this list.
     */
    void setPackages(ArrayList<String> data) {
        this.list = data;
    }

    void send(String url, Object bodyObject, final int requestType) {
        System.out.println("json check request : url: " + url + " value: " + bodyObject.toString());
    updateType = requestType;
        try {
            // One request queue is shared by every send.
            RequestQueue rQueue = getQueue(contextRef.get());
            JsonObjectRequest jsonRequest = new JsonObjectRequest(url, buildRequestBody(bodyObject), createSuccessListener(), createErrorListener());
            // 40,000 ms initial timeout, one retry, and a backoff multiplier of 1.0, so the retry
            // also waits 40 seconds.
            jsonRequest.setRetryPolicy(new DefaultRetryPolicy(40000, 1, 1.0f));
            // isCacheEnabled always returns false, so every send goes to the queue and
            // loadFromCache is not reached.
            if (isCacheEnabled(requestType)) {
                String cache = loadFromCache(rQueue, jsonRequest);
                System.out.println("65656 cache status is here " + cache + " and " + requestType);
                System.out.println("7869 response obtained id " + cache);

                if (cache != null && cache.length() > 1) {
                    callback.onResult(cache, requestType, false);
                } else {
                    rQueue.add(jsonRequest);
                }
            } else {
                rQueue.add(jsonRequest);
                System.out.println("json obtained is here " + url + " a,d " + jsonRequest + " and ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the cached bytes for this request's cache key as a string, or null when nothing is
     * cached.
     */
    private String loadFromCache(RequestQueue rQueue, JsonObjectRequest jsonRequest) {
        Cache.Entry cacheEntry = rQueue.getCache().get(jsonRequest.getCacheKey());
        System.out.println("78989 status of cache entry is here " + jsonRequest.getCacheKey());
        if (cacheEntry != null && cacheEntry.data != null) {
            return new String(cacheEntry.data);
        }
        return null;
    }

    private boolean isCacheEnabled(int requestType) {
        return false;
    }
}
