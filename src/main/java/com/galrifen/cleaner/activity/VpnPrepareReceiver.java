/*
 * Handles the broadcast that starts the blocker's VPN. It first checks the always-on VPN settings
 * and turns the enable switch off with a message in two cases: another package is set as
 * always-on, or lockdown is on while filtering is enabled. It then calls VpnService.prepare. When
 * consent already exists it reports success straight to the activity's onActivityResult; otherwise
 * it shows a non-cancelable dialog whose positive button continues through
 * VpnStartFallbackListener.
 */
package com.galrifen.cleaner.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.VpnService;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.galrifen.cleaner.R;

class VpnPrepareReceiver extends BroadcastReceiver {
    final NetBlockerActivity activity;

    VpnPrepareReceiver(NetBlockerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            String alwaysOn = Settings.Secure.getString(this.activity.getContentResolver(), "always_on_vpn_app");
            Log.i("NetGuard.Main", "Always-on=" + alwaysOn);
            // An empty or null setting means no always-on app is set, and both checks are skipped.
            if (!TextUtils.isEmpty(alwaysOn)) {
                if (!this.activity.getPackageName().equals(alwaysOn)) {
                    this.activity.enableSwitch.setChecked(false);
                    Toast.makeText(this.activity, R.string.msg_always_on, 1).show();
                    return;
                }

                // The lockdown check applies only when the "filter" preference is on; a lockdown
                // value of 0 means off.
                if (this.activity.prefs.getBoolean("filter", false)) {
                    int lockdown = Settings.Secure.getInt(this.activity.getContentResolver(), "always_on_vpn_lockdown", 0);
                    Log.i("NetGuard.Main", "Lockdown=" + lockdown);
                    if (lockdown != 0) {
                        this.activity.enableSwitch.setChecked(false);
                        Toast.makeText(this.activity, R.string.msg_always_on_lockdown, 1).show();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        try {
            Intent prepare = VpnService.prepare(this.activity);
            // prepare returns null when the user has already given consent, so the activity is
            // told at once with request code 1 and result -1, the value of RESULT_OK.
            if (prepare == null) {
                Log.i("NetGuard.Main", "Prepare done");
                this.activity.onActivityResult(1, -1, null);
            } else {
                View dview = LayoutInflater.from(this.activity).inflate(R.layout.vpn, null, false);
                activity.vpnDialog= new AlertDialog.Builder(this.activity)
                        .setView(dview)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.yes, new VpnStartFallbackListener(this, prepare))
                        .setOnDismissListener(new DialogDismissListener(this))
                        .create();
                activity.vpnDialog.show();
            }
        } catch (Throwable ex) {
            try {
                Log.e("NetGuard.Main", ex.toString() + "\n" + Log.getStackTraceString(ex));
                this.activity.prefs.edit().putBoolean("enabled", false).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
