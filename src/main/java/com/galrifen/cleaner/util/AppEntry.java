/*
 * Holds one installed app's data for a list: package name, size, uid and a selection flag, with
 * the icon loaded on demand from the package manager.
 */
package com.galrifen.cleaner.util;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

public class AppEntry {

    public AppEntry(PackageManager packageManager, ApplicationInfo applicationInfo) {
        this.packageManager = packageManager;
        this.applicationInfo = applicationInfo;
    }

    public AppEntry() {

    }

    private PackageManager packageManager;

    /**
     * Public and written directly; starts false.
     */
    public boolean selected = false;

    private ApplicationInfo applicationInfo;

    private String appPackageName;

    private double sizeMb;

    private int uid;

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setSizeMb(double sizeMb) {
        this.sizeMb = sizeMb;
    }

    /**
     * Asks the package manager on each call instead of caching; needs the two-argument
     * constructor, since the empty one leaves both fields null.
     */
    public Drawable getAppIcon() {
        return packageManager.getApplicationIcon(applicationInfo);
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }
}
