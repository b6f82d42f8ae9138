package com.galrifen.cleaner.imagefinder;

import android.content.DialogInterface;

class DeleteConfirmListener2 implements DialogInterface.OnClickListener {
    final DeleteButtonListener deleteButtonListener;

    DeleteConfirmListener2(DeleteButtonListener deleteButtonListener) {
        this.deleteButtonListener = deleteButtonListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Starts deletion regardless of which dialog button was clicked.
        deleteButtonListener.activity.new DeleteImagesTask().execute();
    }
}
