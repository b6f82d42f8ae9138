/*
 * Click handler that closes the new-app prompt with finish() and starts nothing else.
 */
package com.galrifen.cleaner.activity;

import android.view.View;

class NewAppCloseClickListener implements View.OnClickListener {
    final NewAppActivity activity;

    NewAppCloseClickListener(NewAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
