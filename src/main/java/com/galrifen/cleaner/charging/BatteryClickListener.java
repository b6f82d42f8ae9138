/*
 * Click handler for the charging page's battery button: it logs an analytics event, then opens
 * SplashActivityV3 from the fragment's activity.
 */
package com.galrifen.cleaner.charging;

import android.content.Intent;
import android.view.View;

import com.galrifen.cleaner.activity.SplashActivityV3;
import com.galrifen.cleaner.util.AnalyticsLogger;

class BatteryClickListener implements View.OnClickListener {

    BatteryClickListener(ChargingFragment chargingFragment) {
        this. chargingFragment = chargingFragment;
    }


    final ChargingFragment chargingFragment;

    @Override
    public void onClick(View view) {
        AnalyticsLogger.logEvent2(chargingFragment.getActivity(), "AN_FIREBASE_CHARGING_PAGE_BATTERY_BTN");
        // Unlike the CPU and RAM buttons, no click_type or click_value extras are put on this
        // intent.
        chargingFragment.startActivity(new Intent(chargingFragment.getActivity(), SplashActivityV3.class));
    }
}
