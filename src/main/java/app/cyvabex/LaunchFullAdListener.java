/*
 * Runs the launch full-screen ad through the providers listed in
 * AppSettings.launchFullAdProviders, sharing one AdTracker across retries. A failure logs the
 * current position with the list size, advances the tracker, then either retries with
 * loadFullAdsOnLaunch or, once every listed provider has been tried, calls proceedAfterFullAds;
 * closing the shown ad also calls proceedAfterFullAds so the caller's AdCallback continues.
 */
package app.cyvabex;

import android.app.Activity;
import android.util.Log;
import app.model.AdTracker;
import app.model.AdType;
import app.listener.AdCallback;
import app.listener.FullAdListener;
import app.promo.data.AppSettings;

class LaunchFullAdListener implements FullAdListener {
  final AdsManager engine;
  final AdTracker tracker;
  final Activity context;
  final AdCallback listener;

  LaunchFullAdListener(
      AdsManager engine, AdTracker tracker, Activity activity, AdCallback listener) {
    this.engine = engine;
    this.tracker = tracker;
    this.context = activity;
    this.listener = listener;
  }

  @Override
  public void onLoaded() {
    System.out.println("AAA NewEngine loadFullAdsOnLaunch onFullAdLoaded");
  }

  @Override
  public void onFailed(AdType adProvider, String failedMsg) {
    // The log shows the position before the increment, together with the provider count it is
    // compared with.
    int status = tracker.getPosition();
    Log.d("AHandler",
        "AAA NewEngine loadFullAdsOnLaunch onAdFailed "
            + status
            + " "
            + adProvider
            + " msg "
            + failedMsg
            + "   "
            + AppSettings.launchFullAdProviders.size());

    status++;
    tracker.setPosition(status);
    if (status >= AppSettings.launchFullAdProviders.size()) {
      engine.proceedAfterFullAds(context, listener);
    } else {
      engine.loadFullAdsOnLaunch(context, tracker, listener);
    }
  }

  @Override
  public void onClosed() {
    Log.d("AHandler", "AAA NewEngine loadFullAdsOnLaunch onAdClosed. ");
    engine.proceedAfterFullAds(context, listener);
  }
}
