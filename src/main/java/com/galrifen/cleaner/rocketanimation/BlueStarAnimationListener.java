/*
 * Chains the star animations. When the blue star's animation ends, the listener hides the star
 * and, 450 ms later, runs a task that starts the yellow star. The activity field is
 * package-visible so that YellowStarRunnable can reach animateYellowStar through this listener.
 */
package com.galrifen.cleaner.rocketanimation;

import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * Listener for blue star animation
 */
class BlueStarAnimationListener implements Animation.AnimationListener {
    final BaseAnimationActivity activity;
    private final ImageView starView;

    BlueStarAnimationListener(BaseAnimationActivity activity, ImageView starView) {
        this.activity = activity;
        this.starView = starView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        starView.setVisibility(View.GONE);
        new Handler().postDelayed(new YellowStarRunnable(this), 450);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
