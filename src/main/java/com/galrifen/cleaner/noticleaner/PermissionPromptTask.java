/*
 * Delayed step posted by SettingsClickListener that opens the permission prompt activity from that
 * listener's activity, passing the junk notification permission message.
 */
package com.galrifen.cleaner.noticleaner;

import androidx.appcompat.app.AppCompatActivity;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.permissionpromp.PermissionUtil;

class PermissionPromptTask implements Runnable {
    final SettingsClickListener settingsListener;

    PermissionPromptTask(SettingsClickListener settingsClickListener) {
        settingsListener = settingsClickListener;
    }

    @Override
    public void run() {
        // The activity is read through the listener at run time, not captured when the task is
        // built.
        AppCompatActivity appCompatActivity = settingsListener.activity;
        PermissionUtil.startPermissionActivity(appCompatActivity, appCompatActivity.getResources().getString(R.string.junknotification_permission_msg));
    }
}
