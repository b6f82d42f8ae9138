/*
 * Receiver tied to the net blocker screen. On any broadcast it logs the intent and its extras,
 * then asks the screen to refresh its app list with a null argument.
 */
package com.galrifen.cleaner.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.galrifen.cleaner.netblocker.Util;

class NetBlockerReceiver extends BroadcastReceiver {
    NetBlockerReceiver(NetBlockerActivity activity) {
        this.activity = activity;
    }
    final NetBlockerActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("NetGuard.Main", "Received " + intent);
        Util.logExtras(intent);

        activity.refreshApps(null);
    }
}
