/*
 * Reacts to the lock toggle on the settings page according to whether a PIN is stored. With a PIN
 * (anything but "NA", ignoring case), it opens the lock-type dialog, turns screen status on and
 * sets the long exit time to 1. Without one, it opens the password page and resets the lock type
 * to PIN.
 */
package com.galrifen.cleaner.applockapi;

import android.view.View;
import android.widget.Toast;

import com.galrifen.cleaner.R;

class LockToggleClickListener implements View.OnClickListener {
    final SettingPage settingPage;

    LockToggleClickListener(SettingPage settingPage) {
        this.settingPage = settingPage;
    }

    @Override
    public void onClick(View v) {
        if (!settingPage.passwordHelper.getPin(settingPage).equalsIgnoreCase("NA")) {
            settingPage.showLockTypeDialog();
            settingPage.lockManager.setScreenStatus(true);
            settingPage.lockManager.setExitTimeLong(1);
        } else {
            // Repeats the PIN branch of LockTypeSelectListener (which == 0), with index 0 for the
            // label, and adds a toast asking for a PIN.
            PasswordLauncher.callPasswordPage(settingPage, AppSettings.appPackage, "3", 1);
            new AppSettings().setDefaultPin(settingPage, true);
            settingPage.lockManager.setLockType(0);
            settingPage.lockTypeText.setText(settingPage.lockTypeNames[0]);
            settingPage.lockTypeIcon.setImageResource(R.drawable.finger_p_locks);
            Toast.makeText(settingPage, "Please set your PIN first", Toast.LENGTH_SHORT).show();
        }
    }
}
