/*
 * Gson mapping for the default ad block; its "list" key holds ad items and starts empty when the
 * key is absent.
 */
package com.galrifen.cleaner.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DefaultAdsList {
    @SerializedName("list")
    @Expose
    public List<AdItem> list = new ArrayList<>();
}
