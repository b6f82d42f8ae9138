/*
 * Broadcast receiver that passes every intent it receives to the Lockservice's updateBatteryInfo
 * and then logs the call.
 */
package com.galrifen.cleaner.applockapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BatteryLevelReceiver extends BroadcastReceiver
{
   final Lockservice service;

   BatteryLevelReceiver(Lockservice lockservice)
   {
      service = lockservice;
   }

   public void onReceive(Context context, Intent intent)
   {
      service.updateBatteryInfo(intent);
      System.out.println("MyService checkBatteryLevel");
   }
}
