/*
 * Empties the entered PIN on a long press of the keypad's cross key.
 */
package com.galrifen.cleaner.applockapi;

import android.view.View;

class LongClickClearListener implements View.OnLongClickListener {
    final PinLockApp activity;

    LongClickClearListener(PinLockApp pinLockApp) {
        this.activity = pinLockApp;
    }

    @Override
    public boolean onLongClick(View view) {
        this.activity.handleKeyPress(12);
        // False leaves the press unconsumed, so the cross key's click also fires.
        return false;
    }
}
