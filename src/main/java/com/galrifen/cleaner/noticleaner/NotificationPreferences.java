/*
 * Wraps the default shared preferences for two flags: whether notifications are enabled and
 * whether that setting has ever been written.
 */
package com.galrifen.cleaner.noticleaner;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class NotificationPreferences {


    private SharedPreferences preferences;

    public NotificationPreferences(Context context) {
        final Context appContext = context.getApplicationContext();
        this.preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public void setNotificationEnabled(boolean isEnabled) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_notification_enabled", isEnabled);
        // Every call, even with false, sets the once-enabled flag to true, so
        // isNotificationOnceEnabled tells whether this setter has ever run.
        editor.putBoolean("is_notification_once_enabled", true);
        editor.apply();
    }

    public boolean isNotificationOnceEnabled() {
        return preferences.getBoolean("is_notification_once_enabled", false);
    }

    public boolean isNotificationEnabled() {
        return preferences.getBoolean("is_notification_enabled", false);
    }

}
