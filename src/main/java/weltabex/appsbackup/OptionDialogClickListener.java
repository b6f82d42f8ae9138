/*
 * Handles the installed-app options dialog. Choice 0 launches the app, 1 stores the position and
 * starts a backup, and 2 opens its details with a transition from the pressed view; other indexes
 * do nothing. The dialog is dismissed first, and the item is read from the adapter at the saved
 * position when the choice is made.
 */
package weltabex.appsbackup;

import android.content.DialogInterface;
import android.view.View;

class OptionDialogClickListener implements DialogInterface.OnClickListener {
    final InstalledAppsFragment fragment;
    final int position;
    final View anchorView;

    OptionDialogClickListener(InstalledAppsFragment f, int pos, View v) {
        fragment = f;
        position = pos;
        anchorView = v;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppInfo item = fragment.adapter.getItem(position);
        if (which == 0) {
            InstalledAppsFragment.launchApp(fragment.getActivity(), item.getPackageName());
        } else if (which == 1) {
            fragment.selectedPosition = position;
            AppInfo item2 = fragment.adapter.getItem(position);
            fragment.startBackup(item2);
        } else if (which == 2) {
            TransitionHelper.startDetailsWithTransition(fragment.getActivity(), anchorView, item);
        }
    }
}
