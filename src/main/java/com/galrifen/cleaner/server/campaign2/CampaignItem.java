/*
 * Describes one campaign entry as read from JSON by Gson, with each serialized name as the wire
 * key. CampaignAllActivity picks how to show an entry from isLarge, type and addId, and fills text
 * rows from the text and color fields. The click listeners open clickUrl for URL entries or pageId
 * for DEEPLINK entries.
 */
package com.galrifen.cleaner.server.campaign2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CampaignItem {
    @Expose
    @SerializedName("clickurl")
    public String clickUrl;

    /**
     * The wire key is btton_text_color while the Java name differs; the key must match the JSON
     * exactly for the value to be read.
     */
    @Expose
    @SerializedName("btton_text_color")
    public String button_text_color;

    @Expose
    @SerializedName("priority")
    public String priority;

    @Expose
    @SerializedName("imageUrl")
    public String imageUrl;

    @Expose
    @SerializedName("header_text_color")
    public String headerTextColor;

    @Expose
    @SerializedName("type")
    public String type;

    @Expose
    @SerializedName("addId")
    public String addId;

    @Expose
    @SerializedName("is_large")
    public boolean isLarge;


    @Expose
    @SerializedName("format")
    public String format;





    @Expose
    @SerializedName("pageId")
    public String pageId;

    @Expose
    @SerializedName("layout_bgcolor")
    public String layoutBgColor;

    @Expose
    @SerializedName("header_text")
    public String headerText;

    @Expose
    @SerializedName("footer_text_color")
    public String footerTextColor;

    @Expose
    @SerializedName("footer_text")
    public String footerText;

    @Expose
    @SerializedName("button_text")
    public String buttonText;

    @Expose
    @SerializedName("btton_color")
    public String buttonColor;







}
