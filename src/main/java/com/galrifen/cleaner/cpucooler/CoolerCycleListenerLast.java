/*
 * Listener for the fifth animation in the chain built by startLineAnimation. Each time that
 * animation ends, it adds one to the shared count and starts the sixth animation, unless
 * checkCycleFinished then reports that the target has been reached.
 */
package com.galrifen.cleaner.cpucooler;

import android.view.animation.Animation;
import android.widget.ImageView;

class CoolerCycleListenerLast implements Animation.AnimationListener {
    final CPUCoolerActivity activity;
    /**
     * Shared with the chain's other listeners; all of them update this one array rather than
     * copies of it.
     */
    final int[] cycleCounter;
    final ImageView targetView;
    final Animation nextAnimation;

    CoolerCycleListenerLast(CPUCoolerActivity activity, int[] cycleCounter,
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
