/*
 * Handles the server response of an app update check for NotificationAlarmService. It holds three
 * lists supplied by the service: a successful response is parsed by ServerDataHandler and handed
 * to NotificationUpdateResultListener, which fills these lists, while an error hands them back to
 * the service as they stand.
 */
package com.galrifen.cleaner.notification;

import com.galrifen.cleaner.softwareupdate.server.ServerDataHandler;
import com.galrifen.cleaner.softwareupdate.server.network.UpdateResponseCallback;

import java.util.ArrayList;

class NotificationUpdateCheckListener implements UpdateResponseCallback {
    final NotificationAlarmService service;
    final ArrayList unknownVersionApps;
    final ArrayList currentVersions;
    final ArrayList updatedApps;

    NotificationUpdateCheckListener(NotificationAlarmService service, ArrayList unknownVersionApps, ArrayList currentVersions, ArrayList updatedApps) {
        super();
        this.service = service;
        this.unknownVersionApps = unknownVersionApps;
        this.currentVersions = currentVersions;
        this.updatedApps = updatedApps;
    }

    @Override
    public void onResult(Object result, int af, boolean UseCache) {
        ServerDataHandler dataHandler = new ServerDataHandler();
        // The response object is converted with toString before parsing, so a null result throws
        // here.
        dataHandler.parseCheckUpdate(result.toString(), new NotificationUpdateResultListener(this));
    }

    @Override
    public void onError(String message, int errorCode) {
        System.out.println("NotificationService.onErrorObtained " + message);
        service.updateAndNotify(updatedApps, unknownVersionApps);
    }
}
