/*
 * Drives the full-screen ad shown on exit through the providers in
 * AppSettings.exitFullAdProviders, sharing one AdTracker across retries. Each failure advances the
 * tracker; while providers remain it calls loadFullAdsOnExit again, and once the position reaches
 * the list size it calls proceedAfterFullAds, as closing the ad also does, so the caller's
 * AdCallback can continue.
 */
package app.cyvabex;

import android.app.Activity;
import android.util.Log;
import app.model.AdTracker;
import app.model.AdType;
import app.listener.AdCallback;
import app.listener.FullAdListener;
import app.promo.data.AppSettings;

class ExitFullAdListener implements FullAdListener {
  final AdsManager engine;
  final AdTracker tracker;
  final Activity context;
  final AdCallback fullAdListener;

  ExitFullAdListener(
      AdsManager engine, AdTracker tracker, Activity activity, AdCallback fullAdListener) {
    this.engine = engine;
    this.tracker = tracker;
    this.context = activity;
    this.fullAdListener = fullAdListener;
  }

  @Override
  public void onLoaded() {
    Log.d("AHandler", "Hello showFullAdsOnExit fullads checked 002");
  }

  @Override
  public void onFailed(AdType adProvider, String failedMsg) {
    int status = tracker.getPosition();
    status++;
    Log.d("AHandler", "NewEngine loadFullAdsOnExit onAdFailed "
        + status
        + " "
        + adProvider
        + " msg "
        + failedMsg);
    tracker.setPosition(status);
    // Example: with three providers, failures at positions 0, 1 and 2 give 1, 2 and 3; 3 is not
    // below 3, so control passes to proceedAfterFullAds.
    if (status >= AppSettings.exitFullAdProviders.size()) {
      engine.proceedAfterFullAds(context, fullAdListener);
    } else {
      engine.loadFullAdsOnExit(context, tracker, fullAdListener);
    }
  }

  @Override
  public void onClosed() {
    Log.d("AHandler", "Hello showFullAdsOnExit fullads checked 004");
    engine.proceedAfterFullAds(context, fullAdListener);
  }
}
