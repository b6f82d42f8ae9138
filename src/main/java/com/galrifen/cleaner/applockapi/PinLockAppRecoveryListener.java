/*
 * Opens the Recovery activity from the PinLockApp screen when clicked, setting the intent extra
 * _nav_type to "from_pin".
 */
package com.galrifen.cleaner.applockapi;

import android.content.Intent;
import android.view.View;

class PinLockAppRecoveryListener implements View.OnClickListener {
    final PinLockApp pinLock;

    PinLockAppRecoveryListener(final PinLockApp pinLock) {
        this.pinLock = pinLock;
    }

    @Override
    public void onClick(View v) {
        System.out.println("On Click ");
        Intent ad =new Intent(pinLock.getApplicationContext(),Recovery.class);
        ad.putExtra("_nav_type", "from_pin");
        // The intent is built with the application context but started from the activity, so no
        // NEW_TASK flag is needed.
        pinLock.startActivity(ad);



    }
}
