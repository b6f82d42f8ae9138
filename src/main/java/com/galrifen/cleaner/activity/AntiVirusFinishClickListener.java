package com.galrifen.cleaner.activity;

import android.view.View;

class AntiVirusFinishClickListener implements View.OnClickListener {
    AntiVirusFinishClickListener(final AntiVirusFinishActivity activity) {
        this.activity = activity;
    }

    final AntiVirusFinishActivity activity;

    /**
     * The click handler's body is empty, so clicks are ignored.
     */
    @Override
    public void onClick(View view) {
    }
}
