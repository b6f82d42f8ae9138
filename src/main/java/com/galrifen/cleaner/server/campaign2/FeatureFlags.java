/*
 * Holds seven string values read from the KEY_* members of the features object in ConfigResponse.
 * Each is kept as raw text, with no parsing or defaults.
 */
package com.galrifen.cleaner.server.campaign2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeatureFlags {

    @Expose
    @SerializedName("KEY_TEMP")
    public String tempKey;

    @Expose
    @SerializedName("KEY_JUNK")
    public String junkKey;

    @Expose
    @SerializedName("KEY_RAM")
    public String ramKey;

    @Expose
    @SerializedName("KEY_BATTERY")
    public String batteryKey;


    @Expose
    @SerializedName("KEY_CACHE")
    public String cacheKey;


    @Expose
    @SerializedName("KEY_STORAGE")
    public String storageKey;


    @Expose
    @SerializedName("KEY_IMAGEDUPLICATE")
    public String imageDuplicateKey;

}
