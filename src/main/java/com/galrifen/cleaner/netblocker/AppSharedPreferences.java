package com.galrifen.cleaner.netblocker;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The net blocker's own settings: whether the blocker switch is on and how many apps are blocked.
 * The per-app rules are kept in the files Rule reads ("wifi", "other" ...).
 */
public class AppSharedPreferences {
    private final SharedPreferences prefs;

    public AppSharedPreferences(Context context) {
        prefs = context.getSharedPreferences("netblocker", Context.MODE_PRIVATE);
    }

    public boolean getServiceSwitch() {
        return prefs.getBoolean("service_switch", false);
    }

    public void setServiceSwitch(boolean on) {
        prefs.edit().putBoolean("service_switch", on).apply();
    }

    public int getWifiBlockedSize() {
        return prefs.getInt("blocked_count", 0);
    }

    public void setWifiBlockedSize(int count) {
        prefs.edit().putInt("blocked_count", count).apply();
    }

    // The count reported by the service is the same stored count the screen shows.
    public void setTotalBlocked(int count) {
        setWifiBlockedSize(count);
    }
}
