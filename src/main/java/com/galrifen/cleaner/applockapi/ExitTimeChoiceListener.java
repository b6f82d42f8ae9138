/*
 * Applies a choice from SettingPage's exit-time dialog: it stores the chosen item index as the
 * exit-time code, shows the matching label and then dismisses the dialog.
 */
package com.galrifen.cleaner.applockapi;

import android.content.DialogInterface;

class ExitTimeChoiceListener implements DialogInterface.OnClickListener {
    final SettingPage settingPage;

    ExitTimeChoiceListener(final SettingPage settingPage) {
        this.settingPage = settingPage;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        this.settingPage.lockManager.setExitTimeCode(which);
        // The index goes straight into exitTimeNames, so the dialog items and this array must stay
        // in the same order.
        this.settingPage.briefExitTimeText.setText(this.settingPage.exitTimeNames[which]);
        // Index 6 is the last entry, "Until the screen turns OFF"; every other index also stores
        // an exit time of 1L.
        if (which == 6) {
            System.out.println("<<< onclick position if== " + which);
            this.settingPage.lockManager.setScreenStatus(true);
        } else {
            System.out.println("<<< onclick position else== " + which);
            this.settingPage.lockManager.setScreenStatus(true);
            this.settingPage.lockManager.setExitTimeLong(1L);
        }
        dialog.dismiss();
    }
}
