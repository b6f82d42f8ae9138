/*
 * Clears the activity's vpnDialog reference whenever a dialog is dismissed, reaching the activity
 * through the VpnPrepareReceiver it holds.
 */
package com.galrifen.cleaner.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnDismissListener {
    final VpnPrepareReceiver receiver;

    DialogDismissListener(VpnPrepareReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        receiver.activity.vpnDialog = null;
    }
}
