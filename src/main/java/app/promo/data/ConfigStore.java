package app.promo.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Last good server configs, kept for when the server cannot be reached: the campaign config and
 * the master config.
 */
public class ConfigStore {

    private final SharedPreferences prefs;

    public ConfigStore(Context context) {
        prefs = context.getSharedPreferences("config_store", Context.MODE_PRIVATE);
    }

    public void save(String campaign) {
        prefs.edit().putString("campaign", campaign).apply();
    }

    /** The saved campaign config, "NA" when none. */
    public String getFallback() {
        return prefs.getString("campaign", "NA");
    }

    /** The saved master config, AppConfig.DEFAULT_KEY when none. */
    public String getMasterResponse() {
        return prefs.getString("master", AppConfig.DEFAULT_KEY);
    }

    public void setMasterResponse(String master) {
        prefs.edit().putString("master", master).apply();
    }
}
