package com.galrifen.cleaner.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Tells whether a background check may post now: not while the system's Do Not Disturb, switched on
 * by hand or by one of its schedules, holds notifications back.
 */
public class ScheduleChecker {
    private final Context context;

    public ScheduleChecker(Context context) {
        this.context = context;
    }

    public boolean isAllowed() {
        // Do Not Disturb came with API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int filter = ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getCurrentInterruptionFilter();
        return filter == NotificationManager.INTERRUPTION_FILTER_ALL || filter == NotificationManager.INTERRUPTION_FILTER_UNKNOWN;
    }
}
