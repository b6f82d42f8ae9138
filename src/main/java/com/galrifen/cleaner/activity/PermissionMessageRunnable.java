/*
 * Runnable that MainActivity.requestUsageAccess posts with a delay. It opens PermissionUtil's
 * permission activity with the app context and the applock_permission_msg text.
 */
package com.galrifen.cleaner.activity;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.permissionpromp.PermissionUtil;

class PermissionMessageRunnable implements Runnable {

    final MainActivity mainActivity;

    PermissionMessageRunnable(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void run() {
        PermissionUtil.startPermissionActivity(mainActivity.getApplicationContext(), mainActivity.getResources().getString(R.string.applock_permission_msg));
    }
}
