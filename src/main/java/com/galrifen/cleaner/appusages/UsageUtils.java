/*
 * Helpers for usage screens: looking up an app's uid, turning byte counts into short size strings,
 * and mapping a UsagePeriod to a {startMillis, endMillis} pair. getTimeRange dispatches to one
 * private builder per period. Each builder reads the current clock and default time zone through
 * Calendar, and each range either starts at a local midnight or reaches back a fixed number of
 * days.
 */
package com.galrifen.cleaner.appusages;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class UsageUtils {
    public static int getUid(PackageManager packageManager, String packageName){
        ApplicationInfo info;
        try {
            info = packageManager.getApplicationInfo(packageName,0);
            return info.uid;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the package is not installed; 0 is returned with nothing to tell it
        // apart from a real uid of 0.
        return 0;
    }

    // convert bytes to more readable data size
    public static String formatSize(long sizeBytes){
        int unit = 1024;
        if (sizeBytes < unit) return sizeBytes + " B";
        // exp is the largest power of 1024 not above the size: 1536 gives a log ratio of 1.06, so
        // exp 1, prefix K and "1.5 KB".
        int exp = (int) (Math.log(sizeBytes) / Math.log(unit));
        String pre = "" + ("KMGTPE").charAt(exp-1);
        return String.format(Locale.getDefault(),"%.1f %sB", (double) sizeBytes / Math.pow(unit, exp), pre);
    }

    public static long[] getTimeRange(UsagePeriod usagePeriod, Integer... code){
        switch (usagePeriod){
            case TODAY:
                return getTodayRange();
            case YESTERDAY:
                return getYesterdayRange();
            case THIS_WEEK:
                return getThisWeekRange();
            case MONTH:
                return getLastMonthRange();
            case THIS_YEAR:
                return getThisYearRange();
            case ITERATE_WEEKLY:
            case ITERATE_MONTHLY:
                // Both iterate cases read code[0] as a day offset; calling without that argument
                // throws ArrayIndexOutOfBoundsException.
                return getIteratedRange(code[0]);
            default:
            case CUSTOM_DATE:
                return getTodayRange();

        }
    }

    // from the start of today until now
    private static long[] getTodayRange(){
        long currentTime = System.currentTimeMillis();
        Calendar todayStart = Calendar.getInstance();
        todayStart.set(Calendar.HOUR_OF_DAY, 0);
        todayStart.set(Calendar.SECOND, 0);
        todayStart.set(Calendar.MINUTE, 0);
        todayStart.set(Calendar.MILLISECOND,0);

        return new long[]{todayStart.getTimeInMillis(), currentTime};
    }

    private static long[] getYesterdayRange(){
        long currentTime = System.currentTimeMillis();
        Calendar yesterdayStart = Calendar.getInstance();
        // Stepping back 24 hours before truncating lands on yesterday's date, and clearing the
        // time fields then gives its midnight.
        yesterdayStart.setTimeInMillis(currentTime - (24 * 60 * 60 * 1000)); // reduce one day from current time

        yesterdayStart.set(Calendar.HOUR_OF_DAY, 0);
        yesterdayStart.set(Calendar.SECOND, 0);
        yesterdayStart.set(Calendar.MINUTE, 0);
        yesterdayStart.set(Calendar.MILLISECOND,0);

        long startTime = yesterdayStart.getTimeInMillis();
        long endTime = startTime + (24*60* 60 * 1000);
        endTime = endTime > currentTime ? currentTime : endTime;

        return new long[]{startTime, endTime};
    }

    private static long[] getThisWeekRange(){
        Calendar c = Calendar.getInstance();
        // Goes back six days and keeps the current time of day, giving a rolling seven-day window:
        // Wednesday 15:00 starts at the previous Thursday 15:00.
        c.add(Calendar.DAY_OF_MONTH, -6);
        long[] dateArray = new long[2];
        dateArray[0] = c.getTimeInMillis();
        dateArray[1] = System.currentTimeMillis();
        return dateArray;

    }

    private static long[] getLastMonthRange(){
        Calendar c = Calendar.getInstance();
        // Same rolling scheme over 30 days, not a calendar month.
        c.add(Calendar.DAY_OF_MONTH, -29);
        long[] dateArray = new long[2];
        dateArray[0] = c.getTimeInMillis();
        final SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
        System.out.println("this is the last " + format.format(c.getTime()));
        dateArray[1] = System.currentTimeMillis();
        return dateArray;
    }

    private static long[] getThisYearRange(){
        long currentTime = System.currentTimeMillis();
        Calendar todayYear = Calendar.getInstance();
        todayYear.set(Calendar.YEAR, Calendar.getInstance().get(Calendar.YEAR));
        // Calendar month 0 is January, so with day 1 and cleared time fields this is local
        // midnight on 1 January.
        todayYear.set(Calendar.MONTH, 0);
        todayYear.set(Calendar.DAY_OF_MONTH, 1);
        todayYear.set(Calendar.HOUR_OF_DAY, 0);
        todayYear.set(Calendar.SECOND, 0);
        todayYear.set(Calendar.MINUTE, 0);
        todayYear.set(Calendar.MILLISECOND,0);

        return new long[]{todayYear.getTimeInMillis(), currentTime};
    }

    private static long[] getIteratedRange(int iterationCount){
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        try {
            final SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy", Locale.getDefault());
            // Formatting to ddMMyyyy and parsing back drops the time of day, leaving local
            // midnight of today.
            Date d = format.parse(format.format(start.getTime()));
            start.setTime(d);
            start.add(Calendar.DAY_OF_MONTH, -(iterationCount));
            end.setTime(d);
            end.add(Calendar.DAY_OF_MONTH, -(iterationCount));
            // The end keeps the parsed date's zero milliseconds, so offset 2 runs from midnight
            // two days ago to 23:59:59.000 that day.
            end.set(Calendar.HOUR_OF_DAY, 23);
            end.set(Calendar.MINUTE, 59);
            end.set(Calendar.SECOND, 59);

        } catch (Exception e) {
            // On a parse failure both calendars still hold the moment they were created, giving a
            // near-empty range.
            System.out.println("exception itrateForWeeklyForMonthly " + e);
        }

        return new long[]{start.getTimeInMillis(), end.getTimeInMillis()};
    }
}
