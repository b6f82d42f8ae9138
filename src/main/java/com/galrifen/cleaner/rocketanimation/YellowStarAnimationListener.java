/*
 * Ends the star sequence: when the yellow star's animation finishes, the star is hidden and
 * nothing further is scheduled, unlike the blue star listener, which queues the next star. The
 * start and repeat callbacks do nothing.
 */
package com.galrifen.cleaner.rocketanimation;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Listener for the yellow star animation
 */
class YellowStarAnimationListener implements Animation.AnimationListener {
    final BaseAnimationActivity activity;
    private final ImageView starView;

    YellowStarAnimationListener(BaseAnimationActivity activity, ImageView starView) {
        this.activity = activity;
        this.starView = starView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        starView.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
