/*
 * Receives the answer to an update-check request for the scan prompt. A result is turned into a
 * string and passed to ServerDataHandler.parseCheckUpdate along with an UpdateResultListener that
 * wraps this object, and that listener fills the shared lists. An error saves the lists as they
 * stand, sets the scan-prompt flag and finishes the activity.
 */
package com.galrifen.cleaner.softwareupdate;

import com.galrifen.cleaner.softwareupdate.server.network.UpdateResponseCallback;
import com.galrifen.cleaner.softwareupdate.server.ServerDataHandler;

import java.util.ArrayList;

final class ScanCallback implements UpdateResponseCallback {

    /**
     * Packages the server reports as varying by device; UpdateResultListener clears and refills
     * this list.
     */
    final ArrayList varies;
    /**
     * Installed versions in the same order as the parsed server list, because the listener pairs
     * them by index.
     */
    final ArrayList installedVersions;
    final ArrayList updatableList;
    final ScanPromptActivity activity;

    ScanCallback(ArrayList arraylist, ArrayList arraylist1, ArrayList arraylist2, ScanPromptActivity scanpromptactivity) {
        varies = arraylist;
        installedVersions = arraylist1;
        updatableList = arraylist2;
        activity = scanpromptactivity;

    }

    @Override
    public void onResult(Object obj, int i, boolean flag) {
        ServerDataHandler serverdatahandler = new ServerDataHandler();
        // A null result would throw here before any parsing starts.
        String s = obj.toString();
        UpdateResultListener listener = new UpdateResultListener(this);
        serverdatahandler.parseCheckUpdate(s, listener);

    }

    @Override
    public void onError(String msg, int responseCode) {
        System.out.println("ScanPromptActivity.onErrorObtained " + msg);
        // The lists passed to the constructor are saved unchanged, so an error leaves only what
        // they already held.
        this.activity.prefs.saveUpdateList(this.updatableList);
        this.activity.prefs.saveVariesList(this.varies);
        this.activity.prefs.setScanPrompt(true);
        this.activity.finish();
    }

}
