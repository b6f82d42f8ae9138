package com.galrifen.cleaner.packages;

/**
 * This class is having App info which is updated in database as well.
 */
public class AppInfo {

    public String iconPath;
    // 0 for install 1 for removed
    public int changeType;
    public String appName;
    public long sizeBytes;
    public long installTime;
    public String packageName;
    public String versionCode;


    /**
     * Equality uses packageName alone, so install and removal records for the same package compare
     * equal.
     */
    @Override
    public boolean equals(Object another) {
        if (!(another instanceof AppInfo)) {
            return false;
        } else {
            AppInfo other = (AppInfo) another;
            if (packageName.equals(other.packageName)) {
                return true;
            }
            return false;
        }
    }
}
