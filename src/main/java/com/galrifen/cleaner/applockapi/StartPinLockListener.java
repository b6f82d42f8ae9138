/*
 * OK button of the set-password prompt shown by AppLockClickListener. It starts PinLock for a
 * result with request code 100 and passes AppSettings.appPackage under both "appdeatils" and
 * "pkg", with "data" and "key" both set to "1".
 */
package com.galrifen.cleaner.applockapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class StartPinLockListener implements DialogInterface.OnClickListener {
    final AppLockClickListener clickListener;

    StartPinLockListener( final AppLockClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // The adapter's context must be an Activity to start PinLock; a failed cast or any other
        // exception is caught, and then nothing is launched.
        try {
            final Intent i2 = new Intent(this.clickListener.adapter.mContext, PinLock.class);
            i2.putExtra("data", "1");
            i2.putExtra("appdeatils", AppSettings.appPackage);
            i2.putExtra("key", "1");
            i2.putExtra("pkg", AppSettings.appPackage);
            System.out.println("this is my checking mode");
            ((Activity) this.clickListener.adapter.mContext).startActivityForResult(i2, 100);
        } catch (final Exception e) {

        }
    }
}
