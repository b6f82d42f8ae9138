package app.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

/**
 * What this install has told the engine server: its ids, install referrer, push token and topic,
 * kept in shared preferences.
 */
public class DeviceRegistry {

    private final SharedPreferences prefs;
    private final Context context;

    public DeviceRegistry(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("device_registry", Context.MODE_PRIVATE);
    }

    public boolean isFirstLaunch() {
        return prefs.getBoolean("first_launch", true);
    }

    public void setFirstLaunch(boolean firstLaunch) {
        prefs.edit().putBoolean("first_launch", firstLaunch).apply();
    }

    /** Counts this launch and gives the number of launches so far. */
    public int addLaunch() {
        int count = prefs.getInt("launch_count", 0) + 1;
        prefs.edit().putInt("launch_count", count).apply();
        return count;
    }

    /** "NA" until an id is set. */
    public String getUniqueId() {
        return prefs.getString("unique_id", "NA");
    }

    public void setUniqueId(String uniqueId) {
        prefs.edit().putString("unique_id", uniqueId).apply();
    }

    /** The device's Android id. */
    public String getVirtualId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** "NA" until the install referrer is read. */
    public String getStoredReferrer() {
        return prefs.getString("referrer", "NA");
    }

    public void setReferrer(String referrer) {
        prefs.edit().putString("referrer", referrer).apply();
    }

    /** Whether the server has the referrer. */
    public boolean getReferrerState() {
        return prefs.getBoolean("referral_registered", false);
    }

    public void setReferralRegistered(boolean registered) {
        prefs.edit().putBoolean("referral_registered", registered).apply();
    }

    /** The push token, "NA" until one is given. */
    public String getToken() {
        return prefs.getString("token", "NA");
    }

    public void setToken(String token) {
        prefs.edit().putString("token", token).apply();
    }

    public boolean isGcmRegistered() {
        return prefs.getBoolean("gcm_registered", false);
    }

    public void setGcmRegistered(boolean registered) {
        prefs.edit().putBoolean("gcm_registered", registered).apply();
    }

    /** The version topic subscribed to last, "NA" before any. */
    public String getTopic() {
        return prefs.getString("topic", "NA");
    }

    public void setTopic(String topic) {
        prefs.edit().putString("topic", topic).apply();
    }
}
