/*
 * On each click, copies the state of SettingPage's enable checkbox into the shared preference
 * through setMissedSmsValue: checked stores true and unchecked stores false.
 */
package com.galrifen.cleaner.applockapi;

import android.view.View;

class EnableSwitchListener implements View.OnClickListener {
    final SettingPage settingPage;

    EnableSwitchListener( final SettingPage settingPage) {
        this.settingPage = settingPage;
    }

    @Override
    public void onClick(final View v) {
        if (this.settingPage.enableSwitch.isChecked()) {
            this.settingPage.preferences.setMissedSmsValue(true);
        } else {
            this.settingPage.preferences.setMissedSmsValue(false);
        }
    }
}
