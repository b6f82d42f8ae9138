/*
 * Applies RAM animation messages on the handler's thread: message 1 copies RamFragment's
 * progressValue onto the arc, message 2 restarts the animation, and any other value does nothing.
 */
package com.galrifen.cleaner.home;

import android.os.Handler;
import android.os.Message;

class RamProgressHandler extends Handler {
    final RamFragment fragment;

    RamProgressHandler(RamFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        int what = message.what;
        if (what != 0) {
            if (what == 1) {
                this.fragment.ramArc.setProgress(this.fragment.progressValue);
            } else if (what == 2) {
                this.fragment.startRamAnimation();
            }
        }
    }
}
