/*
 * Collects device and app facts into an object Gson can serialise under snake-case or lowercase
 * keys. The constructor fills country, screen, launch count, version and OS version from
 * DeviceUtils, and takes the type from the caller.
 */
package app.promo.data;

import android.content.Context;

import app.utils.device.DeviceUtils;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {

    /**
     * Set from AppConfig by the field initializer, which runs before the constructor body.
     */
    @SerializedName("app_id")
    public String appId = AppConfig.APP_ID;
    @SerializedName("country")
    public String country;
    @SerializedName("screen")
    public String screen;
    @SerializedName("launchcount")
    public String launchCount;
    @SerializedName("version")
    public String version;
    @SerializedName("osversion")
    public String osVersion;
    @SerializedName("type")
    public String type;

    public DeviceInfo(Context context, String appType) {
        this.country = DeviceUtils.getCountry(context);
        this.screen = DeviceUtils.getScreen(context);
        this.launchCount = DeviceUtils.getLaunchCount();
        this.version = DeviceUtils.getVersion(context);
        this.osVersion = DeviceUtils.getOsVersion(context);
        this.type = appType;
    }
}
