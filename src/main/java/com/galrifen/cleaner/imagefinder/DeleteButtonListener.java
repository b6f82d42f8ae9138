/*
 * Handles the clear button. It logs an analytics event and saves the adapter's duplicate count in
 * valueToBShown. If any duplicates are chosen it asks for confirmation, with a listener that
 * starts the delete task; otherwise it shows a toast.
 */
package com.galrifen.cleaner.imagefinder;

import android.view.View;
import android.widget.Toast;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.util.AnalyticsLogger;

class DeleteButtonListener implements View.OnClickListener {
    final DuplicateImageActivity activity;

    DeleteButtonListener(DuplicateImageActivity ctx) {
        this.activity = ctx;
    }

    @Override
    public void onClick(View v) {
        AnalyticsLogger.logEvent2(activity, "AN_FIREBASE_DUPLICATE_IMG_CLEAR_BTN");
        try {
            // Saved before deleting because deleteGroup lowers the adapter's count, while
            // FinishAndNotifyRunnable reports this saved value.
            activity.valueToBShown = activity.mAdapter.getDuplicateCount();
            if (activity.mAdapter.getDuplicateCount() > 0) {


                activity.confirmDelete(activity.mAdapter.getDuplicateCount(), new DeleteImagesConfirmListener(this));

            } else {
                Toast.makeText(activity, activity.getString(R.string.select_images), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
