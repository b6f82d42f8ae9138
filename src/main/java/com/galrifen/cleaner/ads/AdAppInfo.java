/*
 * A Gson-mapped description of one advertised app, with each field bound to a JSON key by
 * @SerializedName. AdsViewWrapper reads these fields to fill an ad slot's icon, name, rating and
 * button. Colours are kept as strings that it passes to Color.parseColor, and the two bold flags
 * take effect only when they equal 1.
 */
package com.galrifen.cleaner.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdAppInfo {
    /**
     * The package id is passed to the installed-app check, which decides whether the button shows
     * the launch label or buttonText.
     */
    @SerializedName("pkgId")
    @Expose
    public String packageId;
    @SerializedName("iconURL")
    @Expose
    public String iconUrl;
    @SerializedName("downloadURL")
    @Expose
    public String downloadUrl;
    /**
     * Rating is a string; it is shown only when it is non-empty, and it must parse as a float.
     */
    @SerializedName("rating")
    @Expose
    public String rating;
    @SerializedName("nameText")
    @Expose
    public String appName;
    @SerializedName("buttonText")
    @Expose
    public String buttonText;
    @SerializedName("buttonColor")
    @Expose
    public String buttonColor;
    @SerializedName("buttonBgColor")
    @Expose
    public String buttonBgColor;
    @SerializedName("nameColor")
    @Expose
    public String nameColor;
    @SerializedName("buttonBold")
    @Expose
    public int buttonBold;
    @SerializedName("nameBold")
    @Expose
    public int nameBold;


}
