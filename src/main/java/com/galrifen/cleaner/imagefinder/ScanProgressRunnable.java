/*
 * Shows the finished scan: the scanned count and formatted size go into the message view,
 * auto-select is turned on, and the progress bar is hidden. The empty state appears when the
 * adapter has no items.
 */
package com.galrifen.cleaner.imagefinder;

import android.view.View;

import com.galrifen.cleaner.R;

class ScanProgressRunnable implements Runnable {
    final DuplicateImageActivity activity;
    final int scannedCount;
    final long scannedSize;

    ScanProgressRunnable(DuplicateImageActivity activity, int scannedFileCount, long scannedFileSize) {
        this.activity = activity;
        this.scannedCount = scannedFileCount;
        this.scannedSize = scannedFileSize;
    }

    @Override
    public void run() {

        activity.messageView.setText(String.valueOf(scannedCount) + " (" + FileSizeFormatter.formatSize(scannedSize).toString() + ") " + activity.getString(R.string.image_scanned));
        activity.mAdapter.setAutoSelect(true);


        activity.findViewById(R.id.progressBar).setVisibility(View.GONE);

        if(activity.mAdapter.getItemCount()==0){
            activity.showEmptyState();
        }


    }
}
