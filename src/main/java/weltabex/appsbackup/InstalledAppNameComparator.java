/*
 * Orders AppInfo by app name with String.compareTo, which is case-sensitive, so names starting in
 * uppercase sort before lowercase ones.
 */
package weltabex.appsbackup;

import java.util.Comparator;

class InstalledAppNameComparator implements Comparator<AppInfo> {
    final InstalledAppsFragment fragment;

    InstalledAppNameComparator(InstalledAppsFragment f) {
        fragment = f;
    }

    @Override
    public int compare(AppInfo lhs, AppInfo rhs) {
        return lhs.getAppName().compareTo(rhs.getAppName());
    }
}
