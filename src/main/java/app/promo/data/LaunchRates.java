/*
 * Gson model of four values keyed launch_rate, launch_full, launch_exit and launch_removeads, kept
 * as raw strings and null when a key is absent.
 */
package app.promo.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LaunchRates {

    @SerializedName("launch_rate")
    @Expose
    public String launchRate;
    @SerializedName("launch_full")
    @Expose
    public String launchFull;
    @SerializedName("launch_exit")
    @Expose
    public String launchExit;
    @SerializedName("launch_removeads")
    @Expose
    public String launchRemoveAds;
}
