/*
 * Handles a tap on the RAM arc: it logs the dashboard RAM analytics event, opens RAMActivity, then
 * calls updateNotification with false, all through fields that RamFragment sets in createView.
 */
package com.galrifen.cleaner.home;

import android.content.Intent;
import android.view.View;

import com.galrifen.cleaner.activity.rambooster.RAMActivity;
import com.galrifen.cleaner.util.AnalyticsLogger;

class RamClickListener implements View.OnClickListener {
    final RamFragment fragment;

    RamClickListener(RamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        AnalyticsLogger.logEvent2(fragment.activity,"AN_FIREBASE_DASHBOARD_RAM");
        this.fragment.activity.startActivity(new Intent(this.fragment.activity, RAMActivity.class));
        this.fragment.tracker.updateNotification(this.fragment.activity, false);
    }
}
