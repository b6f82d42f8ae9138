/*
 * Opens the Recovery activity from the PinLock screen when clicked, setting the intent extra
 * _nav_type to "from_pin".
 */
package com.galrifen.cleaner.applockapi;

import android.content.Intent;
import android.view.View;

class PinLockRecoveryListener implements View.OnClickListener {
    final PinLock pinLock;

    PinLockRecoveryListener(final PinLock pinLock) {
        this.pinLock = pinLock;
    }

    @Override
    public void onClick(View v) {
        System.out.println("On Click ");
        Intent e = new Intent(pinLock.getApplicationContext(), Recovery.class);
        e.putExtra("_nav_type", "from_pin");
        // Starting from the activity rather than the application context means no NEW_TASK flag is
        // needed.
        pinLock.startActivity(e);
    }
}
