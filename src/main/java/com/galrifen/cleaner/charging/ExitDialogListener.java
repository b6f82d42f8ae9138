/*
 * Dialog button handler that closes the dialog, then finishes the fragment's host activity.
 */
package com.galrifen.cleaner.charging;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {

    ExitDialogListener(ChargingFragment chargingFragment) {
        this. chargingFragment = chargingFragment;
    }

    final ChargingFragment chargingFragment;

    /**
     * Behaves the same whatever button index i is.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        chargingFragment.getActivity().finish();
    }
}
