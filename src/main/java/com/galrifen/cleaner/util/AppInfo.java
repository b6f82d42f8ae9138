/*
 * Mutable record of an app's name, package, category, version, icon, path, size and timestamp,
 * filled field by field through setters.
 */
package com.galrifen.cleaner.util;

import android.graphics.drawable.Drawable;

public class AppInfo {
    /**
     * Kept as a CharSequence, so getAppName returns whatever was set, or null before setAppName.
     */
    private CharSequence appName;
    private String category;
    private String packageName;
    private String version;
    /**
     * Stored as given; getImage returns the same Drawable reference, or null until setImage.
     */
    private Drawable image;
    private String path;
    /**
     * size is public, read and written directly; setAppSize sets the same field.
     */
    public long size;
    /**
     * Set only through setTimestamp; stays 0 when never set.
     */
    private long timestamp;

    /**
     * Leaves every field at its default: null references and zero size and timestamp.
     */
    public AppInfo() {

    }

    public void setAppSize(long size) {
        this.size = size;
    }

    public void setTimestamp(long timestamp){
        this.timestamp = timestamp;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAppName(CharSequence appName) {
        this.appName = appName;
    }

    public CharSequence getAppName() {
        return appName;
    }

    public Drawable getImage() {
        return image;
    }

    public String getPath() {
        return path;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getCategory() {
        return category;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }
}
