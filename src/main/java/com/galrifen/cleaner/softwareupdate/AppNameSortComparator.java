/*
 * Orders AppInfo items by label, ignoring case, so "apple" sorts before "Banana". Every item needs
 * a non-null name, or toString throws.
 */
package com.galrifen.cleaner.softwareupdate;

import com.galrifen.cleaner.util.AppInfo;

import java.util.Comparator;

class AppNameSortComparator implements Comparator<AppInfo> {
    final UpdateAppsFragment.UpdateLoadTask task;

    AppNameSortComparator(UpdateAppsFragment.UpdateLoadTask loadTask) {
        this.task = loadTask;
    }

    @Override
    public int compare(AppInfo first, AppInfo second) {
        return first.getAppName().toString().compareToIgnoreCase(second.getAppName().toString());
    }
}
