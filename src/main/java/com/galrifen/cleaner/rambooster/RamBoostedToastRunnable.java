/*
 * Stops the activity's spinner, shows a "Ram Boosted" toast and finishes the activity; it touches
 * views, so it must run on the UI thread.
 */
package com.galrifen.cleaner.rambooster;

import android.widget.Toast;

import com.galrifen.cleaner.rambooster.SaverFinishActivity.KillAppsTask;

class RamBoostedToastRunnable implements Runnable {
    final KillAppsTask task;

    RamBoostedToastRunnable(KillAppsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        this.task.activity.spinner.stop();
        Toast.makeText(this.task.activity, "Ram Boosted", 0).show();
        this.task.activity.finish();
    }
}
