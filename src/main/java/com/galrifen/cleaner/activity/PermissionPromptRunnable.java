/*
 * Runnable that opens the permission prompt for the junk permission screen held by the given
 * listener, with the clean_permission_msg string as its message. The screen is read when the
 * runnable runs, not when it is built.
 */
package com.galrifen.cleaner.activity;

import android.app.Activity;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.permissionpromp.PermissionUtil;

class PermissionPromptRunnable implements Runnable {
    PermissionPromptRunnable(final JunkPermissionContinueListener junkPermissionContinueListener) {
        this.junkPermissionContinueListener = junkPermissionContinueListener;
    }

    final JunkPermissionContinueListener junkPermissionContinueListener;

    @Override
    public void run() {
        Activity activity = junkPermissionContinueListener.junkPermissionActivity;
        PermissionUtil.startPermissionActivity(activity, activity.getString(R.string.clean_permission_msg));
    }
}
