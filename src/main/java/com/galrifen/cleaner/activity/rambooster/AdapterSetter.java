package com.galrifen.cleaner.activity.rambooster;

import android.os.Build;

/**
 * Runnable run on the UI thread that gives the running-apps grid a new adapter: on SDK above 23
 * one over launchableApps, otherwise one over runningApps.
 */
class AdapterSetter implements Runnable {
    final RAMActivity activity;

    AdapterSetter(RAMActivity activity) {
        this.activity = activity;
    }

    public void run() {
        System.out.println("inside mlist");
        if (Build.VERSION.SDK_INT > 23) {
            activity.runningAppsGrid.setAdapter(activity.new AppIconAdapter());
        } else {
            activity.runningAppsGrid.setAdapter(activity.new ProcessIconAdapter());
        }
    }
}
