/*
 * Posted 450 ms after the blue star ends; it reaches the activity through the blue listener's
 * activity field and starts the yellow star.
 */
package com.galrifen.cleaner.rocketanimation;

/**
 * Runnable for the yellow star animation
 */
class YellowStarRunnable implements Runnable {
    private final BlueStarAnimationListener blueStarListener;

    YellowStarRunnable(BlueStarAnimationListener blueStarListener) {
        this.blueStarListener = blueStarListener;
    }

    @Override
    public void run() {
        blueStarListener.activity.animateYellowStar();
    }
}
