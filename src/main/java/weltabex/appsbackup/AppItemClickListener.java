/*
 * Starts installing the backed-up APK of the tapped row.
 */
package weltabex.appsbackup;

import android.view.View;
import android.widget.AdapterView;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    final BackupAppsFragment fragment;

    AppItemClickListener(BackupAppsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
                            final int position, final long id) {
        // The adapter passes the holder's adapter position, which RecyclerView gives as -1 when
        // the holder has no current position; such taps are ignored.
        if (position < 0) {
            return;
        }
        AppInfo info = fragment.adapter.getItem(position);
        AppUtils.installApk(fragment.getActivity(), info.getPath());
    }
}
