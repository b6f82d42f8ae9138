/*
 * Click handler that forwards a tap to the about screen's openFacebookPage, passing that same
 * screen as the argument.
 */
package com.galrifen.cleaner.activity;

import android.view.View;

class AboutSecondClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutSecondClickListener(final AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.openFacebookPage(activity);
    }
}
