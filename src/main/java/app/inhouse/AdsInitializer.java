package app.inhouse;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the mobile ads SDK once for the app.
 */
public class AdsInitializer {

    public void init(Context context) {
        MobileAds.initialize(context, new InitCompleteListener(this));
    }
}
