/*
 * Takes the first parsed version and gives its version string to the details screen's update
 * button, reaching the screen through the UpdateCheckCallback. An empty list makes get(0) throw
 * IndexOutOfBoundsException.
 */
package com.galrifen.cleaner.softwareupdate;

import com.galrifen.cleaner.softwareupdate.server.ServerDataHandler;
import com.galrifen.cleaner.softwareupdate.versions.PackageVersion;

import java.util.ArrayList;

class UpdateFoundListener implements ServerDataHandler.UpdateCallback {
    final UpdateCheckCallback listener;

    UpdateFoundListener(UpdateCheckCallback checkCallback) {
        this.listener = checkCallback;
    }

    @Override
    public void onUpdatesParsed(ArrayList<PackageVersion> versions) {
        System.out.println("DownLoadAppDetails.onUpdateFound " + versions.get(0).version + " " + versions.get(0).packageName);
        this.listener.details.updateButtonState(versions.get(0).version);
    }
}
