/*
 * Turns each battery broadcast into updates on a ChargingFragment's views: charge percent on
 * chargeProgress, temperature on batteryTempProgress, the current time and date, the charging
 * layout's visibility on plug events, and an hours-and-minutes label. Intermediate values are
 * written into fields of the fragment. Because getActivity() and the fragment's views are
 * dereferenced, it only works while the fragment is attached with its views bound.
 */
package com.galrifen.cleaner.charging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Build;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Calendar;

class BatteryStatusReceiver extends BroadcastReceiver {
    BatteryStatusReceiver(ChargingFragment chargingFragment) {
        this. chargingFragment = chargingFragment;
    }

    final ChargingFragment chargingFragment;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Extras default to -1 when absent; if both scale and level are missing, -1/-1 gives a
        // shown value of 100.
        int scale = intent.getIntExtra("scale", -1);
        int level = intent.getIntExtra("level", -1);
        int status = intent.getIntExtra("status", -1);

        // True only for a full battery, not while charging, and used only in the log line.
        boolean batteryCharging = (status == BatteryManager.BATTERY_STATUS_FULL);
        System.out.println("Battery Status = Battery Full "+batteryCharging);

        // Percent from level over scale, truncated: level 45 of scale 100 gives 45.
        chargingFragment.batteryShown = (int) (((float) level / (float) scale) * 100.0f);
        // The progress bar moves only while the status is charging or full; any other status
        // leaves its last value.
        if (status==BatteryManager.BATTERY_STATUS_CHARGING){
            System.out.println("Battery Status = Charging ");
            chargingFragment.chargeProgress.setProgress(chargingFragment.batteryShown);
        }
        if (status==BatteryManager.BATTERY_STATUS_FULL){
            System.out.println("Battery Status = Battery Full ");
            chargingFragment.chargeProgress.setProgress(chargingFragment.batteryShown);
        }

        // The extra is in tenths of a degree Celsius, so 315 becomes 31.5 in batteryLevel and 31
        // on the bar; a missing or non-positive reading keeps the previous value.
        int temp = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        if (temp > 0) {
            chargingFragment.batteryLevel = (float) temp / 10;
        }

        chargingFragment.slideShown = (int) chargingFragment.batteryLevel;
        chargingFragment.batteryTempProgress.setProgress(chargingFragment.slideShown);

        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0);


        BatteryManager mBatteryManager;
        mBatteryManager = (BatteryManager) chargingFragment.getActivity().getSystemService(Context.BATTERY_SERVICE);
        // Stays 0 on API 20 and below, where BATTERY_PROPERTY_CAPACITY is not read.
        double batteryCapcity = 0;
        if (android.os.Build.VERSION.SDK_INT > 20) {
            batteryCapcity = mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        }
        System.out.println("<<< battery chrge capacity"+batteryCapcity);

        int sec = (int) ((float) voltage / (android.os.Build.VERSION.SDK_INT > 20 ? mBatteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) : 0));
        int minutes = sec / 60;
        Calendar now = Calendar.getInstance();
        System.out.println("<<< Current Time"+now.getTime());
        SimpleDateFormat cal = new SimpleDateFormat("HH:mm");
        SimpleDateFormat calender = new SimpleDateFormat("EEEE,MMM dd");
        String time = cal.format(now.getTime());
        String date = calender.format(now.getTime());

        System.out.println("<<< Time--" + date);// To Check Time

        chargingFragment.clockView.setText(time);
        if (android.os.Build.VERSION.SDK_INT > 20) {
            chargingFragment.clockView.setFormat12Hour(time);
        }

        chargingFragment.dateView.setText(date);

        // Any other action leaves the layout's visibility as it was.
        if (intent.getAction().equals("android.intent.action.ACTION_POWER_DISCONNECTED")) {
            chargingFragment.chargingLayout.setVisibility(View.GONE);
            System.out.println("<<< Power Disconnect");
        } else if (intent.getAction().equals("android.intent.action.ACTION_POWER_CONNECTED")) {
            chargingFragment.chargingLayout.setVisibility(View.VISIBLE);
        }

        // Refreshes batteryCapacity on the fragment before the estimate below reads it.
        chargingFragment.loadBatteryCapacity(context);

        // When batteryCapacity is non-zero, batLife reduces to 100 divided by the charge percent:
        // at 50 percent batLife is 2.0, min is 120 and the label reads " 2h 0m"; at 40 percent,
        // 2.5 gives 150 minutes and " 2h 30m".
        double batterycurrentCap = chargingFragment.batteryCapacity * batteryCapcity/100;
        System.out.println("<<< battery current cap."+batterycurrentCap);
        double batLife = chargingFragment.batteryCapacity / batterycurrentCap;

        System.out.println("<<< battery life"+batLife);
        int min = (int) Math.round( 60 * batLife);

        System.out.println("<<< battery min"+min);

        int hour = (int) Math.round(batLife);
        System.out.println("<<< battery life hour"+hour);

        int minFinal = min % 60;
        System.out.println("<<< battery life mint"+minFinal);

        int hourfinal = min / 60;

        chargingFragment.chargingLabel.setText(" " + hourfinal + "h " + minFinal + "m");


    }

}
