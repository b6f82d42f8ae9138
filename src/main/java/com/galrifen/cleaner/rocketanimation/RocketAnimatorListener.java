/*
 * Applies each animated value directly as the rocket view's vertical translation in pixels, so
 * values from 0 down to -screenHeight lift it by up to one screen height.
 */
package com.galrifen.cleaner.rocketanimation;

import android.animation.ValueAnimator;

/**
 * Moves the rocket view vertically with the animated value.
 */
class RocketAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final RocketActivity activity;

    RocketAnimatorListener(RocketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        Float progress = (Float) animation.getAnimatedValue();
        activity.rocketView.setTranslationY(progress);
    }
}
