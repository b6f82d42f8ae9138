/*
 * Dialog button handler, reached through a VpnPrepareReceiver, that launches the VPN consent
 * intent under REQUEST_VPN while the activity is running. If launching throws, it feeds a
 * cancelled result into onActivityResult, which stores false and shows the cancel message, and
 * then writes "enabled" false itself.
 */
package com.galrifen.cleaner.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

class VpnStartFallbackListener implements DialogInterface.OnClickListener {
    final VpnPrepareReceiver receiver;
    final Intent intent;

    VpnStartFallbackListener(VpnPrepareReceiver v, Intent i) {
        receiver = v;
        intent = i;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (receiver.activity.running) {
            Log.i("NetGuard.Main", "Start intent=" + intent);
            try {
                receiver.activity.startActivityForResult(intent, NetBlockerActivity.REQUEST_VPN);
            } catch (Throwable ex) {
                Log.e("NetGuard.Main", ex.toString() + "\n" + Log.getStackTraceString(ex));
                receiver.activity.onActivityResult(NetBlockerActivity.REQUEST_VPN, Activity.RESULT_CANCELED, null);
                receiver.activity.prefs.edit().putBoolean("enabled", false).apply();
            }
        }
    }
}
