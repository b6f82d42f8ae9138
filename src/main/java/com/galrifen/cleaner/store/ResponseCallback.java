/*
 * Receives the result or error message of one request, tagged with its request code.
 */
package com.galrifen.cleaner.store;

public interface ResponseCallback {

    void onResponse(Object response, int requestCode, boolean isCached);
    void onFailure(String errorMsg, int requestCode);

}
