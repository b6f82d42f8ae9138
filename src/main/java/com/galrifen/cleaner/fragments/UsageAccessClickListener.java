/*
 * Handles taps on the home app lock image. On API 20 and below, or when usage access is already
 * granted, it opens the app lock through HomeFragment; otherwise it asks HomeFragment to request
 * usage access.
 */
package com.galrifen.cleaner.fragments;

import android.os.Build;
import android.view.View;

class UsageAccessClickListener implements View.OnClickListener {
    final HomeFragment homeFragment;

    UsageAccessClickListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    /**
     * Home Applock ON Click Listener
     */
    @Override
    public void onClick(View view) {
        if (Build.VERSION.SDK_INT <= 20 || this.homeFragment.hasUsageAccess()) {
            this.homeFragment.openAppLock();
        } else {
            this.homeFragment.requestUsageAccess();
        }
    }
}
