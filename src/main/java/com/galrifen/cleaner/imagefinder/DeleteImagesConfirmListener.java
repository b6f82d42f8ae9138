/*
 * Positive-button handler for the delete confirmation. It creates and executes a new
 * DeleteImagesTask on the activity held by the DeleteButtonListener that opened the dialog.
 */
package com.galrifen.cleaner.imagefinder;

import android.content.DialogInterface;

class DeleteImagesConfirmListener implements DialogInterface.OnClickListener {
    final DeleteButtonListener deleteButtonListener;

    DeleteImagesConfirmListener(DeleteButtonListener deleteButtonListener) {
        this.deleteButtonListener = deleteButtonListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        deleteButtonListener.activity.new DeleteImagesTask().execute();
    }
}
