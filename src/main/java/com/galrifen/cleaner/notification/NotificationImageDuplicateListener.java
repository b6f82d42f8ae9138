/*
 * Receives duplicate-image scan progress from DuplicateFinder and raises a duplicate-image
 * notification through the service when duplicates exist and the duplicate-image alert preference
 * is on.
 */
package com.galrifen.cleaner.notification;

import android.content.Context;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.imagefinder.DuplicateFinder;
import com.galrifen.cleaner.imagefinder.FileSizeFormatter;

class NotificationImageDuplicateListener implements DuplicateFinder.ProgressListener {
    final NotificationAlarmService parent;
    final Context context;

    NotificationImageDuplicateListener(NotificationAlarmService parent, Context context) {
        super();
        this.parent = parent;
        this.context = context;
    }

    @Override
    public void onProgress(int count, long size) {
        System.out.println("NotificationService.onDone image " + count + " " + size + " " + FileSizeFormatter.formatSize(size));
        // A count of zero shows nothing, and the byte size is only logged in formatted form; each
        // report with a positive count calls the helper again, and a count of 3 is sent as the
        // text "3 ".
        if (count > 0) {
            if (parent.preferences.isImgDupAlert()) {
                parent.notificationHelper.showDuplicateImageNotification(count + " ",
                        context.getResources().getString(R.string.notifi_duplicatemsg),
                        context.getResources().getString(R.string.notifi_duplicatesubmsg), context);
                System.out.println("NotificationService For Image 0");
            }
        }
    }
}
