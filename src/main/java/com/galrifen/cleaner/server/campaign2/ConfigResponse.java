/*
 * Top-level shape of a configuration reply: a status code and message, lists of campaign entries,
 * icons and page configs, and one set of feature flags.
 */
package com.galrifen.cleaner.server.campaign2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ConfigResponse {
    @Expose
    @SerializedName("status")
    public int status;

    @Expose
    @SerializedName("message")
    public String message;

    /**
     * The lists start empty and features starts as an instance, so a reply without these keys
     * leaves them non-null.
     */
    @Expose
    @SerializedName("response")
    public List<CampaignItem> response = new ArrayList<>();

    @Expose
    @SerializedName("icons")
    public List<IconItem> icons = new ArrayList<>();


    @Expose
    @SerializedName("pageconfig")
    public List<PageConfig> pageConfigs = new ArrayList<>();


    @Expose
    @SerializedName("features")
    public FeatureFlags features = new FeatureFlags();

}
