package com.galrifen.cleaner.charging;

import android.content.Intent;
import android.view.View;

import com.galrifen.cleaner.activity.SplashActivityV3;
import com.galrifen.cleaner.util.AnalyticsLogger;

/**
 * Logs the RAM button event, then opens SplashActivityV3 with deeplink "ram_key" (click_type and
 * click_value, as the splash reads them). Both steps
 * happen on every click.
 */
class RamClickListener implements View.OnClickListener {

    RamClickListener(ChargingFragment chargingFragment) {
        this. chargingFragment = chargingFragment;

    }

    final ChargingFragment chargingFragment;
    @Override
    public void onClick(View view) {
        AnalyticsLogger.logEvent2(chargingFragment.getActivity(), "AN_FIREBASE_CHARGING_PAGE_RAM_BTN");
        Intent intent = new Intent(chargingFragment.getActivity(), SplashActivityV3.class).putExtra("click_type", "deeplink").putExtra("click_value", "ram_key");
        chargingFragment.startActivity(intent);
    }
}
