/*
 * Plain holder for one installed package's label, package name, version name and code, and APK
 * path; AppLister fills it and the scan service reads it when scanning, reporting progress and
 * writing the report.
 */
package com.galrifen.cleaner.antivirus;

public class AppInfo {
    private String title;
    private String packageName;
    private String versionName;
    private int versionCode;
    /**
     * Path of the package's APK file, which the scan service passes to FileScanner.scanArchive.
     */
    private String sourceDir;

    public String getVersionName() {
        return versionName;
    }

    public String getSourceDir() {
        return sourceDir;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setSourceDir(String sourceDir) {
        this.sourceDir = sourceDir;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getTitle() {
        return title;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
