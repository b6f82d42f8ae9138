/*
 * Opens the system security settings from the settings page, then dismisses the stored dialog. If
 * the launch throws, the exception is caught and ignored, and the stored dialog stays open because
 * dismiss comes after the launch.
 */
package com.galrifen.cleaner.applockapi;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class SecuritySettingsClickListener implements DialogInterface.OnClickListener {
    final LockTypeSelectListener lockTypeListener;
    final DialogInterface dialog;
    SecuritySettingsClickListener(LockTypeSelectListener  lockTypeListener, DialogInterface dialog){
        this.lockTypeListener = lockTypeListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            this.lockTypeListener.settingPage.startActivity(new Intent(Settings.ACTION_SECURITY_SETTINGS));
            this.dialog.dismiss();
        } catch (Exception e) {

        }
    }
}
