/*
 * Closes the animation screen and posts the "Ram Boosted" notification, reaching the activity
 * through the end listener's activity field. finish only schedules the close, so the notification
 * call after it still runs. The key is "app_short_cut" when the screen came from a shortcut and
 * "ram_key" otherwise.
 */
package com.galrifen.cleaner.rocketanimation;

/**
 * The runnable to be run once the ram boost animation finishes.
 */
class RamBoostFinishRunnable implements Runnable {
    private final RocketEndListener endListener;

    RamBoostFinishRunnable(RocketEndListener endListener) {
        this.endListener = endListener;
    }

    @Override
    public void run() {
        endListener.activity.finish();
        if(endListener.activity.launchedFromShortcut){
            endListener.activity.eventTracker.showNotification(endListener.activity,
                    "app_short_cut", "Ram Boosted", "Boosted By "+BaseAnimationActivity.appName, true);
        }
        else {
            endListener.activity.eventTracker.showNotification(endListener.activity,
                    "ram_key", "Ram Boosted", "Boosted By " + BaseAnimationActivity.appName, true);
        }
    }
}
