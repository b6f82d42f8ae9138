package com.galrifen.cleaner.charging;

import android.content.Intent;
import android.view.View;

import com.galrifen.cleaner.activity.SplashActivityV3;
import com.galrifen.cleaner.util.AnalyticsLogger;

/**
 * Logs the CPU button event, then opens SplashActivityV3 with deeplink "cpu_cooler_key" in the
 * click_type and click_value extras the splash reads. They are its only difference from the battery button.
 */
class CpuClickListener  implements View.OnClickListener {
    CpuClickListener(ChargingFragment chargingFragment) {
        this. chargingFragment = chargingFragment;

    }

    final ChargingFragment chargingFragment;
    @Override
    public void onClick(View view) {
        AnalyticsLogger.logEvent2(chargingFragment.getActivity(), "AN_FIREBASE_CHARGING_PAGE_CPU_BTN");
        Intent intent = new Intent(chargingFragment.getActivity(), SplashActivityV3.class).putExtra("click_type", "deeplink").putExtra("click_value", "cpu_cooler_key");
        chargingFragment.startActivity(intent);
    }
}
