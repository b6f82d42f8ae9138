/*
 * Orders AppInfo entries by app name using String.compareTo, so the order is case-sensitive and
 * lexicographic.
 */
package com.galrifen.cleaner.noticleaner;

import java.util.Comparator;

import weltabex.appsbackup.AppInfo;

class AppNameComparator implements Comparator<AppInfo> {
    final NotificationCleanerActivity activity;

    AppNameComparator(NotificationCleanerActivity notificationCleanerActivity) {
        activity = notificationCleanerActivity;
    }

    @Override
    public int compare(AppInfo appInfo, AppInfo appInfo2) {
        // A null name on either side throws NullPointerException.
        return appInfo.getAppName().compareTo(appInfo2.getAppName());
    }
}
