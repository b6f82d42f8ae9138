/*
 * Stores the notification preference each time SettingPage's notification checkbox changes, then
 * announces the change with an "ON_GOING_NOTIFICATION" broadcast.
 */
package com.galrifen.cleaner.applockapi;

import android.content.Intent;
import android.widget.CompoundButton;

class NotificationToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SettingPage settingPage;

    NotificationToggleListener(final SettingPage settingPage) {
        this.settingPage = settingPage;
    }

    @Override
    public void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
        if (isChecked) {
            this.settingPage.utils.setNotification(this.settingPage, true);
        } else {
            this.settingPage.utils.setNotification(this.settingPage, false);
        }
        // The broadcast goes out for both on and off, always after the setting has been written.
        final Intent i = new Intent("ON_GOING_NOTIFICATION");
        this.settingPage.sendBroadcast(i);
    }
}
