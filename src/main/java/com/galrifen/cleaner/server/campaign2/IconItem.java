/*
 * Describes one icon entry from the icons list of ConfigResponse: image source and caption,
 * colors, click target and priority, all kept as raw strings.
 */
package com.galrifen.cleaner.server.campaign2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IconItem {

    @SerializedName("src")
    @Expose
    public String src;

    @SerializedName("textcolor")
    @Expose
    public String textcolor;

    @SerializedName("headertext")
    @Expose
    public String headerText;

    @SerializedName("subtype")
    @Expose
    public String subtype;

    @SerializedName("srctext")
    @Expose
    public String srcText;

    @SerializedName("id")
    @Expose
    public String id;

    @SerializedName("priority")
    @Expose
    public String priority;

    @SerializedName("bgcolor")
    @Expose
    public String bgColor;

    @SerializedName("clickurl")
    @Expose
    public String clickUrl;


    @SerializedName("description")
    @Expose
    public String description;


    /**
     * The wire key here is page_id, unlike CampaignItem, which reads pageId; each key must match
     * its own JSON.
     */
    @SerializedName("page_id")
    @Expose
    public String pageId;

}
