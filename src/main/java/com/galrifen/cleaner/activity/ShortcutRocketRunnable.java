/*
 * Runnable that stops the shortcut screen's spin, closes that screen and launches the rocket
 * screen with the extra isShortCut set to true.
 */
package com.galrifen.cleaner.activity;

import android.content.Intent;

import com.galrifen.cleaner.rocketanimation.RocketActivity;

class ShortcutRocketRunnable implements Runnable {
    ShortcutRocketRunnable(final ShortcutActivity.LaunchDelayTask launchDelayTask) {
        this.launchDelayTask = launchDelayTask;
    }
    final ShortcutActivity.LaunchDelayTask launchDelayTask;

    @Override
    public void run() {

        // Cancelling ends the rotation loop, because an end action does not run on a cancelled
        // animation.
        launchDelayTask.activity.animImage.animate().cancel();
        launchDelayTask.activity.finish();
        Intent rocket = new Intent(launchDelayTask.activity, RocketActivity.class);
        rocket.putExtra("isShortCut", true);
        launchDelayTask.activity.startActivity(rocket);
    }
}
