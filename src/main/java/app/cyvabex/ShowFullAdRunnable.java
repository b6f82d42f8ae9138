/*
 * When run, asks the AdsManager to show a full-screen ad for the stored Activity, so the call can
 * be posted for later.
 */
package app.cyvabex;

import android.app.Activity;

class ShowFullAdRunnable implements Runnable {
  final AdsManager engine;
  final Activity context;

  ShowFullAdRunnable(AdsManager engine, Activity context) {
    this.engine = engine;
    this.context = context;
  }

  @Override
  public void run() {
    engine.showFullAds(context);
  }
}
