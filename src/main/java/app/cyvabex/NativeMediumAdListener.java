/*
 * Handles one medium native ad attempt: the loaded view is passed with the container to
 * setNativeAdView, and a failure bumps the shared tracker by one and retries through loadNativeAd
 * with the same container.
 */
package app.cyvabex;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import app.model.AdTracker;
import app.model.AdType;
import app.listener.AdListener;

class NativeMediumAdListener implements AdListener {
  final AdsManager engine;
  final ViewGroup container;
  final AdTracker tracker;
  final Activity context;

  NativeMediumAdListener(
      AdsManager engine, ViewGroup container, AdTracker tracker, Activity activity) {
    this.engine = engine;
    this.container = container;
    this.tracker = tracker;
    this.context = activity;
  }

  @Override
  public void onAdLoaded(View view) {
    // Placement, and any handling of a null container, are left to setNativeAdView.
    engine.setNativeAdView(container, view);
  }

  @Override
  public void onFailed(AdType adProvider, String failedMsg) {
    int position = tracker.getPosition() + 1;
    Log.d("AHandler ", "NewEngine getNewNativeMedium onAdFailed "
        + position
        + " "
        + adProvider
        + " msg "
        + failedMsg);

    // Retries go through loadNativeAd, the same method the rectangle listener calls, not a
    // medium-specific one.
    tracker.setPosition(position);
    engine.loadNativeAd(context, tracker, container);
  }
}
