/*
 * Compares parsed server versions with the installed versions held by
 * NotificationUpdateCheckListener and reports both resulting lists to the service through
 * updateAndNotify.
 */
package com.galrifen.cleaner.notification;

import com.galrifen.cleaner.softwareupdate.server.ServerDataHandler;
import com.galrifen.cleaner.softwareupdate.versions.PackageVersion;

import java.util.ArrayList;

class NotificationUpdateResultListener implements ServerDataHandler.UpdateCallback {
    final NotificationUpdateCheckListener parent;

    NotificationUpdateResultListener(NotificationUpdateCheckListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void onUpdatesParsed(ArrayList<PackageVersion> result) {
        // Entries already in the unknown list are dropped, while updatedApps is only appended to.
        parent.unknownVersionApps.clear();
        for (int i = 0; i < result.size(); i++) {
            System.out.println("NotificationService.onUpdateFound notification ");
            if (!(result.get(i).version.equalsIgnoreCase("Varies with device"))) {
                // result and currentVersions are paired by index, so entry i must describe the
                // same package in both; the comparison is exact and case-sensitive, so installed
                // "1.2" against server "1.3" adds the package, while "1.2" against "1.2" adds
                // nothing.
                if (!parent.currentVersions.get(i).equals(result.get(i).version)) {
                    System.out.println("NotificationService.onUpdateFound 1");
                    parent.updatedApps.add(result.get(i).packageName);
                    System.out.println("0912 MyAlarmReceiver.onUpdateFound " + result.get(i).version + " " + result.get(i).packageName);
                } else {
                    System.out.println("NotificationService.onUpdateFound 2");
                }
            } else {
                // A version of "Varies with device", in any letter case, cannot be compared and is
                // listed as unknown instead.
                parent.unknownVersionApps.add((result).get(i).packageName);
                System.out.println("NotificationService.onUpdateFound 3");
            }
        }
        parent.service.updateAndNotify(parent.updatedApps, parent.unknownVersionApps);
    }
}
