/*
 * Builds the body of a software-update request from device facts supplied by DeviceUtils and
 * DeviceRegistry, plus one AppDetail per requested package. The constructor fills every field at
 * once and looks up each package's label and version in PackageManager, so the object can be
 * serialized with Gson as soon as it exists.
 */
package com.galrifen.cleaner.softwareupdate.appdetails;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.promo.data.AppConfig;
import app.fcm.DeviceRegistry;
import app.utils.device.DeviceUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UpdateRequest {

    @SerializedName("unique_id")
    @Expose
    public String uniqueId;

    /**
     * Fixed per build from AppConfig rather than read from the device.
     */
    @SerializedName("app_id")
    public String appId = AppConfig.APP_ID;

    @SerializedName("virtual_id")
    public String virtualId;

    @SerializedName("country")
    public String country;

    @SerializedName("osversion")
    public String osVersion;

    @SerializedName("dversion")
    public String dVersion;

    @SerializedName("version")
    public String version;

    @SerializedName("screen")
    public String screen;

    @SerializedName("launchcount")
    public String launchCount;

    /**
     * Initialized here so the constructor can append to it without a null check.
     */
    @SerializedName("app_details")
    @Expose
    public ArrayList<AppDetail> appDetails = new ArrayList<>() ;


    /**
     * packageNames must be non-null, and an empty list leaves appDetails empty.
     */
    public UpdateRequest(Context context,ArrayList<String> packageNames) {

        virtualId = new DeviceRegistry(context).getVirtualId();

        country = DeviceUtils.getCountry(context);
        version = DeviceUtils.getVersion(context);
        osVersion = DeviceUtils.getOsVersion(context);
        dVersion = DeviceUtils.getDeviceVersion(context);
        screen = DeviceUtils.getScreen(context);
        launchCount = DeviceUtils.getLaunchCount();
        uniqueId = new DeviceRegistry(context).getUniqueId();

        // Adds one entry per name in list order, so a name listed twice yields two entries.
        for (int i = 0; i < packageNames.size(); i++) {
            AppDetail appDetail = new AppDetail(getAppLabel(context, packageNames.get(i)), packageNames.get(i), getPackageVersion(context, packageNames.get(i)));
            appDetails.add(appDetail);

        }

    }

    /**
     * Returns the PackageManager label as text, or an empty string when the package is not
     * installed.
     */
    private String getAppLabel(Context context,String packageName){


        String label = "";
        try {
            final PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            label = String.valueOf(pm.getApplicationLabel(ai));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return  label;


    }

    /**
     * Returns the package's versionName, which Android allows to be null, or an empty string when
     * the package is not installed.
     */
    private String getPackageVersion(Context context,String packageName) {
        String versionName= "";
        try {

            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            versionName = packageInfo.versionName;
            System.out.println("this is package version "+versionName );

        } catch (PackageManager.NameNotFoundException e) {
            System.out.println(e);
        }


        return versionName;
    }

}
