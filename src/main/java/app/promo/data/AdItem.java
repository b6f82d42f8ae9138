package app.promo.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One in-house ad of the master config: the place it fills and the key the ad server knows it by.
 * A slot's items are tried in the order given.
 */
public class AdItem {

    /** banner_header, banner_footer, banner_large, banner_rectangle, native_medium, native_large,
     * full_launch, full_exit or full_navigation. */
    @SerializedName("slot")
    @Expose
    public String slot;
    @SerializedName("ad_key")
    @Expose
    public String adKey;
    /** Full page ads: the kind of page asked for. */
    @SerializedName("type")
    @Expose
    public String type;
    /** Full page ads: seconds before the page can be closed. */
    @SerializedName("time_to_show")
    @Expose
    public String timeToShow;
}
