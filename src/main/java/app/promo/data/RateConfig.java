/*
 * Gson model shaped like LaunchRates but keyed rate, full, exit and removeads; each string stays
 * null when its key is missing.
 */
package app.promo.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RateConfig {
    @SerializedName("rate")
    @Expose
    public String rate;
    @SerializedName("full")
    @Expose
    public String full;
    @SerializedName("exit")
    @Expose
    public String exit;
    @SerializedName("removeads")
    @Expose
    public String removeAds;
}
