/*
 * Click listener that ends the whole app process with System.exit(0), instead of only closing the
 * PinLock screen.
 */
package com.galrifen.cleaner.applockapi;

import android.view.View;

class PinLockExitListener implements View.OnClickListener {
    final PinLock pinLock;

    PinLockExitListener(final PinLock pinLock) {
        this.pinLock = pinLock;
    }

    @Override
    public void onClick(View v) {
        System.exit(0);
    }
}
