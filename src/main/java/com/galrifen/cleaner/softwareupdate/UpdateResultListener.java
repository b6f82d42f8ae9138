/*
 * Compares parsed server versions against the installed versions kept in ScanCallback. An entry
 * whose version is "Varies with device" goes to varies. Any other entry whose version differs from
 * the installed version at the same index goes to updatableList. Both lists are then saved, the
 * scan-prompt flag is set and the activity finishes.
 */
package com.galrifen.cleaner.softwareupdate;

import com.galrifen.cleaner.softwareupdate.server.ServerDataHandler;
import com.galrifen.cleaner.softwareupdate.versions.PackageVersion;

import java.util.ArrayList;

class UpdateResultListener implements ServerDataHandler.UpdateCallback {

    @Override
    public void onUpdatesParsed(ArrayList<PackageVersion> updatableVersions) {

        // Only varies is cleared, so updatableList keeps any entries it already held and new ones
        // are added after them.
        scanCallback.varies.clear();

        for (int i = 0; i < updatableVersions.size(); i++) {

            if (!updatableVersions.get(i).version.equalsIgnoreCase("Varies with device")) {

                // installedVersions must be at least as long as updatableVersions and in the same
                // order. For example, installed "1.2" against server "1.3" adds the package, while
                // "1.3" against "1.3" adds nothing; this comparison is case-sensitive.
                if (!scanCallback.installedVersions.get(i).equals(updatableVersions.get(i).version)) {
                    System.out.println("ScanPromptActivity.onUpdateFound 1");
                    scanCallback.updatableList.add(updatableVersions.get(i).packageName);
                } else {
                    System.out.println("ScanPromptActivity.onUpdateFound 2");
                }

            } else {
                scanCallback.varies.add(updatableVersions.get(i).packageName);
                System.out.println("ScanPromptActivity.onUpdateFound 3");
            }
        }

        // The lists are saved before finish so the results are stored when the activity closes.
        scanCallback.activity.prefs.saveUpdateList(scanCallback.updatableList);
        scanCallback.activity.prefs.saveVariesList(scanCallback.varies);
        scanCallback.activity.prefs.setScanPrompt(true);
        scanCallback.activity.finish();

    }

    final ScanCallback scanCallback;

    UpdateResultListener(ScanCallback callback) {
        scanCallback = callback;
    }
}
