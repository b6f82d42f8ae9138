/*
 * Filters the apps on every text change through BackupActivity.filterApps. Submitting does nothing
 * extra, and returning false leaves the SearchView's default handling in place.
 */
package weltabex.appsbackup;

import androidx.appcompat.widget.SearchView;

class SearchQueryListener implements SearchView.OnQueryTextListener {
    final  BackupActivity backupActivity;

    SearchQueryListener(BackupActivity activity) {
        this.backupActivity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        this.backupActivity.filterApps(newText);
        return false;
    }
}
