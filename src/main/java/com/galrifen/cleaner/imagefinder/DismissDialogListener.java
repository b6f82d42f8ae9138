/*
 * Dialog button handler that only dismisses the clicked dialog, leaving the screen and the
 * selection unchanged.
 */
package com.galrifen.cleaner.imagefinder;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final DuplicateImageActivity activity;

    DismissDialogListener(DuplicateImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
