/*
 * Broadcast receiver that passes every received Intent straight to the activity so it can refresh
 * its temperature display.
 */
package com.galrifen.cleaner.cpucooler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class KillReceiver extends BroadcastReceiver {

    final CPUKillActivity activity;

    KillReceiver(CPUKillActivity cpuKillActivity) {
        this.activity = cpuKillActivity;
    }

    public void onReceive(Context context, Intent intent) {
        // The receiver keeps no state; reading values out of the intent is left to
        // updateTemperature.
        this.activity.updateTemperature(intent);
    }
}
