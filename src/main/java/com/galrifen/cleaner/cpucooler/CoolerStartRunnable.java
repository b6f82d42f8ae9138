/*
 * Delayed start of the cooler chain: when run, it calls startLineAnimation on the activity's
 * updownLineImage.
 */
package com.galrifen.cleaner.cpucooler;

class CoolerStartRunnable implements Runnable {
    final CPUCoolerActivity activity;

    CoolerStartRunnable(CPUCoolerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.startLineAnimation(activity.updownLineImage);
    }
}
