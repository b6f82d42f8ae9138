/*
 * For each broadcast it receives, opens LiveChargingActivity in a new task when the service's
 * isMissedSmsValue preference is true, and logs in both cases.
 */
package com.galrifen.cleaner.applockapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galrifen.cleaner.activity.LiveChargingActivity;

class PowerConnectReceiver extends BroadcastReceiver
{

    final Lockservice service;

    PowerConnectReceiver(Lockservice service1)
    {
        service = service1;
    }

    public void onReceive(Context context, Intent intent)
    {
        if(service.preferences.isMissedSmsValue())
        {
            Intent liveCharging = new Intent(Intent.ACTION_MAIN);
            liveCharging.setClass(context, LiveChargingActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required here because the receiver starts the Activity
            // from a context that is not an Activity.
            liveCharging.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            liveCharging.addFlags(2621568);
            context.startActivity(liveCharging);

            System.out.println("<<< Power Connect");
        }
        System.out.println("ReceiverService.onReceive ");
    }
}
