/*
 * Skip handler that opens the main screen through launchMainOnce, then records with
 * setFirstLaunch(false) that the first launch is over.
 */
package com.galrifen.cleaner.activity;

import android.view.View;

class SplashSkipClickListener implements View.OnClickListener {
    final SplashActivityV3 activity;

    SplashSkipClickListener(final SplashActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.launchMainOnce();
        activity.userStatus.setFirstLaunch(false);
    }
}
