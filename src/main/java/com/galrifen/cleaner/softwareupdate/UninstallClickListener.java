/*
 * Logs an uninstall event and asks the system to uninstall the details screen's package, using
 * data such as "package:com.example.app". The outcome returns to DownLoadAppDetails under request
 * code 75.
 */
package com.galrifen.cleaner.softwareupdate;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.galrifen.cleaner.util.AnalyticsLogger;

class UninstallClickListener implements View.OnClickListener {
    final DownLoadAppDetails details;

    UninstallClickListener(DownLoadAppDetails appDetails) {
        this.details = appDetails;
    }

    @Override
    public void onClick(View view) {
        AnalyticsLogger.logEvent2(this.details, this.details.type + "_UNINSTALL");
        System.out.println("here is uninstall  " + this.details.packageName);
        Intent intent = new Intent("android.intent.action.DELETE");
        intent.setData(Uri.parse("package:" + this.details.packageName));
        this.details.startActivityForResult(intent, 75);
    }
}
