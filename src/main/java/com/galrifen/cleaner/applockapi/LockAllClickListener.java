/*
 * Toggles every app's lock at once, and the button's label text also serves as the stored mode.
 * Locking marks all states true and, on the active tab, fills lockedSystemApps with package names.
 * It then switches the label to "Unlock All", saves the active flag and adds the gallery
 * activities. Unlocking reverses each of these steps.
 */
package com.galrifen.cleaner.applockapi;

import android.view.View;
import android.widget.TextView;

import com.galrifen.cleaner.R;

class LockAllClickListener implements View.OnClickListener {
    final AppLockActivity activity;
    LockAllClickListener(AppLockActivity activity){
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {

        // getLockStates returns the adapter's own array, so the writes below change the adapter's
        // state directly and notifyDataSetChanged redraws it.
        if (activity.mAdapter.getLockStates() != null) {
            activity.checkedStates = activity.mAdapter.getLockStates();
        }
        // Only the exact text "Lock All" takes the lock branch; any other label unlocks.
        if (activity.lockAllText.getText().toString().equals("Lock All")) {
            for (int i = 0; i < activity.checkedStates.length; i++) {
                activity.checkedStates[i] = true;
                if (activity.active) {
                    // Index i of checkedStates is paired with appList entry i, and
                    // lockedSystemApps stores that app's package name. This matches the adapter's
                    // lockList format: package name when locked, "unlock" otherwise.
                    activity.lockedSystemApps.set(i, activity.appList.get(i).getPackageName());
                }
            }
            activity.mAdapter.notifyDataSetChanged();
            TextView lockAllText = activity.lockAllText;
            if (lockAllText != null)
                lockAllText.setText("Unlock All");
            activity.galleryLockButton.setBackgroundResource(R.drawable.ic_launcher);
            activity.app_name.setTextColor(activity.getResources().getColor(R.color.mygreen));
            activity.lockPrefs.setActive(activity.context, true);
            activity.addGalleryActivities();
        } else {
            // With an empty array the loop is skipped, but the label, preference and gallery
            // changes below still run.
            if (activity.checkedStates.length > 0) {
                for (int i = 0; i < activity.checkedStates.length; i++) {
                    activity.checkedStates[i] = false;
                    if (activity.active) {
                        activity.lockedSystemApps.set(i, "unlock");
                    }
                }
            }
            activity.mAdapter.notifyDataSetChanged();
            activity.lockAllText.setText("Lock All");
            activity.lockPrefs.setActive(activity.context, false);
            activity.galleryLockButton.setBackgroundResource(R.drawable.ic_launcher);
            activity.app_name.setTextColor(activity.getResources().getColor(R.color.dark_grey));
            activity.removeGalleryActivities();
        }
    }
}
