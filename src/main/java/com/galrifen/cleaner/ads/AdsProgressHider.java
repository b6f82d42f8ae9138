/*
 * Callback that hides the activity's progress view once ads have loaded. It looks the view up on
 * each call.
 */
package com.galrifen.cleaner.ads;

import android.view.View;

import com.galrifen.cleaner.R;

class AdsProgressHider implements AdsViewWrapper.AdsLoadedCallback {
    final AdsActivity activity;

    AdsProgressHider(AdsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdsLoaded() {
        View view = activity.findViewById(R.id.adsProgress);

        // Skips hiding when the current layout has no such view.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
