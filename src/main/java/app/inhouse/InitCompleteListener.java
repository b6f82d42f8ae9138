/*
 * Receives the Mobile Ads SDK initialization-complete callback and ignores it; it only keeps the
 * AdsInitializer it was built with.
 */
package app.inhouse;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

class InitCompleteListener implements OnInitializationCompleteListener {
    final AdsInitializer adsInitializer;

    InitCompleteListener(AdsInitializer adsInitializer) {
        this.adsInitializer = adsInitializer;
    }

    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
    }
}
