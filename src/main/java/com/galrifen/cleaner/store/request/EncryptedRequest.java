/*
 * Gson request body holding one encrypted string under JSON key data.
 */
package com.galrifen.cleaner.store.request;

import com.google.gson.annotations.SerializedName;

public class EncryptedRequest {
    @SerializedName("data")
    public String data;
}
