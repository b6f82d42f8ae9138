/*
 * Click handler that forwards a tap to the about screen's openWebsite, passing that same screen as
 * the argument.
 */
package com.galrifen.cleaner.activity;

import android.view.View;

class AboutFirstClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutFirstClickListener(final AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.openWebsite(activity);
    }
}
