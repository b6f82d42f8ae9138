/*
 * Runnable that asks the splash screen to open the main screen through launchMainOnce.
 */
package com.galrifen.cleaner.activity;

class SplashHideRunnable implements Runnable {
    final SplashActivityV3 activity;

    SplashHideRunnable(final SplashActivityV3 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.launchMainOnce();
    }
}
