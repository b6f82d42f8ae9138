/*
 * A long press on the attached view sends code 12 to PinLock.handleKeypress; returning false
 * leaves the long click unconsumed.
 */
package com.galrifen.cleaner.applockapi;

import android.view.View;

class KeypadLongClickListener implements View.OnLongClickListener {

    final PinLock pinLock;

    KeypadLongClickListener(final PinLock c) {
        pinLock = c;
    }

    @Override
    public boolean onLongClick(View v) {
        PinLock.handleKeypress(pinLock, 12);
        return false;
    }
}
