/*
 * Runs when the user confirms deleting one duplicate group. It deletes the group through the
 * adapter, refreshes the list and summary, closes the activity, then schedules the cleaned
 * notification.
 */
package com.galrifen.cleaner.imagefinder;

import android.content.DialogInterface;
import android.os.Handler;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final SectionDeleteListener sectionListener;
    final int position;

    DeleteConfirmListener(SectionDeleteListener sectionListener, int position) {
        this.sectionListener = sectionListener;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        sectionListener.adapter.deleteGroup(sectionListener.section);
        sectionListener.adapter.notifyDataSetChanged();
        ((DuplicateImageActivity) sectionListener.adapter.context).updateSelectionSummary();
        ((DuplicateImageActivity) sectionListener.adapter.context).finish();
        // The notification runs 450 ms later, after finish() has been called; it reads position,
        // which holds the selected count.
        new Handler().postDelayed(new CleanedNotifyRunnable(this),450L);
    }
}
