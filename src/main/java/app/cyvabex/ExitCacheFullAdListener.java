/*
 * Listens to a full-screen ad being cached for exit: load and close only log, while a failure
 * increments the shared tracker position and immediately restarts loadExitCacheFullAds with it.
 */
package app.cyvabex;

import android.app.Activity;
import android.util.Log;
import app.model.AdTracker;
import app.model.AdType;
import app.listener.FullAdListener;

class ExitCacheFullAdListener implements FullAdListener {
  final AdsManager engine;
  final AdTracker tracker;
  final Activity context;

  ExitCacheFullAdListener(AdsManager engine, AdTracker tracker, Activity activity) {
    this.engine = engine;
    this.tracker = tracker;
    this.context = activity;
  }

  @Override
  public void onLoaded() {
    System.out.println("NewEngine loadExitCacheFullAds.onFullAdLoaded");
  }

  @Override
  public void onFailed(AdType adProvider, String failedMsg) {
    // The new position is stored before the reload; this listener compares it with no provider
    // count, so ending the retries rests with loadExitCacheFullAds.
    int status = tracker.getPosition();
    status++;
    tracker.setPosition(status);
    engine.loadExitCacheFullAds(context, tracker);
    Log.d("AHandler", "NewEngine loadExitCacheFullAds onAdFailed "
        + status
        + " "
        + adProvider
        + " msg "
        + failedMsg);
  }

  @Override
  public void onClosed() {
    Log.d("AHandler", "NewEngine loadExitCacheFullAds onClosedFullAds  >>>>> 003");
  }
}
