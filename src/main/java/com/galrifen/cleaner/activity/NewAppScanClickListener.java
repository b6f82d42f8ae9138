/*
 * Click handler that logs an analytics event and starts the scan permission screen. It passes the
 * new package name in the "_new_package_name" extra, then closes the prompt.
 */
package com.galrifen.cleaner.activity;

import android.content.Intent;
import android.view.View;

import com.galrifen.cleaner.util.AnalyticsLogger;

class NewAppScanClickListener implements View.OnClickListener {
    final NewAppActivity activity;

    NewAppScanClickListener(NewAppActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AnalyticsLogger.logEvent2(activity, "AN_FIREBASE_APP_INSTALL_PROMPT_SCAN_BTN");

        Intent launch = new Intent(activity, ScanPermissionActivity.class)
                .putExtra("_new_package_name", activity.packageName);
        activity.startActivity(launch);
        // Finishing after the start keeps the prompt out of the back stack.
        activity.finish();
    }
}
