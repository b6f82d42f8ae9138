package com.galrifen.cleaner.softwareupdate.versions;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Decrypted check-update reply: status "0" means success, updates holds the latest version of
 * each package in the order the request listed them.
 */
public class UpdateResponse {

    @Expose
    @SerializedName("status")
    public String status;

    @Expose
    @SerializedName("updates")
    public ArrayList<PackageVersion> updates;

}
