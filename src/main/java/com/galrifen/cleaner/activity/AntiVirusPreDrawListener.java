/*
 * One-shot pre-draw hook that copies the scan image's laid-out width into the scan screen's width
 * field once the view has been measured.
 */
package com.galrifen.cleaner.activity;

import android.view.ViewTreeObserver;

class AntiVirusPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final AntiVirusScanActivity activity;

    AntiVirusPreDrawListener(final AntiVirusScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {

        // The hook removes itself first so it fires only once. Returning false then cancels this
        // draw pass.
        activity.virusScanImage.getViewTreeObserver().removeOnPreDrawListener(this);
        int height = activity.virusScanImage.getHeight();
        activity.width = activity.virusScanImage.getWidth();
        return false;
    }
}
