/*
 * Runs on the looper it was created with and, for message 0, copies StorageFragment's counter onto
 * the storage arc.
 */
package com.galrifen.cleaner.home;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {
    final StorageFragment fragment;

    ProgressHandler(StorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 0) {
            this.fragment.storageArc.setProgress(this.fragment.counter);
        }
    }
}
