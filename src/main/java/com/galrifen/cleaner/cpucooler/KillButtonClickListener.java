/*
 * Handles the cool-down button: a tap disables the button, logs an analytics event and starts the
 * adapter's timed removal of listed apps.
 */
package com.galrifen.cleaner.cpucooler;

import android.view.View;

import com.galrifen.cleaner.util.AnalyticsLogger;

class KillButtonClickListener implements View.OnClickListener {

    final CPUKillActivity activity;

    KillButtonClickListener(CPUKillActivity cpuKillActivity) {
        this.activity = cpuKillActivity;
    }

    public void onClick(View view) {
        // Disabling first stops a second tap from starting another removal chain on a list that is
        // already shrinking.
        view.setEnabled(false);
        AnalyticsLogger.logEvent2(activity, "AN_FIREBASE_CPU_COOLDOWN_BTN");
        this.activity.recyclerAdapter.kill();
    }
}
