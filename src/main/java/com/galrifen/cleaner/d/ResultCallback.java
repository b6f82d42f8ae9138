/*
 * Callback that delivers a result as two strings in a single call.
 */
package com.galrifen.cleaner.d;

public interface ResultCallback {
    void onResult(String first, String second);
}
