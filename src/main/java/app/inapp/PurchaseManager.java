package app.inapp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The tiers the user owns, kept in SharedPreferences so they outlast the process. Only the
 * billing code writes them, from the store's answers; each starts as not owned.
 */
public class PurchaseManager {
    private final SharedPreferences prefs;

    public PurchaseManager(Context context) {
        prefs = context.getSharedPreferences("inapp_purchases", Context.MODE_PRIVATE);
    }

    public void setPremium(boolean owned) {
        prefs.edit().putBoolean("pro", owned).apply();
    }

    public boolean isPremium() {
        return prefs.getBoolean("pro", false);
    }

    public void setWeekly(boolean owned) {
        prefs.edit().putBoolean("weekly", owned).apply();
    }

    public boolean isWeekly() {
        return prefs.getBoolean("weekly", false);
    }

    public void setMonthly(boolean owned) {
        prefs.edit().putBoolean("monthly", owned).apply();
    }

    public boolean isMonthly() {
        return prefs.getBoolean("monthly", false);
    }

    public void setHalfYear(boolean owned) {
        prefs.edit().putBoolean("halfYear", owned).apply();
    }

    public boolean isHalfYear() {
        return prefs.getBoolean("halfYear", false);
    }

    public void setYearly(boolean owned) {
        prefs.edit().putBoolean("yearly", owned).apply();
    }

    public boolean isYearly() {
        return prefs.getBoolean("yearly", false);
    }
}
