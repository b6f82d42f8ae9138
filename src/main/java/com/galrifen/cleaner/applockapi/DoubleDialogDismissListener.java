/*
 * Behaves exactly like DialogDismissListener: dismisses the pressed alert, then the stored dialog.
 * LockTypeSelectListener uses it to close the unsupported-hardware alert together with the
 * lock-type choice dialog behind it.
 */
package com.galrifen.cleaner.applockapi;

import android.content.DialogInterface;

class DoubleDialogDismissListener implements DialogInterface.OnClickListener {
    final LockTypeSelectListener lockTypeListener;
    final DialogInterface dialog;

    DoubleDialogDismissListener(LockTypeSelectListener lockTypeListener, DialogInterface dialog) {
        this.lockTypeListener = lockTypeListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.dialog.dismiss();
    }
}
