/*
 * Gson model of one ad creative, with its type, a src value or an html body, a click link and a
 * campaign type, each read from its JSON key.
 */
package app.promo.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdCreative {

    @SerializedName("type")
    @Expose
    public String type;
    @SerializedName("src")
    @Expose
    public String src;
    @SerializedName("html")
    @Expose
    public String html;
    @SerializedName("clicklink")
    @Expose
    public String clickLink;
    @SerializedName("campType")
    @Expose
    public String campType;
}
