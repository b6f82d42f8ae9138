package com.galrifen.cleaner.applockapi;

import android.app.Activity;
import android.view.View;

import app.cyvabex.AdsManager;

/**
 * Offers icon on the PIN lock screens (PinLock, PinLockApp): shows a full-screen ad.
 */
class OffersClickListener implements View.OnClickListener {
    final Activity activity;

    OffersClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AdsManager.getInstance().showFullAds(activity);
    }
}
