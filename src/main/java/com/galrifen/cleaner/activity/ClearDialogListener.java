/*
 * Dismiss listener that sets the given NetBlockerActivity's vpnDialog field back to null whenever
 * the dialog it is attached to closes.
 */
package com.galrifen.cleaner.activity;

import android.content.DialogInterface;

class ClearDialogListener implements DialogInterface.OnDismissListener {

    final NetBlockerActivity netBlocker;

    ClearDialogListener(NetBlockerActivity netBlocker) {
        this.netBlocker = netBlocker;
    }


    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        netBlocker.vpnDialog = null;
    }
}
