/*
 * Tracks caching of a full-screen ad for navigation: loaded and closed events only print, and a
 * failure increments the shared tracker then restarts loadNavigationCacheFullAds with it.
 */
package app.cyvabex;

import android.app.Activity;
import android.util.Log;
import app.model.AdTracker;
import app.model.AdType;
import app.listener.FullAdListener;

class NavigationCacheFullAdListener implements FullAdListener {
  final AdsManager engine;
  final AdTracker tracker;
  final Activity context;

  NavigationCacheFullAdListener(AdsManager engine, AdTracker tracker, Activity activity) {
    this.engine = engine;
    this.tracker = tracker;
    this.context = activity;
  }

  @Override
  public void onLoaded() {
    System.out.println("BBB AHandler.onFullAdLoaded");
  }

  @Override
  public void onFailed(AdType adProvider, String failedMsg) {
    // The position is stored before the reload; no provider count is compared here, so
    // loadNavigationCacheFullAds decides when the retries end.
    int status = tracker.getPosition();
    status++;
    tracker.setPosition(status);
    engine.loadNavigationCacheFullAds(context, tracker);
    Log.d("AHandler", "BBB NewEngine loadNavigationCacheFullAds onAdFailed "
        + status
        + " "
        + adProvider
        + " msg "
        + failedMsg);
  }

  @Override
  public void onClosed() {
    System.out.println("BBB AHandler.onFullAdClosed");
  }
}
