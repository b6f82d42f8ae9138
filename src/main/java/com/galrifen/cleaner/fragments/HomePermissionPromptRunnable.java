/*
 * Runs 500 ms after HomeFragment.requestUsageAccess opens the usage-access settings. It starts the
 * permission prompt activity with the app lock permission message, read from the fragment's
 * resources.
 */
package com.galrifen.cleaner.fragments;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.permissionpromp.PermissionUtil;

class HomePermissionPromptRunnable implements Runnable {
    final HomeFragment homeFragment;

    HomePermissionPromptRunnable(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    /**
     * Opens the Permission Prompt for Applock
     */
    @Override
    public void run() {
        PermissionUtil.startPermissionActivity(this.homeFragment.getActivity(), this.homeFragment.getResources().getString(R.string.applock_permission_msg));
    }
}
