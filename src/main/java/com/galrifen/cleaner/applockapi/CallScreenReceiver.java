package com.galrifen.cleaner.applockapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by Lockservice. Dialling LockDefaults.dialCode opens the app lock instead of placing
 * the call. The other actions pause the foreground-app polling while the screen is off and resume
 * it otherwise.
 */
class CallScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            if (LockDefaults.dialCode.equals(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER))) {
                // A null result cancels the call.
                setResultData(null);
                PasswordLauncher.callPasswordPage(context, AppSettings.appPackage, "10",
                        new LockDefaults().isDefaultPinEnabled(context) ? 1 : 2);
            }
        } else {
            Lockservice.serviceRunning = !Intent.ACTION_SCREEN_OFF.equals(intent.getAction());
        }
    }
}
