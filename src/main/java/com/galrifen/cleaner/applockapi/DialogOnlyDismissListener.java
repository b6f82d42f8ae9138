/*
 * Dismisses only the dialog whose button was pressed and leaves any dialog underneath open; the
 * stored lock-type listener is not read.
 */
package com.galrifen.cleaner.applockapi;

import android.content.DialogInterface;

class DialogOnlyDismissListener implements DialogInterface.OnClickListener {
    final LockTypeSelectListener lockTypeListener;

    DialogOnlyDismissListener(LockTypeSelectListener lockTypeListener) {
        this.lockTypeListener = lockTypeListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
