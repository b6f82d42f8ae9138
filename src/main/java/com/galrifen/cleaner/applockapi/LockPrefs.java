/*
 * Wraps the app's default SharedPreferences for lock settings, using one Editor created in the
 * constructor. Each setter commits right away, so the value is written before it returns. Unset
 * values read as: lock type 0, pattern "NA", screen status true, both exit times 0, fingerprint
 * true, question and answer empty.
 */
package com.galrifen.cleaner.applockapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class LockPrefs {
	Context context;
	SharedPreferences preferences;
	/**
	 * Shared by every setter; each put is followed by its own commit, so no write waits for a
	 * later call.
	 */
	SharedPreferences.Editor editor;

	public LockPrefs(Context c) {
		context = c;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		editor = preferences.edit();
	}

	/**
	 * LockTypeSelectListener stores 0 for PIN, 1 for pattern and 2 for fingerprint.
	 */
	public void setLockType(int i) {
		editor.putInt("_lock_type", i);
		editor.commit();
	}

	public int getLockType() {
		return preferences.getInt("_lock_type", 0);

	}

	public void setPattern(String pattern) {
		editor.putString("pattern", pattern);
		editor.commit();
	}

	public String getPattern() {
		// "NA" is what callers compare against to tell that no pattern has been saved.
		return preferences.getString("pattern", "NA");
	}

	public void setScreenStatus(boolean i) {
		editor.putBoolean("_screenStatus", i);
		editor.commit();
	}

	public boolean isScreenStatusOn() {
		return preferences.getBoolean("_screenStatus", true);

	}

	/**
	 * "_exitTime" and "_exitTime_" are separate keys, so the int code and the long value are
	 * stored independently.
	 */
	public void setExitTimeCode(int i) {
		editor.putInt("_exitTime", i);
		editor.commit();
	}

	public int getExitTimeCode() {
		return preferences.getInt("_exitTime", 0);

	}

	public void setExitTimeLong(long i) {
		editor.putLong("_exitTime_", i);
		editor.commit();
	}

	public long getExitTimeLong() {
		return preferences.getLong("_exitTime_", 0);

	}

	public void setFingerprintEnabled(boolean i) {
		editor.putBoolean("_isfinger", i);
		editor.commit();
	}

	public boolean isFingerprintEnabled() {
		// Defaults to true, so fingerprint reads as enabled until false is stored.
		return preferences.getBoolean("_isfinger", true);

	}
	public void setQuestion(String i) {
		editor.putString("qn", i);
		editor.commit();
	}

	public String getQuestion() {
		return preferences.getString("qn", "");

	}
	public void setAnswer(String i) {
		editor.putString("ans", i);
		editor.commit();
	}

	public String getAnswer() {
		return preferences.getString("ans", "");

	}
}
