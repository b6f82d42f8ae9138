/*
 * Gson-serialized record of one app's label, package name and version name, written under the keys
 * on each field.
 */
package com.galrifen.cleaner.softwareupdate.appdetails;

import com.google.gson.annotations.SerializedName;

public class AppDetail {

    @SerializedName("app_name")
    public String app_name;

    @SerializedName("currentversion")
    public String currentVersion ;

    @SerializedName("package_name")
    public String packageName;

    /**
     * Takes the label, the package, then the version.
     */
    public AppDetail(String app_name, String packageName, String currentVersion) {
        this.app_name = app_name;
        this.currentVersion = currentVersion;
        this.packageName = packageName;
    }

}
