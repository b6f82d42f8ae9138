// Stands for the Frozen Developers cache cleaner's package receiver base (com.frozendevs.cache.cleaner),
// which no registry serves: a package broadcast tells an open CleanerActivity to read the caches again.
package com.frozendevs.cache.cleaner.model;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.frozendevs.cache.cleaner.activity.CleanerActivity;

public class BroadcastReceiver extends android.content.BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(CleanerActivity.ACTION_PACKAGES_CHANGED));
    }
}
