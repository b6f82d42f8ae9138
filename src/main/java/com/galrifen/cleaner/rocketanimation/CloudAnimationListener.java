/*
 * Keeps two cloud images one above the other and shifts both by the animated value times the first
 * cloud's height. With a height of 200 px, a value of -0.5 puts cloudOne at -100 and cloudTwo at
 * 100. The second cloud always sits one height below the first, so the pair scrolls without a gap.
 */
package com.galrifen.cleaner.rocketanimation;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 *  Listener for the cloud animation.
 */
class CloudAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    private final BaseAnimationActivity activity;
    private final ImageView cloudOne;
    private final ImageView cloudTwo;

    CloudAnimationListener(BaseAnimationActivity activity, ImageView cloudOne, ImageView cloudTwo) {
        this.activity = activity;
        this.cloudOne = cloudOne;
        this.cloudTwo = cloudTwo;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float progress = (Float) animation.getAnimatedValue();
        float height = cloudOne.getHeight();
        float translationY = progress * height;
        cloudOne.setTranslationY(translationY);
        cloudTwo.setTranslationY(translationY + height);
    }
}
