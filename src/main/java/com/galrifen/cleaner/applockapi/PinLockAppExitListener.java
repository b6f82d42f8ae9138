/*
 * Click listener that ends the whole app process with System.exit(0), instead of only closing the
 * PinLockApp screen.
 */
package com.galrifen.cleaner.applockapi;

import android.view.View;

class PinLockAppExitListener implements View.OnClickListener {
    final PinLockApp pinLock;

    PinLockAppExitListener(final PinLockApp pinLock) {
        this.pinLock = pinLock;
    }

    @Override
    public void onClick(View view) {
        System.exit(0);
    }
}
