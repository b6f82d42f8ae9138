/*
 * When the unlock callback fires, sets the owning PinLockApp's exit flag to true and does nothing
 * else.
 */
package com.galrifen.cleaner.applockapi;

class ExitFlagCallback implements FingerprintAuthHandler.UnlockCallback {
    final PinLockApp pinLockApp;

    ExitFlagCallback(final PinLockApp pinLockApp) {
        this.pinLockApp = pinLockApp;
    }

    @Override
    public void onUnlocked() {
        this.pinLockApp.exit = true;
    }
}
