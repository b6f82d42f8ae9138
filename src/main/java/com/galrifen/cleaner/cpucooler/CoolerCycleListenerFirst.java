/*
 * Ends one step of the cooler animation chain. When its animation ends, it adds one to the shared
 * count and starts the next animation, unless the activity reports that its target has been met.
 */
package com.galrifen.cleaner.cpucooler;

import android.view.animation.Animation;
import android.widget.ImageView;

class CoolerCycleListenerFirst implements Animation.AnimationListener {
    final CPUCoolerActivity activity;
    /**
     * One-element array shared with the other listeners of the same chain, so all of them add to a
     * single count.
     */
    final int[] cycleCounter;
    final ImageView targetView;
    final Animation nextAnimation;

    CoolerCycleListenerFirst(CPUCoolerActivity activity, int[] cycleCounter,
                             ImageView imageView, Animation next) {
        this.activity = activity;
        this.cycleCounter = cycleCounter;
        this.targetView = imageView;
        this.nextAnimation = next;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        cycleCounter[0] = cycleCounter[0] + 1;
        if (!activity.checkCycleFinished(cycleCounter[0])) {
            targetView.startAnimation(nextAnimation);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
