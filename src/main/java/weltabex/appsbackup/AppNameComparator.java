/*
 * Sorts apps by name with String.compareTo, which is case-sensitive, so "Zoo" sorts before
 * "apple".
 */
package weltabex.appsbackup;

import java.util.Comparator;

class AppNameComparator implements Comparator<AppInfo> {
    final BackupAppsFragment fragment;

    AppNameComparator(BackupAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(AppInfo lhs, AppInfo rhs) {
        return lhs.getAppName().compareTo(rhs.getAppName());
    }
}
