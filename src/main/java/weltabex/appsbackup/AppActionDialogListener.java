/*
 * Handles the choice made in an app's options dialog: index 0 installs the backed-up APK, 1 opens
 * its details with a transition, 2 shares the file and 3 deletes it. The app is looked up in the
 * fragment's adapter by the position captured when the dialog was built. The delete path changes
 * lists and state held by both the fragment and its BackupActivity.
 */
package weltabex.appsbackup;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

class AppActionDialogListener implements DialogInterface.OnClickListener {
    final BackupAppsFragment fragment;
    final int position;
    final View fview;

    AppActionDialogListener(BackupAppsFragment fragment, int position, View fview) {
        this.fragment = fragment;
        this.position = position;
        this.fview = fview;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        AppInfo info = fragment.adapter.getItem(position);
        // The which values follow the order of the dialog's items, and any other value does
        // nothing.
        switch (which) {
            case 0:
                // The app is recorded in the fragment's selected collection before the installer
                // is started.
                fragment.selected.add(info);
                AppUtils.installApk(fragment.getActivity(), info.getPath());
                break;
            case 1:
                TransitionHelper.startDetailsWithTransition(fragment.getActivity(), fview, info);
                break;
            case 2:
                // Sharing takes a list of paths; here it holds only this app's APK.
                List<String> list = new ArrayList<String>();
                list.add(info.getPath());

                ((BackupActivity) fragment.getActivity()).shareFiles(list, null);
                break;
            case 3:
                // Nothing changes unless the file is actually removed; a failed delete leaves the
                // lists and activity state as they were.
                if (new File(info.getPath()).delete()) {
                    ((BackupActivity) fragment.getActivity()).hasPendingRestores = true;
                    ((BackupActivity) fragment.getActivity()).restoreApps.add(info);
                    new MediaScanner(fragment.getContext(), new File(
                            info.getPath()));
                    // While a search filters the tab the adapter shows its own list, so the app
                    // leaves both lists (one list when unfiltered).
                    fragment.apps.remove(info);
                    fragment.adapter.items.remove(info);
                    // The removal is announced at the dialog's captured position, so that position
                    // must still be this app's index in the adapter.
                    fragment.adapter.notifyItemRemoved(position);
                    Toast.makeText(fragment.getActivity(), "Deleted", Toast.LENGTH_SHORT).show();
                    // The empty view is driven by the fragment's full list, not by the adapter's
                    // filtered one.
                    if (fragment.apps.size() == 0)
                        fragment.emptyView.setVisibility(View.VISIBLE);

                }
                break;

        }

    }
}
