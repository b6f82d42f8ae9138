/*
 * Keeps a view animation looping for a set number of runs: each time it ends, a shared counter
 * goes up and the activity decides whether the same ImageView should play it again.
 */
package com.galrifen.cleaner.cpucooler;

import android.view.animation.Animation;
import android.widget.ImageView;

class CoolerFanListener implements Animation.AnimationListener {

    final CPUCoolerActivity activity;

    /**
     * One-element array, so the count can change behind a final reference and stays visible to the
     * caller that passed it in; index 0 holds the completed runs.
     */
    final int[] counter;

    final ImageView imageView;

    final Animation animation;

    CoolerFanListener(CPUCoolerActivity cpuCoolerActivity,int[] counter,ImageView imageView,Animation animation) {
        this.activity = cpuCoolerActivity;
        this.counter = counter;
        this.imageView = imageView;
        this.animation = animation;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        int[] count = this.counter;
        // The count is bumped before the check, so the first end passes 1 to checkCycleFinished.
        count[0] = count[0] + 1;
        // Restart the animation until the activity reports the cycle as finished
        if (!this.activity.checkCycleFinished(this.counter[0])) {
            this.imageView.startAnimation(this.animation);
        }
    }

    public void onAnimationRepeat(Animation animation) {
    }
}
