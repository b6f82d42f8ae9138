/*
 * Positive-button handler of the VPN dialog built in NetBlockerActivity, holding the activity and
 * the intent from VpnService.prepare. While the activity is running it starts that consent screen
 * under REQUEST_VPN. If starting throws, it reports a cancelled result to onActivityResult and
 * then writes "enabled" false, which turns the switch off.
 */
package com.galrifen.cleaner.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

class VpnStartListener implements DialogInterface.OnClickListener {
    final NetBlockerActivity activity;
    final Intent intent;

    VpnStartListener(NetBlockerActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.running) {
            Log.i("NetGuard.Main", "Start intent=" + intent);
            try {
                activity.startActivityForResult(intent, NetBlockerActivity.REQUEST_VPN);
            } catch (Throwable ex) {
                Log.e("NetGuard.Main", ex.toString() + "\n" + Log.getStackTraceString(ex));
                activity.onActivityResult(NetBlockerActivity.REQUEST_VPN, Activity.RESULT_CANCELED, null);
                activity.prefs.edit().putBoolean("enabled", false).apply();
            }
        }
    }
}
