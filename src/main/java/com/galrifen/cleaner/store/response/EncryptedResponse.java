/*
 * Gson envelope whose data field carries the encrypted response text.
 */
package com.galrifen.cleaner.store.response;

import com.google.gson.annotations.SerializedName;

public class EncryptedResponse {
    @SerializedName("data")
    public String data;
}
