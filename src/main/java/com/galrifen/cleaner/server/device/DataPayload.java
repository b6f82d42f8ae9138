/*
 * Wraps a single string sent or received under the JSON key data.
 */
package com.galrifen.cleaner.server.device;

import com.google.gson.annotations.SerializedName;

public class DataPayload {
    @SerializedName("data")
    public String data;

}
