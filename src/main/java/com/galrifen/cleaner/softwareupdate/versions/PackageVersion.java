/*
 * Gson model pairing a package name with a version string, under the keys package_name and
 * version.
 */
package com.galrifen.cleaner.softwareupdate.versions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PackageVersion {

    @Expose
    @SerializedName("package_name")
    public String packageName;

    @Expose
    @SerializedName("version")
    public String version;

}
