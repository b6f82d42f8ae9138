package app.callback;

/**
 * Screen that the in-app purchase flow reports to.
 */
public interface AdsHost {
    void onAdsFinished();

    void showInterstitialAd();
}
