/*
 * Runs on the Timer thread and only posts a SwitchToggleTask to the activity's handler, which
 * keeps view work on the main thread.
 */
package com.galrifen.cleaner.permissionpromp;

import java.util.TimerTask;

class ToggleTimerTask extends TimerTask {

    final PermissionActivity activity;

    ToggleTimerTask(PermissionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.post(new SwitchToggleTask(this));
    }
}
