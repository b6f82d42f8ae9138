/*
 * Checks whether the app may read usage statistics, and opens the permission prompt activity from
 * any context.
 */
package com.galrifen.cleaner.permissionpromp;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtil {
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean hasUsageAccess(Context context) {
        // Below API 21 the answer is always false. Otherwise MODE_ALLOWED grants, MODE_DEFAULT
        // defers to the PACKAGE_USAGE_STATS permission check, and any other mode denies.
        if (Build.VERSION.SDK_INT >= 21) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    android.os.Process.myUid(), context.getPackageName());
            boolean granted = mode == AppOpsManager.MODE_ALLOWED;

            if (mode == AppOpsManager.MODE_DEFAULT) {
                granted = (context.checkCallingOrSelfPermission(android.Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED);
            }

            return granted;
        } else {
            return false; //Api level lower don't have access
        }
    }

    public static void startPermissionActivity(Context context, String title) {
        // FLAG_ACTIVITY_NEW_TASK lets a non-activity context start the prompt, and the title
        // travels under the key PermissionActivity reads.
        context.startActivity(new Intent(context, PermissionActivity.class)
                .putExtra("_permission_title", title)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
