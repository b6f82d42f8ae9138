/*
 * Opens the fragment's options dialog for a long-pressed row, passing the row's view for the
 * details transition.
 */
package weltabex.appsbackup;

import android.view.View;
import android.widget.AdapterView;

class AppItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final BackupAppsFragment fragment;

    AppItemLongClickListener(BackupAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(final AdapterView<?> parent,
                                   final View view, final int position, final long id) {
        fragment.showOptionsDialog(position, view);
        // AppsAdapter's dispatch discards this result; the holder's own onLongClick decides
        // whether the press is consumed.
        return true;
    }
}
