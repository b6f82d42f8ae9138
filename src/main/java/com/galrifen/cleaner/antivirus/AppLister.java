/*
 * Builds AppInfo records for the packages the Android PackageManager reports, optionally leaving
 * out system apps. Each record copies the label, package name, versions and the APK path that the
 * scan opens later.
 */
package com.galrifen.cleaner.antivirus;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class AppLister {

    java.util.List<String> scannedPaths = new ArrayList<String>();
    private Context cx;


    public AppLister(Context cx) {
        this.cx = cx;

    }

    public List<AppInfo> listInstalledApps(boolean includeSystemApps) {
        List<AppInfo> appList = new ArrayList<AppInfo>();

        PackageManager packageManager = cx.getPackageManager();

        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0);

        for (int i = 0; i < installedPackages.size(); i++) {
            PackageInfo p = installedPackages.get(i);
            ApplicationInfo applicationInfo = p.applicationInfo;

            // FLAG_SYSTEM is bit 1, so the masked value is only 0 or 1; with includeSystemApps
            // false, only packages with the bit clear pass. Example: flags 0x81 mask to 1 and the
            // package is skipped.
            if (includeSystemApps || ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 1)) {

                AppInfo app = new AppInfo();

                // loadLabel gives the display name that the scan service shows in its progress
                // messages.
                app.setTitle(p.applicationInfo.loadLabel(packageManager).toString());
                app.setPackageName(p.packageName);
                app.setVersionName(p.versionName);
                app.setVersionCode(p.versionCode);
                app.setSourceDir(applicationInfo.sourceDir);

                appList.add(app);
            }
        }
        return appList;
    }

}
