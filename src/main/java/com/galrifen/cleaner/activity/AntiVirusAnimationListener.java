package com.galrifen.cleaner.activity;

import android.view.animation.Animation;

/**
 * Each pass of the scan bar dims or restores the icon of the app being scanned, so the icon blinks
 * in time with the scan; the icon is restored when the animation ends.
 */
class AntiVirusAnimationListener implements Animation.AnimationListener {
    final AntiVirusScanActivity activity;

    AntiVirusAnimationListener(final AntiVirusScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        activity.virusScanImage.setAlpha(activity.virusScanImage.getAlpha() < 1f ? 1f : 0.5f);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.virusScanImage.setAlpha(1f);
    }
}
