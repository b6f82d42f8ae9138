/*
 * Checks and requests usage-stats access with a Context passed on each call, so unlike
 * UsageAccessHelper it keeps no state.
 */
package com.galrifen.cleaner.appusages;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class UsageAccessChecker {
    public boolean hasUsageAccess(Context context) {
        // A null context or an API level below KitKat yields false without querying app ops.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (appOpsManager == null) {
            return false;
        }
        int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), context.getPackageName());
        // Only MODE_ALLOWED counts; MODE_DEFAULT or MODE_IGNORED give false.
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public void openUsageAccessSettings(Context context) {
        Intent intent = new Intent(new Intent(android.provider.Settings.ACTION_USAGE_ACCESS_SETTINGS));
        // NEW_TASK lets a non-Activity context start the screen, and CLEAR_TASK with it clears
        // that task first.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
