/*
 * Posted by ToolFragment.requestUsageAccess with a 1500 ms delay. It opens the permission prompt
 * activity with the app lock permission message, read from the fragment's resources.
 */
package com.galrifen.cleaner.fragments;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.permissionpromp.PermissionUtil;

class ToolPermissionPromptRunnable implements Runnable {
    final ToolFragment toolFragment;

    ToolPermissionPromptRunnable(ToolFragment toolFragment) {
        this.toolFragment = toolFragment;
    }

    @Override
    public void run() {
        PermissionUtil.startPermissionActivity(this.toolFragment.getActivity(), this.toolFragment.getResources().getString(R.string.applock_permission_msg));
    }
}
