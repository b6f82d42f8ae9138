/*
 * Dialog button handler for Recovery: it dismisses the dialog and then finishes the Recovery
 * activity, so closing the dialog also leaves the screen.
 */
package com.galrifen.cleaner.applockapi;

import android.content.DialogInterface;

class RecoveryDismissListener implements DialogInterface.OnClickListener {
    final Recovery recovery;

    RecoveryDismissListener(final Recovery recovery) {
        this.recovery = recovery;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        this.recovery.finish();
    }
}
