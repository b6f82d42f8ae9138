/*
 * Click handler that forwards a tap to the about screen's openPlayStoreDeveloper, passing that
 * same screen as the argument.
 */
package com.galrifen.cleaner.activity;

import android.view.View;

class AboutThirdClickListener implements View.OnClickListener {
    final AboutActivity activity;

    AboutThirdClickListener(final AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        activity.openPlayStoreDeveloper(activity);
    }
}
