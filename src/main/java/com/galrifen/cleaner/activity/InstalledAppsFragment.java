package com.galrifen.cleaner.activity;

import android.view.animation.Animation;

/**
 * Listener of the fan's high-speed rotation, the last step after the medium-speed one
 * (FanAnimationListener): when it ends the fan screen closes.
 */
class InstalledAppsFragment implements Animation.AnimationListener {
    final FanAnimationListener listener;

    InstalledAppsFragment(FanAnimationListener fanAnimationListener) {
        this.listener = fanAnimationListener;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationRepeat(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        listener.activity.finish();
    }
}
