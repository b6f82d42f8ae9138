/*
 * Shared holder for this feature's settings, stored in a private SharedPreferences file. Only the
 * fetch_info flag is exposed, and it stays false until set.
 */
package weltabex.appsbackup;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreference {
	private SharedPreferences share;
	/**
	 * Built from the first context passed to getInstance.
	 */
	private static AppPreference appPreference;

	private AppPreference(Context context) {
		share = context.getSharedPreferences("AllBackupPreference",
				Context.MODE_PRIVATE);
	}

	private boolean getBoolean(String key, boolean defaultValue) {
		return share.getBoolean(key, defaultValue);
	}

	public static AppPreference getInstance(Context context) {
		if (appPreference == null)
			appPreference = new AppPreference(context);
		return appPreference;
	}

	private boolean setBoolean(String key, boolean b) {
		SharedPreferences.Editor edit = share.edit();
		edit.putBoolean(key, b);
		// commit writes synchronously and reports success, though setFetchInfoEnabled discards the
		// result.
		return edit.commit();
	}

	public boolean isFetchInfoEnabled() {
		return getBoolean("fetch_info", false);
	}

	public void setFetchInfoEnabled(boolean flag) {
		setBoolean("fetch_info",flag);
	}
}
