/*
 * Click handler that runs the check of a new ConnectivityChecker against the about screen on every
 * tap. No state is kept between taps.
 */
package com.galrifen.cleaner.activity;

import android.view.View;

import app.inhouse.ConnectivityChecker;

class AboutLicenseClickListener implements View.OnClickListener {
    final AboutActivity activity;



    AboutLicenseClickListener(final AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new ConnectivityChecker().check(activity);
    }
}
