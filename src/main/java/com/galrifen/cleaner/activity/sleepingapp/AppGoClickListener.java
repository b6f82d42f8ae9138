/*
 * Opens the app whose package is in the AppInfo captured when the row was bound, by reaching the
 * adapter's enclosing activity and calling its AppListHelper when the row's button is clicked.
 */
package com.galrifen.cleaner.activity.sleepingapp;

import android.view.View;

import com.galrifen.cleaner.packages.AppInfo;

class AppGoClickListener implements View.OnClickListener {
    final SleepingAppsActivity.AppListAdapter adapter;
    final AppInfo appInfo;

    AppGoClickListener(SleepingAppsActivity.AppListAdapter adapter, AppInfo appInfo) {
        this.adapter = adapter;
        this.appInfo = appInfo;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.sleepingAppHelper.openApp(appInfo.packageName);
    }
}
