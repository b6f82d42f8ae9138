/*
 * Passes taps on SettingPage's change-language row to its openLanguageSettings method.
 */
package com.galrifen.cleaner.applockapi;

import android.view.View;

class LanguageClickListener implements View.OnClickListener {
    final SettingPage settingPage;

    LanguageClickListener(final SettingPage settingPage) {
        this.settingPage = settingPage;
    }

    @Override
    public void onClick(final View v) {
        this.settingPage.openLanguageSettings();
    }
}
