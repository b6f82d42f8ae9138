/*
 * Repeats an animation on one ImageView in fixed rounds, counting each finished round in an array
 * shared with the caller and asking the activity after every round whether to start another.
 */
package com.galrifen.cleaner.cpucooler;

import android.view.animation.Animation;
import android.widget.ImageView;

class CoolerSpinListener implements Animation.AnimationListener {

    final CPUCoolerActivity activity;

    /**
     * Single slot at index 0, mutable through the final field; the creator keeps the same array
     * and can read the running count.
     */
    final int[] counter;

    final ImageView imageView;

    final Animation animation;

    CoolerSpinListener(CPUCoolerActivity cpuCoolerActivity, int[] counter, ImageView imageView,  Animation animation) {
        this.activity = cpuCoolerActivity;
        this.counter = counter;
        this.imageView = imageView;
        this.animation = animation;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        int[] count = this.counter;
        // Incrementing first means checkCycleFinished sees 1 after the first run, 2 after the
        // second, and so on.
        count[0] = count[0] + 1;
        // Restart the animation until the activity reports the cycle as finished
        if (!this.activity.checkCycleFinished(this.counter[0])) {
            this.imageView.startAnimation(this.animation);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
