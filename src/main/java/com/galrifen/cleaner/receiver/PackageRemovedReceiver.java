/*
 * Forwards package-removal broadcasts to one ResultCallback while registered at runtime. register
 * adds this receiver for ACTION_PACKAGE_REMOVED, onReceive hands the package name and action to
 * the callback, and unregister removes the receiver. The callback should be set before
 * registering, since broadcasts that arrive while it is null are dropped.
 */
package com.galrifen.cleaner.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.galrifen.cleaner.d.ResultCallback;

public class PackageRemovedReceiver extends BroadcastReceiver {
    // define callback
    public ResultCallback callback;
    /**
     * Makes repeated register and unregister calls do nothing; unregistering a receiver that is
     * not registered would throw IllegalArgumentException.
     */
    private boolean registered;

    // reg callback
    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    // register event
    public void register(Context context) {
        System.out.println("ding ping _register_");
        if (!registered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: URI, and a filter without a matching data scheme
            // would not match them.
            intentFilter.addDataScheme("package");
            context.registerReceiver(this, intentFilter);
            registered = true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        System.out.println("ding ping uninstall_onreceive");
        String action = intent.getAction();
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
            // trigger callback
            if (callback != null) {
                String temp = intent.getData().toString();
                String pckNameInString[] =  temp.split(":");
                int len = pckNameInString.length;
                // The last piece after splitting on ':' is the name, so "package:com.example.app"
                // gives "com.example.app".
                String packangename= pckNameInString[len-1];
                callback.onResult(packangename,action);
            }

        }
    }

    // unregister event
    public void unregister(Context context) {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

}
