/*
 * Opens the settings page's exit-time dialog on each click of its view.
 */
package com.galrifen.cleaner.applockapi;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    final SettingPage settingPage;

    SettingsClickListener(SettingPage settingPage) {
        this.settingPage = settingPage;
    }

    @Override
    public void onClick(View v) {
        settingPage.showExitTimeDialog();
    }
}
