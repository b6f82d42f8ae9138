/*
 * Stores the last scan result as a string under one key in the app's default shared preferences.
 */
package com.galrifen.cleaner.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ScanPrefs {

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    private final String lastScanKey = "last_scan";


    public ScanPrefs(Context context) {
        setPreferences(PreferenceManager.getDefaultSharedPreferences(context));
        // One editor is created here and reused by every saveLastScan call.
        editor = getPreferences().edit();
    }

    public void saveLastScan(String size) {
        editor.putString(lastScanKey, size);
        // commit writes synchronously, so the caller waits until the value is stored.
        editor.commit();
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
