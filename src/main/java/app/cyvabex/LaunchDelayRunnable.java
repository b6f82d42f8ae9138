/*
 * When run, starts the launch ads through the AdsManager with the stored callback.
 */
package app.cyvabex;

import android.app.Activity;
import android.content.Context;
import app.listener.AdCallback;

class LaunchDelayRunnable implements Runnable {
  final AdsManager engine;
  final Context context;
  final AdCallback callback;

  LaunchDelayRunnable(AdsManager engine, Context context, AdCallback callback) {
    this.engine = engine;
    this.context = context;
    this.callback = callback;
  }

  @Override
  public void run() {
    // The context is cast to Activity, so anything else throws ClassCastException here.
    engine.startLaunchAds((Activity) context, callback);
  }
}
