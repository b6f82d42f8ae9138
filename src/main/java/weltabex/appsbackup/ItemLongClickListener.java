/*
 * Long-pressing an installed app opens the fragment's options dialog for that position; returning
 * true consumes the event so no click follows.
 */
package weltabex.appsbackup;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final InstalledAppsFragment fragment;

    ItemLongClickListener(InstalledAppsFragment f) {
        fragment = f;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapter, View v, int pos, long id) {
        fragment.showOptionsDialog(pos, v);
        return true;
    }
}
