/*
 * Launches a fresh KillAppsTask of the activity, passing "kill_apps" as its sole parameter, each
 * time run is called.
 */
package com.galrifen.cleaner.rambooster;

class FinishKillAppsRunnable implements Runnable {
    final SaverFinishActivity activity;

    FinishKillAppsRunnable(SaverFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.new KillAppsTask().execute(new String[]{"kill_apps"});
    }
}
