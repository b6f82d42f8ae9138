/*
 * A Gson-mapped ad configuration holding a default ad list and a main ad list.
 */
package com.galrifen.cleaner.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AdsConfig {
    @SerializedName("default")
    @Expose
    public DefaultAdsList defaultAds;
    /**
     * The list starts empty, so JSON that has no "list" key leaves it empty rather than null.
     */
    @SerializedName("list")
    @Expose
    public List<AdItem> ads = new ArrayList<>();
}
