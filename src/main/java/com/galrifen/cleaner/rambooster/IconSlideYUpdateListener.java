/*
 * Moves one finish-animation icon per ValueAnimator frame: it rotates the icon by 90 times the
 * Float value, shifts it along Y and then calls the activity's animateToCenter on it.
 */
package com.galrifen.cleaner.rambooster;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.galrifen.cleaner.rambooster.SaverFinishActivity.FinishAnimationTask;

class IconSlideYUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    int angle;
    final ImageView iconView;
    int randomOffset;
    final FinishAnimationTask task;

    IconSlideYUpdateListener(FinishAnimationTask task, ImageView iv) {
        this.task = task;
        this.iconView = iv;
        this.angle = 90;
        this.randomOffset = task.activity.displayRect.centerY();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.iconView.setRotation(this.angle * value);
        // With exactCenterX() 540, density 3 and value 1, the shift is -540 - 360 = -900 px.
        this.iconView.setTranslationY((-this.task.activity.displayRect.exactCenterX() - (120.0f * this.task.activity.density)) * value);
        this.task.activity.animateToCenter(this.iconView);
    }
}
