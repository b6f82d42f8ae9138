/*
 * Collects a snapshot of device and app details for Gson, with each serialized name as the wire
 * key. Construction fills every field at once: appId from AppConfig, most others from DeviceUtils,
 * and uniqueId from DeviceRegistry.
 */
package com.galrifen.cleaner.server.device;

import android.content.Context;

import app.fcm.DeviceRegistry;
import app.utils.device.DeviceUtils;
import app.promo.data.AppConfig;

import com.google.gson.annotations.SerializedName;

public class DeviceInfo {
    /**
     * The field initializer runs before the constructor body, so appId is set even though the
     * constructor never assigns it.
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

    @SerializedName("dversion")
    public String dVersion;

    @SerializedName("unique_id")
    public String uniqueId;


    public DeviceInfo(Context context) {
        this.country = DeviceUtils.getCountry(context);
        this.screen = DeviceUtils.getScreen(context);
        // The launch count comes from DeviceUtils without a context, unlike the other values.
        this.launchCount = DeviceUtils.getLaunchCount();
        this.version = DeviceUtils.getVersion(context);
        this.osVersion = DeviceUtils.getOsVersion(context);
        this.dVersion = DeviceUtils.getDeviceVersion(context);

        this.uniqueId = new DeviceRegistry(context).getUniqueId();
    }


}
