/*
 * Sets the PIN lock's exit flag as soon as the fingerprint handler reports a successful unlock.
 */
package com.galrifen.cleaner.applockapi;

class ExitFlagListener implements FingerprintAuthHandler.UnlockCallback {

    final PinLock pinLock;

    ExitFlagListener(final PinLock c) {
        pinLock = c;
    }

    @Override
    public void onUnlocked() {
        pinLock.exit = true;
    }
}
