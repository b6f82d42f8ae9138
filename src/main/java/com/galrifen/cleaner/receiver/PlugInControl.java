/*
 * Reacts to power and boot broadcasts. On power connection it opens LiveChargingActivity in a new
 * task, but only when the AppSettings flag read by isMissedSmsValue is set. On boot completion it
 * starts Lockservice, as a foreground service on Android 8.0 and later, and schedules a repeating
 * broadcast to NotificationAlarmService. The two action checks are independent, and since the
 * actions differ, one broadcast never runs both branches.
 */
package com.galrifen.cleaner.receiver;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.galrifen.cleaner.activity.LiveChargingActivity;
import com.galrifen.cleaner.applockapi.Lockservice;
import com.galrifen.cleaner.notification.NotificationAlarmService;
import com.galrifen.cleaner.preferences.AppSettings;

public class PlugInControl extends BroadcastReceiver {


    private void scheduleNotificationAlarm(Context context) {
        Intent notificationIntent = new Intent(context,
                NotificationAlarmService.class);

        // Request code 0 with no flags yields the same PendingIntent on every call, so scheduling
        // again after another boot replaces the earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                notificationIntent, 0);
        // RTC with the current time as the start fires the first broadcast at once and then every
        // 6 * 60 * 60 * 1000 = 21,600,000 ms. RTC does not wake a sleeping device, so a due alarm
        // waits until the device is awake.
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        // Trigger the notification.
        alarmManager.setRepeating(AlarmManager.RTC,
                System.currentTimeMillis(), 6 * 60 * 60 * 1000, pendingIntent); // 6
        // hour
    }

    /**
     * From API 26 a background app cannot start a service with startService, so this variant is
     * used there; the platform then expects the service to call startForeground soon after.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startLockServiceForeground(Context context) {
        Intent startServiceIntent = new Intent(context, Lockservice.class);
        context.startForegroundService(startServiceIntent);
    }

    private void startLockService(Context context) {
        Intent startServiceIntent = new Intent(context, Lockservice.class);
        context.startService(startServiceIntent);
    }

    @SuppressLint("NewApi")
    @Override
    public void onReceive(Context context, Intent intent) {

        AppSettings appSettings = new AppSettings(context);
        String action = intent.getAction();
        System.out.println("PlugInControl.onReceive " + action);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                        || status == BatteryManager.BATTERY_STATUS_FULL;
        System.out.println("PlugInControl.onReceive " + isCharging);

        if (appSettings.isMissedSmsValue()) {
            if (action.equals(Intent.ACTION_POWER_CONNECTED)) {
                Intent intent1 = new Intent(Intent.ACTION_MAIN);
                intent1.setClass(context, LiveChargingActivity.class);
                // The screen sets its window's flags (turn the screen on, show when locked, keep
                // it on) itself; they are no intent flags.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // FLAG_ACTIVITY_NEW_TASK is required because a receiver's Context is not an
                // activity.
                context.startActivity(intent1);

                System.out.println("<<< Power Connect");
            }
        } else if (!appSettings.isMissedSmsValue()) {

            System.out.println("<<< PlugInControl Broadcast");

        }


        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            // Set the alarm here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startLockServiceForeground(context);
            } else {
                startLockService(context);
            }
            scheduleNotificationAlarm(context);
        }
    }

}
