/*
 * Cancels the dialog whose button was pressed; the stored settings page is kept but the click
 * handler never reads it.
 */
package com.galrifen.cleaner.applockapi;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final SettingPage settingPage;
    DialogCancelListener(SettingPage settingPage){
        this.settingPage = settingPage;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
