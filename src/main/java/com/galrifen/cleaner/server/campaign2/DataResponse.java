/*
 * Wraps a single string carried under the JSON key data.
 */
package com.galrifen.cleaner.server.campaign2;

import com.google.gson.annotations.SerializedName;

public class DataResponse {
    @SerializedName("data")
    public String data;

}
