/*
 * Receives the update-check reply for the details screen. A result is parsed by ServerDataHandler
 * and passed on to UpdateFoundListener; an error sets the button text to "Varies with device".
 * code and isUpdateCheck are ignored.
 */
package com.galrifen.cleaner.softwareupdate;

import com.galrifen.cleaner.softwareupdate.server.ServerDataHandler;
import com.galrifen.cleaner.softwareupdate.server.network.UpdateResponseCallback;

class UpdateCheckCallback implements UpdateResponseCallback {
    final DownLoadAppDetails details;

    UpdateCheckCallback(DownLoadAppDetails appDetails) {
        this.details = appDetails;
    }

    @Override
    public void onResult(Object response, int code, boolean isUpdateCheck) {
        new ServerDataHandler().parseCheckUpdate(response.toString(), new UpdateFoundListener(this));
    }

    @Override
    public void onError(String message, int errorType) {
        this.details.updateButtonState("Varies with device");
        System.out.println("updatefound DownLoadAppDetails.onErrorObtained " + message);
    }
}
