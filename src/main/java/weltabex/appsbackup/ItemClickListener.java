/*
 * Tapping an installed app stores its position on InstalledAppsFragment, then starts a backup of
 * the adapter's item at that position.
 */
package weltabex.appsbackup;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final InstalledAppsFragment fragment;

    ItemClickListener(InstalledAppsFragment f) {
        fragment = f;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long id) {
        fragment.selectedPosition = position;
        AppInfo item = fragment.adapter.getItem(position);
        fragment.startBackup(item);
    }
}
