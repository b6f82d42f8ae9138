/*
 * Starts a new KillAppsTask on the activity, with "kill_apps" as its only argument, on every run.
 */
package com.galrifen.cleaner.rambooster;

class FinishKillAppsAltRunnable implements Runnable {
    final SaverFinishActivity activity;

    FinishKillAppsAltRunnable(SaverFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.new KillAppsTask().execute(new String[]{"kill_apps"});
    }
}
