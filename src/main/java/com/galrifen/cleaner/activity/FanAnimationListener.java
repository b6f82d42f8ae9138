/*
 * When one fan animation ends, this listener gives the stored animation a listener, an
 * InstalledAppsFragment built from this object, and attaches that animation to the fan image. The
 * start and repeat callbacks do nothing.
 */
package com.galrifen.cleaner.activity;

import android.view.animation.Animation;

class FanAnimationListener implements Animation.AnimationListener {
    final FanActivity activity;
    final Animation animation;

    FanAnimationListener(final FanActivity activity, final Animation animation) {
        this.activity = activity;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {}
    @Override
    public void onAnimationRepeat(Animation animation) {}
    @Override
    public void onAnimationEnd(Animation animation) {
        this.animation.setAnimationListener(new InstalledAppsFragment(this));
        activity.fanImage.setAnimation(this.animation);

    }
}
