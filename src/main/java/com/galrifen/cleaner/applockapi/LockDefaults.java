/*
 * Reads two flags, each kept in its own private preferences file named like its key. The
 * default-PIN flag reads true when never stored; the screen-lock flag reads false. dialCode is a
 * static string shared by all users of the class.
 */
package com.galrifen.cleaner.applockapi;

import android.content.Context;
import android.content.SharedPreferences;

public class LockDefaults {

	public static String dialCode = "*999#";

	/**
	 * Returns true if pin is default
	 */
	public boolean isDefaultPinEnabled(Context context) {
		SharedPreferences sharedpreferences;
		sharedpreferences = context.getSharedPreferences("defaultpin",
				Context.MODE_PRIVATE);
		return sharedpreferences.getBoolean("defaultpin", true);
	}

	/**
	 * Returns true if screen lock is enabled
	 */
	public boolean isScreenLockEnabled(Context context) {
		SharedPreferences sharedpreferences;
		sharedpreferences = context.getSharedPreferences("screen",
				Context.MODE_PRIVATE);
		return sharedpreferences.getBoolean("screen", false);
	}
}
