/*
 * Orders the scanned apps by label without regard to case, for example "gmail" before "Maps". A
 * null label makes compare throw NullPointerException.
 */
package com.galrifen.cleaner.softwareupdate;

import com.galrifen.cleaner.util.AppInfo;

import java.util.Comparator;

class DownloadedAppNameComparator implements Comparator<AppInfo> {
    final DownloadedAppsFragment.AppScanTask task;

    DownloadedAppNameComparator(DownloadedAppsFragment.AppScanTask scanTask) {
        this.task = scanTask;
    }

    @Override
    public int compare(AppInfo first, AppInfo second) {
        return first.getAppName().toString().compareToIgnoreCase(second.getAppName().toString());
    }
}
