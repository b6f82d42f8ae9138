/*
 * Reacts to a rectangle native ad attempt: success hands the view and container to
 * setNativeAdView, and failure moves the shared tracker one position forward and calls
 * loadNativeAd again.
 */
package app.cyvabex;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import app.model.AdTracker;
import app.model.AdType;
import app.listener.AdListener;

class NativeRectangleAdListener implements AdListener {
  final AdsManager engine;
  final ViewGroup container;
  final AdTracker tracker;
  final Activity context;

  NativeRectangleAdListener(
      AdsManager engine, ViewGroup container, AdTracker tracker, Activity activity) {
    this.engine = engine;
    this.container = container;
    this.tracker = tracker;
    this.context = activity;
  }

  @Override
  public void onAdLoaded(View view) {
    // The container is not checked here; setNativeAdView receives it as given.
    engine.setNativeAdView(container, view);
  }

  @Override
  public void onFailed(AdType adProvider, String failedMsg) {
    int position = tracker.getPosition() + 1;
    Log.d("AHandler ", "NewEngine getNewNativeRectangle onAdFailed "
        + position
        + " "
        + adProvider
        + " msg "
        + failedMsg);

    // Example: a failure at position 0 stores 1, which the next loadNativeAd call receives through
    // the same tracker.
    tracker.setPosition(position);
    engine.loadNativeAd(context, tracker, container);
  }
}
