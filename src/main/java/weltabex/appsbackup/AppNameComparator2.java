package weltabex.appsbackup;

import java.util.Comparator;

class AppNameComparator2 implements Comparator<AppInfo> {
    final InstalledAppsFragment fragment;

    AppNameComparator2(InstalledAppsFragment f) {
        fragment = f;
    }

    @Override
    public int compare(AppInfo lhs, AppInfo rhs) {
        // Uses String.compareTo, so ordering is case-sensitive: "Zoo" sorts before "apple". A null
        // name throws.
        return lhs.getAppName().compareTo(rhs.getAppName());
    }
}
