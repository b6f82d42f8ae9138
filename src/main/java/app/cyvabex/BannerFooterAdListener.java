/*
 * Handles the result of a footer banner request: a loaded view is shown in the container, and a
 * failure moves the shared AdTracker one position forward before asking the AdsManager to load the
 * footer banner again with that same tracker and container.
 */
package app.cyvabex;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import app.model.AdTracker;
import app.model.AdType;
import app.listener.AdListener;

class BannerFooterAdListener implements AdListener {
  final AdsManager engine;
  final ViewGroup container;
  final AdTracker tracker;
  final Activity context;

  BannerFooterAdListener(
      AdsManager engine, ViewGroup container, AdTracker tracker, Activity activity) {
    this.engine = engine;
    this.container = container;
    this.tracker = tracker;
    this.context = activity;
  }

  @Override
  public void onAdLoaded(View view) {
    // A null container drops the loaded view; clearing first leaves the new view as the
    // container's only child.
    if (container != null) {
      container.removeAllViews();
      container.addView(view);
    }
  }

  @Override
  public void onFailed(AdType adProvider, String failedMsg) {
    // Example: a tracker at 0 becomes 1, which is logged and stored before the reload is started.
    int position = tracker.getPosition() + 1;
    Log.d("AHandler", "NewEngine getNewBannerFooter onAdFailed "
        + position
        + " provider name "
        + adProvider
        + " msg "
        + failedMsg);
    tracker.setPosition(position);

    engine.loadBannerFooter(context, tracker, container);
  }
}
