/*
 * Posts the system notification shown after a duplicate group is deleted; DeleteConfirmListener
 * runs it after a delay.
 */
package com.galrifen.cleaner.imagefinder;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.util.NotificationHelper;

class CleanedNotifyRunnable implements Runnable {
    final DeleteConfirmListener confirmListener;

    CleanedNotifyRunnable(DeleteConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public void run() {
        NotificationHelper notificationHelper = new NotificationHelper();
        // The number shown is DeleteConfirmListener.position, which holds the selected count. For
        // example, 4 gives "4 " followed by the cleaned-photos string. The context is the
        // adapter's activity, on which finish() has already been called.
        notificationHelper.showNotification(confirmListener.sectionListener.adapter.context, "duplicate_image", confirmListener.sectionListener.adapter.context.getResources().getString(R.string.duplicate_photo_cleaned)
                , confirmListener.position + " " + confirmListener.sectionListener.adapter.context.getResources().getString(R.string.duplicate_photo_cleaned_photos), true);
    }
}
