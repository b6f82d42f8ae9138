/*
 * After deletion, finishes the delete task's activity and posts a notification. Its text includes
 * valueToBShown, the duplicate count saved when the clear button was pressed.
 */
package com.galrifen.cleaner.imagefinder;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.util.NotificationHelper;

class FinishAndNotifyRunnable implements Runnable {

    final DuplicateImageActivity.DeleteImagesTask task;


    FinishAndNotifyRunnable(DuplicateImageActivity.DeleteImagesTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activity.finish();
        new NotificationHelper().showNotification(task.activity, "duplicate_image", task.activity.getString(R.string.duplicate_photo_cleaned), task.activity.getString(R.string.duplicate_photo_cleaned_by) + " " + task.activity.valueToBShown + " " + task.activity.getString(R.string.duplicate_photo_cleaned_photos), true);

    }
}
