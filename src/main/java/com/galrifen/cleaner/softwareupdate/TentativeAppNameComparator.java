/*
 * Orders AppInfo entries by display name ignoring case, so "alpha" sorts before "Beta"; both names
 * must be non-null because toString is called on each.
 */
package com.galrifen.cleaner.softwareupdate;

import com.galrifen.cleaner.util.AppInfo;

import java.util.Comparator;

class TentativeAppNameComparator implements Comparator<AppInfo>{

    final TentativeAppsFragment.LoadAppsTask loadAppsTask;

    TentativeAppNameComparator(TentativeAppsFragment.LoadAppsTask loadAppsTask) {
        this.loadAppsTask = loadAppsTask;
    }

    @Override
    public int compare (AppInfo a, AppInfo b)
    {
        return a.getAppName().toString().compareToIgnoreCase(b.getAppName().toString());
    }
}
