/*
 * Click handler for the finish screen that closes it with finish(). The screen is fixed at
 * construction and cannot be replaced.
 */
package com.galrifen.cleaner.activity;

import android.view.View;

class AntiVirusFinishClickListener implements View.OnClickListener {
    AntiVirusFinishClickListener(final AntiVirusFinishActivity activity) {
        this.activity = activity;
    }

    final AntiVirusFinishActivity activity;

    /**
     * Done closes the finish screen.
     */
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
