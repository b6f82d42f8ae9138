/*
 * Receives a check's reply or error text, tagged with its request type.
 */
package com.galrifen.cleaner.softwareupdate.server.network;

public interface UpdateResponseCallback {
    void onResult(Object object, int requestType, boolean forceChecked);

    void onError(String errorMsg, int requestType);
}
