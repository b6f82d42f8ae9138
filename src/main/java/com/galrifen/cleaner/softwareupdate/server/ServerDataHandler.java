/*
 * Turns the check-update server reply into a list of PackageVersion. The reply JSON holds an
 * encrypted data field, which CipherHelper decrypts into a second JSON document that is parsed as
 * UpdateResponse. The callback runs only when its status is "0" and at least one update is listed;
 * otherwise, or on a failure inside the try, nothing is reported.
 */
package com.galrifen.cleaner.softwareupdate.server;

import app.Logger;
import app.crypto.CipherHelper;
import com.galrifen.cleaner.store.response.EncryptedResponse;

import com.google.gson.Gson;
import com.galrifen.cleaner.softwareupdate.versions.PackageVersion;
import com.galrifen.cleaner.softwareupdate.versions.UpdateResponse;

import java.util.ArrayList;

public class ServerDataHandler {
    private Gson gson;
    private CipherHelper cipher;

    public ServerDataHandler() {
        gson = new Gson();
        cipher = new CipherHelper();
    }

    private void parseDecryptedUpdates(String decrypted, UpdateCallback callback) {
        if (decrypted != null) {
            UpdateResponse response = gson.fromJson(decrypted, UpdateResponse.class);
            if (response.status.equals("0") && response.updates.size() > 0) {
                // The callback gets a new list holding the parsed updates.
                ArrayList<PackageVersion> temp = new ArrayList<PackageVersion>(response.updates);
                System.out.println("ServerDataHandler.parseDecryptUpdateData " + temp.size());
                callback.onUpdatesParsed(temp);
            }
        }
    }

    public void parseCheckUpdate(String response, UpdateCallback callback) {
        if (response != null) {
            // A malformed outer reply throws here, outside the try below.
            EncryptedResponse resp = gson.fromJson(response, EncryptedResponse.class);
            Logger.print("parsing check update data " + resp.data);

            try {
                String decV = new String(cipher.decrypt(resp.data)).toString();
                Logger.print("parsing check update data decrypt value " + decV);
                parseDecryptedUpdates(decV, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface UpdateCallback {
        void onUpdatesParsed(ArrayList<PackageVersion> info);
    }
}
