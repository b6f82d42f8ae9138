/*
 * Holds one process-wide Context in a static field and uses it to check whether this app's
 * usage-stats app op is allowed and to open the system usage-access settings screen; setContext
 * must be called before either.
 */
package com.galrifen.cleaner.appusages;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

class UsageAccessHelper {
    /**
     * Null until setContext runs; both other methods dereference it and would throw.
     */
    private static Context mContext;

    static void setContext(Context context){
        mContext = context;
    }

    static boolean hasUsageAccess() {
        AppOpsManager appOpsManager = (AppOpsManager) mContext.getSystemService(Context.APP_OPS_SERVICE);

        if (appOpsManager != null) {
            int appOpsMode;
            int myUid = android.os.Process.myUid();
            String packageName = mContext.getPackageName();
            appOpsMode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, myUid, packageName);
            return appOpsMode == AppOpsManager.MODE_ALLOWED;
        }

        return false;
    }

    /**
     * Sends Intent with action {@link Settings#ACTION_USAGE_ACCESS_SETTINGS}
     * that opens the usage access settings page where
     * user can grant {@link android.Manifest.permission#PACKAGE_USAGE_STATS} permission
     */
    static void requestPermission() {
        // setFlags replaces all flags with NEW_TASK, which is needed when the stored Context is
        // not an Activity.
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
