/*
 * Reacts to a forced full-screen ad request: success and close are ignored, and each failure bumps
 * the shared tracker and calls loadForceFullAds again with it.
 */
package app.cyvabex;

import android.app.Activity;
import android.util.Log;
import app.model.AdTracker;
import app.model.AdType;
import app.listener.FullAdListener;

class ForceFullAdListener implements FullAdListener {
  final AdsManager engine;
  final AdTracker tracker;
  final Activity context;

  ForceFullAdListener(AdsManager engine, AdTracker tracker, Activity activity) {
    this.engine = engine;
    this.tracker = tracker;
    this.context = activity;
  }

  @Override
  public void onLoaded() {
  }

  @Override
  public void onFailed(AdType adProvider, String failedMsg) {
    // No provider count is checked here, so how far the retries go is decided by loadForceFullAds
    // reading the tracker.
    int status = tracker.getPosition();
    status++;
    tracker.setPosition(status);
    engine.loadForceFullAds(context, tracker);
    Log.d("AHandler", "NewEngine loadForceFullAds onAdFailed "
        + status
        + " "
        + adProvider
        + " msg "
        + failedMsg);
  }

  @Override
  public void onClosed() {
  }
}
