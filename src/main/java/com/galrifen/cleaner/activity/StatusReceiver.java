/*
 * Updates NetBlockerActivity's stored total and on-screen count from a broadcast's "status" extra,
 * which must hold a decimal integer string or parseInt throws.
 */
package com.galrifen.cleaner.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StatusReceiver extends BroadcastReceiver {
    final NetBlockerActivity activity;

    StatusReceiver(NetBlockerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String size = intent.getStringExtra("status");
        activity.appPrefs.setTotalBlocked(Integer.parseInt(size));
        activity.blockedCountText.setText("Apps blocked: " + size);
    }
}
