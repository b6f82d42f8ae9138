/*
 * Dialog button handler that closes the dialog and then finishes the NotificationCleanerActivity
 * it was given.
 */
package com.galrifen.cleaner.noticleaner;

import android.content.DialogInterface;

class DismissFinishListener implements DialogInterface.OnClickListener {
    final NotificationCleanerActivity activity;

    DismissFinishListener(NotificationCleanerActivity notificationCleanerActivity) {
        activity = notificationCleanerActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The dialog is dismissed before finish so it is not left attached to a finishing
        // activity's window.
        dialogInterface.dismiss();
        activity.finish();
    }
}
