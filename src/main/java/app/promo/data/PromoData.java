package app.promo.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last store reply that parsed, kept for when the store server cannot be reached.
 */
public class PromoData {

    private final SharedPreferences prefs;

    public PromoData(Context context) {
        prefs = context.getSharedPreferences("promo_data", Context.MODE_PRIVATE);
    }

    public void saveStoreData(String data) {
        prefs.edit().putString("store", data).apply();
    }

    /** "NA" when nothing is saved. */
    public String getStoreData() {
        return prefs.getString("store", "NA");
    }
}
