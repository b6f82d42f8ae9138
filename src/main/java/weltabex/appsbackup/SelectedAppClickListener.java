/*
 * Starts a backup of the first entry in the fragment's selected list, which must be non-empty for
 * get(0) to succeed.
 */
package weltabex.appsbackup;

import android.view.View;

class SelectedAppClickListener implements View.OnClickListener {
    final InstalledAppsFragment fragment;

    SelectedAppClickListener(InstalledAppsFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(View view) {
        fragment.startBackup(fragment.selected.get(0));
    }
}
