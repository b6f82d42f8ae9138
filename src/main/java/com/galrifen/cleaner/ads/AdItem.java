/*
 * Holds one ad entry as Gson reads it from JSON, with its display style and the apps it lists. It
 * orders entries by priority, so a sort puts lower numbers first.
 */
package com.galrifen.cleaner.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdItem implements Comparable<AdItem>{
    @Expose
    @SerializedName("adId")
    public int adId;

    @Expose
    @SerializedName("type")
    public int type;

    @Expose
    @SerializedName("priority")
    public int priority;

    @Expose
    @SerializedName("title")
    public String title;        // 标题

    @Expose
    @SerializedName("titleColor")
    public String titleColor;

    @Expose
    @SerializedName("titleBold")
    public int titleBold;

    @Expose
    @SerializedName("hasFooter")
    public boolean hasFooter;

    @Expose
    @SerializedName("bgColor")
    public String bgColor;      // 背景色

    @Expose
    @SerializedName("image")
    public String image;

    /**
     * Starts as an empty list so that an item made in code has one. A parsed JSON array replaces
     * it.
     */
    @Expose
    @SerializedName("appList")
    public List<AdAppInfo> appList=new ArrayList<>();

    @Override
    public int compareTo(AdItem another) {
        // Compares with branches rather than subtraction. For example, 3 against 5 gives -1, and
        // equal priorities give 0.
        if (priority > another.priority) {
            return 1;
        } else if(priority < another.priority) {
            return -1;
        } else {
            return 0;
        }
    }
}
