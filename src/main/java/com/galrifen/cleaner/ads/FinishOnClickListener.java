/*
 * A click listener that calls finish() on the FullAdsInfoActivity given at construction, closing
 * that screen when the view is tapped.
 */
package com.galrifen.cleaner.ads;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final FullAdsInfoActivity activity;

    FinishOnClickListener(FullAdsInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
