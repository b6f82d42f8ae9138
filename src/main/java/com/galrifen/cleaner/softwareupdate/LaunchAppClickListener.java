/*
 * Logs a launch event and starts the app's launcher activity. When the package has no launch
 * intent, the null becomes a NameNotFoundException that is caught and printed, so nothing starts.
 */
package com.galrifen.cleaner.softwareupdate;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.galrifen.cleaner.util.AnalyticsLogger;

class LaunchAppClickListener implements View.OnClickListener {
    final DownLoadAppDetails details;

    LaunchAppClickListener(DownLoadAppDetails appDetails) {
        this.details = appDetails;
    }

    @Override
    public void onClick(View view) {
        // The event name is the details screen's type with _LAUNCH appended.
        AnalyticsLogger.logEvent2(this.details, this.details.type + "_LAUNCH");
        PackageManager pm = this.details.getPackageManager();
        try {
            Intent intent = pm.getLaunchIntentForPackage(this.details.packageName);
            if (intent == null) {
                throw new PackageManager.NameNotFoundException();
            }
            this.details.startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        System.out.println("Button ready to lunch");
    }
}
