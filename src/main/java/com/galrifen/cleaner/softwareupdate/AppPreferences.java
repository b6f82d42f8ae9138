/*
 * Keeps the app's settings in the default SharedPreferences, through one editor created in the
 * constructor and shared by every setter. Each setter puts one value and calls commit, which
 * writes synchronously before returning. The two string lists are each stored as a count key plus
 * one key per index, so a list is read back only as far as the count saved with it.
 */
package com.galrifen.cleaner.softwareupdate;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;

public class AppPreferences {

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Context context;

    public AppPreferences(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
        editor = preferences.edit();
    }

    public void setChecked(boolean checked) {
        editor.putBoolean("key_checked", checked);
        editor.commit();
    }

    public void setBatteryPercentage(int percentage) {
        editor.putInt("battery_percentage_", percentage);
        editor.commit();
    }

    public void setBatteryTemperature(int temperature) {
        editor.putInt("battery_temperature_", temperature);
        editor.commit();
    }
    public void setSelected(int selected) {
        editor.putInt("key_selected", selected);
        editor.commit();
    }

    public void setNotification(long time) {
        editor.putLong("notification", time);
        editor.commit();
    }
    public void setTimeKey(long time) {
        editor.putLong("time_key", time);
        editor.commit();
    }
    public Boolean getBackPress() {
        return preferences.getBoolean("BackPress", false);
    }
    public int getBatteryPercentage() {
        return preferences.getInt("battery_percentage_", 0);
    }
    public int getBatteryTemperature() {
        return preferences.getInt("battery_temperature_", 0);
    }

    public long getNotification() {
        return preferences.getLong("notification", 0);
    }

    public void setBackPress(Boolean press) {
        editor.putBoolean("BackPress", press);
        editor.commit();
    }
    public int getSelected() {
        return preferences.getInt("key_selected", 0);
    }

    public void setScanPrompt(Boolean press) {
        editor.putBoolean("scan_prompt", press);
        editor.commit();
    }
    public Boolean getScanPrompt() {
        return preferences.getBoolean("scan_prompt", false);
    }
    public long getTimeKey() {
        // When no time has been saved, the default is one day in milliseconds: 24 × 60 × 60 × 1000
        // = 86,400,000.
        long ONE_DAY = 24 * 60 * 60 * 1000L;
        return preferences.getLong("time_key", ONE_DAY);
    }


    public boolean isChecked() {
        // Defaults to true when never set, unlike the other flags here, which default to false.
        return preferences.getBoolean("key_checked", true);
    }

    /**
     * Reads the saved count, then keys val0, val1 and so on up to it; a missing index key yields a
     * null entry. With no saved count the result is an empty list.
     */
    public ArrayList<String> getUpdateList() {
        int size = preferences.getInt("key_update_array", 0);
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            String val = preferences.getString("val" + i, null);
            list.add(val);
        }
        return list;
    }

    /**
     * Same scheme as getUpdateList, but with the val_varies prefix and its own count key, so the
     * two lists never overwrite each other's entries.
     */
    public ArrayList<String> getVariesList() {
        int size = preferences.getInt("key_varies_array", 0);
        ArrayList<String> list = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            String val = preferences.getString("val_varies" + i, null);
            list.add(val);
        }
        return list;
    }

    /**
     * Entries left over from a longer earlier list stay in storage, but the count is rewritten, so
     * getUpdateList stops at the new size: saving 2 items after 3 leaves val2 unread.
     */
    public void saveUpdateList(ArrayList<String> list) {
        for (int i = 0; i < list.size(); i++) {
            editor.putString("val" + i, list.get(i));
        }
        editor.putInt("key_update_array", list.size());
        editor.commit();
    }

    public void saveVariesList(ArrayList<String> list) {
        for (int i = 0; i < list.size(); i++) {
            editor.putString("val_varies" + i, list.get(i));
        }
        editor.putInt("key_varies_array", list.size());
        editor.commit();
    }
}
