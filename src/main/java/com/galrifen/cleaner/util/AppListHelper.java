package com.galrifen.cleaner.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the installed and running apps through PackageManager and ActivityManager, and opens an
 * app, its store page or its system info page.
 */
public class AppListHelper {

    private final Context context;
    private final PackageManager packageManager;

    public AppListHelper(Context context) {
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    /**
     * One launcher entry per app: an app with several launcher activities is listed once.
     */
    public List<ResolveInfo> getInstalledApps() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> apps = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (ResolveInfo info : packageManager.queryIntentActivities(launcher, 0)) {
            if (seen.add(info.activityInfo.packageName)) {
                apps.add(info);
            }
        }
        return apps;
    }

    /**
     * One entry per package of every running process, this app left out. Packages that
     * PackageManager cannot resolve are skipped, so every entry has an icon. Newer Android versions
     * report only this app's own processes, so the list is then usually empty.
     */
    public ArrayList<AppEntry> getRunningApps() {
        ArrayList<AppEntry> apps = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        seen.add(context.getPackageName());
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes == null) {
            return apps;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Without a package list, the process name up to any ":" suffix names the package.
            String[] packages = process.pkgList != null ? process.pkgList : new String[]{process.processName.split(":")[0]};
            for (String packageName : packages) {
                if (packageName == null || !seen.add(packageName)) {
                    continue;
                }
                try {
                    AppEntry entry = new AppEntry(packageManager, packageManager.getApplicationInfo(packageName, 0));
                    entry.setAppPackageName(packageName);
                    apps.add(entry);
                } catch (PackageManager.NameNotFoundException e) {
                    System.out.println("AppListHelper.getRunningApps " + e);
                }
            }
        }
        return apps;
    }

    /**
     * True while the screen is not closing and there is at least one running app to show.
     * loadRunningApps and getCallback ask the same.
     */
    public boolean isReady(Context screen) {
        return !(screen instanceof Activity && ((Activity) screen).isFinishing()) && !getRunningApps().isEmpty();
    }

    public boolean loadRunningApps(Context screen) {
        return isReady(screen);
    }

    public boolean getCallback(Context screen) {
        return isReady(screen);
    }

    // System apps, including updated ones.
    public boolean isSystemApp(ApplicationInfo applicationInfo) {
        return (applicationInfo.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
    }

    public String formatSize(long bytes) {
        return DeviceStats.formatFileSize(bytes, true);
    }

    /**
     * "granted" when this app has usage access, which it needs to see other apps' use, otherwise
     * "denied".
     */
    public String getStatus() {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        return mode == AppOpsManager.MODE_ALLOWED ? "granted" : "denied";
    }

    // Opens the system "App info" page of the package.
    public void openAppInfo(String packageName, Context from) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        start(from, intent);
    }

    /**
     * Starts the package's launcher activity. A package without one, or no longer installed, is
     * left alone.
     */
    public void launchApp(String packageName) {
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent != null) {
            start(context, intent);
        }
    }

    /**
     * Opens the package's page in the store app, or on the web where no store app is installed.
     * It also works for a package that is no longer installed.
     */
    public void openApp(String packageName) {
        try {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    // A Context that is not an Activity needs a new task to start an activity.
    private void start(Context from, Intent intent) {
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }
}
