/*
 * Moves one finish-animation icon per ValueAnimator frame, rotating it by 90 times the Float value
 * and shifting it along X.
 */
package com.galrifen.cleaner.rambooster;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.galrifen.cleaner.rambooster.SaverFinishActivity.FinishAnimationTask;

class IconSlideXUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    int angle;
    final ImageView iconView;
    int randomOffset;
    final FinishAnimationTask task;

    IconSlideXUpdateListener(FinishAnimationTask task, ImageView iv) {
        this.task = task;
        this.iconView = iv;
        this.angle = 90;
        this.randomOffset = task.activity.displayRect.centerY();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.iconView.setRotation(this.angle * value);
        // The shift is (exactCenterY() - 120 dp) times the value; with center 800, density 2 and
        // value 1 that is 800 - 240 = 560 px.
        this.iconView.setTranslationX((this.task.activity.displayRect.exactCenterY() - (120.0f * this.task.activity.density)) * value);
    }
}
