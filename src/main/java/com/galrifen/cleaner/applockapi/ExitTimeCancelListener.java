/*
 * Negative-button handler for SettingPage's exit-time dialog; it only cancels the dialog, so the
 * stored exit-time code is not changed.
 */
package com.galrifen.cleaner.applockapi;

import android.content.DialogInterface;

class ExitTimeCancelListener implements DialogInterface.OnClickListener {
    final SettingPage settingPage;

    ExitTimeCancelListener( final SettingPage settingPage) {
        this.settingPage = settingPage;
    }

    @Override
    public void onClick( final DialogInterface dialog,  final int which) {
        dialog.cancel();
    }
}
