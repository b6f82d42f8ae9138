/*
 * Gson envelope for an ads reply: a status code, a message, and the ads config under data.
 */
package com.galrifen.cleaner.ads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdsResponse {
    @Expose
    @SerializedName("code")
    public int code;

    @Expose
    @SerializedName("msg")
    public String msg;

    @Expose
    @SerializedName("data")
    public AdsConfig data;
}
