/*
 * Maps a page identifier to a page name and an ad configuration string, one per element of the
 * pageconfig list in ConfigResponse.
 */
package com.galrifen.cleaner.server.campaign2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PageConfig {

    @Expose
    @SerializedName("pageId")
    public String pageId;

    @Expose
    @SerializedName("pageName")
    public String pageName;

    @Expose
    @SerializedName("adConfig")
    public String adConfig;
}
