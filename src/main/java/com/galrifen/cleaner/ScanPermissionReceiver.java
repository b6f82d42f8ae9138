/*
 * Reacts to package broadcasts by opening NewAppActivity for a newly installed package. onReceive
 * takes the package name from the intent data and ignores updates flagged as replacing. It then
 * either launches the screen at once, when do-not-disturb is off and new-app alerts are on, or
 * leaves the choice to launchNewAppIfAllowed, which checks the current time against the
 * do-not-disturb window from AppSettings. FLAG_ACTIVITY_NEW_TASK is set because the activity is
 * started from a non-activity context.
 */
package com.galrifen.cleaner;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.frozendevs.cache.cleaner.model.BroadcastReceiver;
import com.galrifen.cleaner.activity.NewAppActivity;
import com.galrifen.cleaner.notification.ScheduleChecker;
import com.galrifen.cleaner.preferences.AppSettings;

import java.util.Calendar;

public class ScanPermissionReceiver extends BroadcastReceiver {

    /**
     * Set from the intent data on each broadcast that carries data.
     */
    private String packageName;
    private AppSettings dndSettings;
    /**
     * Overwritten on every launchNewAppIfAllowed call, so they hold nothing between broadcasts.
     */
    Calendar endCalendar, startCalendar;


    // Shows the new-app screen only when the current time is outside the do-not-disturb window.
    private void launchNewAppIfAllowed(Context context, String pkg) {


        // Settings times are read as "HH:mm". Only hour and minute are set, so both calendars keep
        // today's date and the current seconds; a window across midnight is moved onto the days
        // around now.
        endCalendar = createEndCalendar(Integer.parseInt(dndSettings.getEndTime().split(":")[0]), Integer.parseInt(dndSettings.getEndTime().split(":")[1]));
        startCalendar = createStartCalendar(Integer.parseInt(dndSettings.getStartTime().split(":")[0]), Integer.parseInt(dndSettings.getStartTime().split(":")[1]));
        ScheduleChecker.spanMidnight(startCalendar, endCalendar);

        // Positive while the window's end is still ahead.
        long deltaEndDnd = endCalendar.getTimeInMillis() - System.currentTimeMillis();

        // Example window 13:00 to 15:00: at 10:00 the start is still ahead, so the alert shows; at
        // 14:00 the start has passed and the end is ahead, so nothing happens; at 16:00 the end
        // has passed, so the alert shows. A delta of exactly zero matches no branch.
        if (startCalendar.getTimeInMillis() > System.currentTimeMillis()) {
            System.out.println("checking dnd 4");

            if (dndSettings.isNewAppAlert()) {
                System.out.println("checking dnd 3 1");
                context.startActivity(new Intent(context, NewAppActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("_new_package_name", pkg));
            }
        } else if (deltaEndDnd > 0) {
            System.out.println("checking dnd 5");

        } else if (deltaEndDnd < 0) {
            System.out.println("checking dnd 6");

            if (dndSettings.isNewAppAlert()) {
                System.out.println("checking dnd 3 2");
                context.startActivity(new Intent(context, NewAppActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("_new_package_name", pkg));
            }
        }


    }

    /**
     * Same as createStartCalendar: today's date at the given hour and minute.
     */
    private Calendar createEndCalendar(int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        return cal;
    }

    private Calendar createStartCalendar(int hour, int minute) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        return cal;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);


        // Settings are reloaded on every broadcast, so changes made since the last one take
        // effect.
        dndSettings = new AppSettings(context);

        if (intent.getDataString() != null) {
            // Data strings have the form "package:<name>", so the part after the colon is the
            // package name.
            String[] str = intent.getDataString().split(":");
            System.out.println("here is my intent data ding  " + intent.getExtras());
            packageName = str[1];

        }

        // This check only logs and does not decide whether the alert is shown.
        if (intent.getAction() != null)
            if (!intent.getAction().equals("android.intent.action.PACKAGE_REPLACED")) {
                if (intent.getAction().equals("android.intent.action.PACKAGE_INSTALL")
                        || intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
                    System.out.println("checking dnd ");
                }
            }
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // A package update sends ACTION_PACKAGE_ADDED with EXTRA_REPLACING true; those
            // broadcasts are skipped, so only first installs raise the alert.
            if (extras.containsKey(Intent.EXTRA_REPLACING) && extras.getBoolean(Intent.EXTRA_REPLACING)) {
                System.out.println("checking dnd 0");
            } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals("android.intent.action.PACKAGE_INSTALL")) {
                System.out.println("checking dnd 1");
                // With do-not-disturb on, the time window decides; with it off, only the new-app
                // alert setting does.
                if (dndSettings.isDnd()) {
                    launchNewAppIfAllowed(context, packageName);
                    System.out.println("checking dnd 2");
                } else if (dndSettings.isNewAppAlert()) {
                    System.out.println("checking dnd 3 ");
                    System.out.println("inside this 1221");
                    context.startActivity(new Intent(context, NewAppActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            .putExtra("_new_package_name", packageName));
                }
            }
        }
    }
}
