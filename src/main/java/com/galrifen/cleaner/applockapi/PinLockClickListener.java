/*
 * Click handler that switches the lock screen from fingerprint entry back to PIN entry by showing
 * parentLayout2 and hiding fingerprintParentLayout.
 */
package com.galrifen.cleaner.applockapi;

import android.view.View;

class PinLockClickListener implements android.view.View.OnClickListener {

    PinLockClickListener(PinLockApp pinlockapp) {
        this.pinLockApp = pinlockapp;
    }

    public void onClick(View v)

    {

        // Show the PIN layout and hide the fingerprint layout
        pinLockApp.parentLayout2.setVisibility(View.VISIBLE);
        pinLockApp.fingerprintParentLayout.setVisibility(View.GONE);

    }

    final PinLockApp pinLockApp;
}
