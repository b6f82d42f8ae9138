/*
 * Follows the caching of a launch full-screen ad: when it loads, the caller's AdCallback is
 * completed if one was given, and when it fails the shared tracker moves one position on and
 * loadLaunchCacheFullAds is called again with the same callback, so a later success can still
 * complete it. Closing only logs.
 */
package app.cyvabex;

import android.app.Activity;
import android.util.Log;
import app.model.AdTracker;
import app.model.AdType;
import app.listener.AdCallback;
import app.listener.FullAdListener;

class LaunchCacheFullAdListener implements FullAdListener {
  final AdsManager engine;
  final AdCallback listener;
  final AdTracker tracker;
  final Activity context;

  LaunchCacheFullAdListener(
      AdsManager engine, AdCallback listener, AdTracker tracker, Activity activity) {
    this.engine = engine;
    this.listener = listener;
    this.tracker = tracker;
    this.context = activity;
  }

  @Override
  public void onLoaded() {
    if (listener != null) {
      listener.onComplete();
    }
    System.out.println("AAA NewEngine loadLaunchCacheFullAds onFullAdLoaded");
  }

  @Override
  public void onFailed(AdType adProvider, String failedMsg) {
    // Example: a failure at position 2 stores 3 before the retry is started.
    int position = tracker.getPosition() + 1;
    tracker.setPosition(position);
    engine.loadLaunchCacheFullAds(context, tracker, listener);
    Log.d("AHandler", "AAA NewEngine loadLaunchCacheFullAds onAdFailed "
        + position
        + " "
        + adProvider
        + " msg "
        + failedMsg);
  }

  @Override
  public void onClosed() {
    System.out.println("AAA NewEngine loadLaunchCacheFullAds onFullAdClosed");
  }
}
