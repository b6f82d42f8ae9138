package com.galrifen.cleaner.notification;

import android.content.Context;

import com.galrifen.cleaner.preferences.AppSettings;

import java.util.Calendar;

/**
 * Tells whether a background check may post now: not inside the quiet hours set in DNDActivity
 * (the do-not-disturb switch with its "HH:mm" start and end in AppSettings). A start later than
 * the end is a window across midnight, such as the default 22:00 to 06:00.
 */
public class ScheduleChecker {
    private final AppSettings settings;

    public ScheduleChecker(Context context) {
        this.settings = new AppSettings(context);
    }

    public boolean isAllowed() {
        if (!settings.isDnd()) {
            return true;
        }
        Calendar start = at(settings.getStartTime());
        Calendar end = at(settings.getEndTime());
        spanMidnight(start, end);
        long now = System.currentTimeMillis();
        return now < start.getTimeInMillis() || now >= end.getTimeInMillis();
    }

    private static Calendar at(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.split(":")[0]));
        calendar.set(Calendar.MINUTE, Integer.parseInt(time.split(":")[1]));
        return calendar;
    }

    /**
     * Start and end are today's times. For a window across midnight the start moves to yesterday
     * while today's end is still ahead, else the end moves to tomorrow, so the window around now
     * is the one compared.
     */
    public static void spanMidnight(Calendar start, Calendar end) {
        if (start.after(end)) {
            if (end.getTimeInMillis() > System.currentTimeMillis()) {
                start.add(Calendar.DATE, -1);
            } else {
                end.add(Calendar.DATE, 1);
            }
        }
    }
}
