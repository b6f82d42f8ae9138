/*
 * Opens the recovery-hint screen from SettingPage: it logs an analytics event, then starts SetHint
 * with the extra key set to "2".
 */
package com.galrifen.cleaner.applockapi;

import android.content.Intent;
import android.view.View;

import com.galrifen.cleaner.util.AnalyticsLogger;

class OpenHintListener implements View.OnClickListener {
    final SettingPage settingPage;

    OpenHintListener( final SettingPage settingPage) {
        this.settingPage = settingPage;
    }

    @Override
    public void onClick(final View v) {
        AnalyticsLogger.logEvent2(this.settingPage, "AN_FIREBASE_APPLOCK_SETTING_RECOVERY");

        final Intent recovery = new Intent(this.settingPage, SetHint.class);

        // StartPinLockListener sends key "1" to the PinLock screen instead; here SetHint is given
        // "2".
        recovery.putExtra("key", "2");
        this.settingPage.startActivity(recovery);
    }
}
