/*
 * Slides optimizeButton in via gridAnimator with action "none", passing appLoader.isReady's result
 * as hideOnEnd.
 */
package com.galrifen.cleaner.rambooster;

class SaverAnimateRunnable implements Runnable {
    final SaverActivity activity;

    SaverAnimateRunnable(SaverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.gridAnimator.showViewWithAction(this.activity.optimizeButton, "none", this.activity.appLoader.isReady(this.activity));
    }
}
