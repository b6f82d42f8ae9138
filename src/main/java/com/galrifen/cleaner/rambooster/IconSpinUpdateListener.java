/*
 * Spins and drops one finish-animation icon per ValueAnimator frame. The tilt is fixed at
 * construction: Math.random() lies in [0, 1), so the int cast gives 50 to 150 degrees.
 */
package com.galrifen.cleaner.rambooster;

import android.animation.ValueAnimator;
import android.widget.ImageView;

import com.galrifen.cleaner.rambooster.SaverFinishActivity.FinishAnimationTask;

import java.util.Random;

class IconSpinUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    int angle;
    final ImageView iconView;
    int randomOffset;
    final FinishAnimationTask task;

    IconSpinUpdateListener(FinishAnimationTask task, ImageView iv) {
        this.task = task;
        this.iconView = iv;
        this.angle = (int) ((Math.random() * 101.0d) + 50.0d);
        // nextInt needs displayRect.right above zero, or it throws IllegalArgumentException.
        this.randomOffset = new Random().nextInt(task.activity.displayRect.right);
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        float value = ((Float) valueAnimator.getAnimatedValue()).floatValue();
        this.iconView.setRotation(this.angle * value);
        // With exactCenterY() 800, density 2 and value 1, the icon moves down 800 + 300 = 1100 px.
        this.iconView.setTranslationY((this.task.activity.displayRect.exactCenterY() + (150.0f * this.task.activity.density)) * value);
    }
}
