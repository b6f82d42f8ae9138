/*
 * Follows a full-screen ad shown through showFullAds: load and close only log, and a failure
 * advances the shared tracker and calls loadFullAds again with it.
 */
package app.cyvabex;

import android.app.Activity;
import android.util.Log;
import app.model.AdTracker;
import app.model.AdType;
import app.listener.FullAdListener;

class ShowFullAdListener implements FullAdListener {
  final AdsManager engine;
  final AdTracker tracker;
  final Activity context;

  ShowFullAdListener(AdsManager engine, AdTracker tracker, Activity activity) {
    this.engine = engine;
    this.tracker = tracker;
    this.context = activity;
  }

  @Override
  public void onLoaded() {
    Log.d("AHandler", "BBB NewEngine  showFullAds onFullAdLoaded");
  }

  /**
   * Full ad failed
   *
   * @param adProvider - Provider Name
   */
  @Override
  public void onFailed(AdType adProvider, String failedMsg) {
    // The log reads the tracker after the retry call, so it shows the stored position unless
    // loadFullAds changes the tracker first.
    int status = tracker.getPosition();
    status++;
    tracker.setPosition(status);
    engine.loadFullAds(context, tracker);
    Log.d("AHandler", "BBB NewEngine  showFullAds onFullAdFailed "
        + tracker.getPosition()
        + " "
        + adProvider.name() + " msg " + failedMsg);
  }

  @Override
  public void onClosed() {
    Log.d("AHandler", "BBB NewEngine  showFullAds onFullAdClosed");
  }
}
