/*
 * Runs an update check against a fixed URL: it checks connectivity, then has a RequestClient send
 * the request with the type given at construction. It registers itself as the client's callback
 * and forwards each result or error to the caller's callback. For type 1, setPackages must be
 * called before startCheck.
 */
package com.galrifen.cleaner.softwareupdate.server.network;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class UpdateChecker implements UpdateResponseCallback {
    private RequestClient client;
    private UpdateResponseCallback response;
    private WeakReference<Context> contextRef;
    private ProgressDialog dialog;

    private boolean showDialog = false;
    private String checkUrl = "https://updates.example/engine/supdate/checkupdate?engv=3";
    private int updateType = 0;

    private UpdateChecker(Context context, UpdateResponseCallback callback, int updateType, boolean dialog) {
        this.contextRef = new WeakReference<Context>(context);
        this.response = callback;
        this.updateType = updateType;
        this.showDialog = dialog;
        client = new RequestClient(contextRef.get(), this);
    }

    public UpdateChecker(Context context, UpdateResponseCallback callback, int updateType) {
        this(context, callback, updateType, true);
    }

    /**
     * True only for an active Wi-Fi or mobile network. With no active network a toast is shown
     * unless isSilent is set; an active network of any other type returns false with no toast.
     */
    private boolean isNetworkAvailable(boolean isSilent) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) contextRef.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            return activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI ||
                    activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
        } else {
            if (!isSilent) {
                Toast.makeText(contextRef.get(), "Please check your network", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    }

    /**
     * When the network check fails nothing is sent, so the caller's callback is never called for
     * this check.
     */
    public void startCheck(Object request, boolean isSilent) {
        if (isNetworkAvailable(isSilent)) {
            client.send(checkUrl, request, updateType);
        }
    }

    @Override
    public void onError(String errorMsg, int requestType) {
        // The caller is told first, and the dialog, if one is set, is closed afterwards.
        response.onError(errorMsg, requestType);
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }

    public void setPackages(ArrayList<String> data) {
        client.setPackages(data);
    }

    @Override
    public void onResult(Object result, int requestType, boolean forceChecked) {
        response.onResult(result, requestType, forceChecked);
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
    }
}
