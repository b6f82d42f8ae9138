/*
 * Dialog button handler that opens the system notification listener settings, then posts
 * PermissionPromptTask to run 1500 ms later so the prompt follows the settings screen.
 */
package com.galrifen.cleaner.noticleaner;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

class SettingsClickListener implements DialogInterface.OnClickListener {
    final NotificationCleanerActivity activity;

    SettingsClickListener(NotificationCleanerActivity notificationCleanerActivity) {
        activity = notificationCleanerActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        activity.startActivity(new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS"));
        // new Handler() uses the calling thread's Looper; dialog clicks arrive on the main thread,
        // which has one.
        Handler handler = new Handler();
        handler.postDelayed(new PermissionPromptTask(this), 1500);
    }
}
