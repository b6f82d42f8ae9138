/*
 * Click handler that logs an analytics event, opens the newly installed package through its launch
 * intent, and then closes the prompt.
 */
package com.galrifen.cleaner.activity;

import android.content.Intent;
import android.view.View;

import com.galrifen.cleaner.util.AnalyticsLogger;

class NewAppLaunchClickListener implements View.OnClickListener {
    final NewAppActivity activity;

    NewAppLaunchClickListener(NewAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Any exception from logging, lookup or launch is swallowed. In that case finish() is
        // skipped and the prompt stays open.
        try {
            AnalyticsLogger.logEvent2(activity, "AN_FIREBASE_APP_INSTALL_PROMPT_LAUNCH_BTN");

            Intent appPackage = null;
            appPackage = activity.getPackageManager()
                    .getLaunchIntentForPackage(activity.packageName);
            activity.startActivity(appPackage);
            activity.finish();
        } catch (Exception ignored) { }
    }
}
