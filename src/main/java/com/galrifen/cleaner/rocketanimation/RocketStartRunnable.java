package com.galrifen.cleaner.rocketanimation;

/**
 * Runnable used to begin the rocket and cloud animation
 */
class RocketStartRunnable implements Runnable {

    private final BaseAnimationActivity activity;

    RocketStartRunnable(BaseAnimationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Rocket and clouds start in the same frame.
        activity.launchRocket();
        activity.animateClouds();
    }
}
