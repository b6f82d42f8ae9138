/*
 * Posted by onResume with a 900 ms delay; it starts the blue star, whose end listener later starts
 * the yellow star.
 */
package com.galrifen.cleaner.rocketanimation;

/**
 * Runnable for the blue star animation
 */
class StarAnimationRunnable implements Runnable {

    private final BaseAnimationActivity activity;

    StarAnimationRunnable(BaseAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.animateBlueStar();
    }
}
