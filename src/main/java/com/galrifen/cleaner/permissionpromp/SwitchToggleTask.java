/*
 * Flips the prompt's switch once per timer tick on the main thread, and starts the hand's shake
 * animation only when the switch turns on, so the shake comes every other second.
 */
package com.galrifen.cleaner.permissionpromp;

class SwitchToggleTask implements Runnable {
    final ToggleTimerTask timerTask;

    SwitchToggleTask(ToggleTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        if (timerTask.activity.permissionSwitch.isChecked()) {
            timerTask.activity.permissionSwitch.setChecked(false);
        } else if (!timerTask.activity.permissionSwitch.isChecked()) {
            timerTask.activity.permissionSwitch.setChecked(true);
            timerTask.activity.handImageView.startAnimation(timerTask.activity.shakeAnimation);
        }
    }
}
