/*
 * Timer task that, on each run while Lockservice.serviceRunning is set, finds the foreground
 * package and decides whether to raise the password screen. It writes the result into the static
 * Lockservice.matchedPackage and currentPackage. The source depends on the API level: the running
 * process list on 20, usage stats on 21 and later, and running tasks below 20. The static
 * lockShown flag gates the flow: the lock branch clears it when it requests the password, and the
 * reset branch sets it again once the foreground differs from service.lockedPackage and from this
 * app.
 */
package com.galrifen.cleaner.applockapi;

import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.galrifen.cleaner.util.DeviceStats;

import java.util.Calendar;
import java.util.TimerTask;

class RunningAppTask extends TimerTask
{
   final Lockservice service;

   RunningAppTask(Lockservice service1)
   {
      service = service1;
   }

   public void run()
   {
      if(Lockservice.serviceRunning)
      {
         // Fetched again on every run; the process and running-task branches below read from it.
         service.activityManager = (ActivityManager)service.getSystemService(Context.ACTIVITY_SERVICE);
         if(Build.VERSION.SDK_INT == 20)
         {
            ActivityManager.RunningAppProcessInfo processInfos[] = service.activityManager.getRunningAppProcesses().toArray(new ActivityManager.RunningAppProcessInfo[0]);
            int count = processInfos.length;
            int index = 0;
            // each running process is inspected
            while(index < count)
            {
               ActivityManager.RunningAppProcessInfo runningappprocessinfo = processInfos[index];
               String processName = runningappprocessinfo.processName;
               // Each matching process overwrites the static fields, so when several match, the
               // last one in list order wins.
               if(service.shouldBlockRepeatedApp(processName, runningappprocessinfo))
               {
                  System.out.println((new StringBuilder("<<<< running package in lolipop is : ")).append(processName).toString());
                  Lockservice.matchedPackage = processName;
                  Lockservice.currentPackage = processName;
               }
               index++;
            }
         } else
         if(Build.VERSION.SDK_INT >= 21)
         {
            // With neither usage access nor accessibility enabled, both fields are set to the
            // literal string "not".
            if(!service.hasUsageStatsPermission() && !service.isAccessibilityEnabled(Lockservice.appContext))
            {
               Lockservice.matchedPackage = "not";
               Lockservice.currentPackage = "not";
            } else
            if(service.hasUsageStatsPermission())
            {
               Calendar calendar = Calendar.getInstance();
               long now = calendar.getTimeInMillis();
               // The window is the last 10 seconds; for example, now = 1,000,000 ms gives start =
               // 990,000. With INTERVAL_DAILY the query returns the daily buckets that overlap
               // this range.
               long start = calendar.getTimeInMillis() - 10000L;
               service.stats = service.usageStatsManager.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, start, now);
               if(service.stats != null)
               {
                  UsageStats usageStatsArray[] = service.stats.toArray(new UsageStats[0]);
                  int index = 0;
                  int length = usageStatsArray.length;
                  while(index < length)
                  {
                     UsageStats usagestats = usageStatsArray[index];
                     if(service.usageStatsByTime != null)
                     {
                        // Keys are last-used times, so lastKey() picks the most recently used
                        // package. Two entries with the same time overwrite each other.
                        service.usageStatsByTime.put(Long.valueOf(usagestats.getLastTimeUsed()), usagestats);
                     }
                     index++;
                  }
                  if(service.usageStatsByTime != null && !service.usageStatsByTime.isEmpty())
                  {
                     Lockservice.matchedPackage = service.usageStatsByTime.get(service.usageStatsByTime.lastKey()).getPackageName();
                     Lockservice.currentPackage = service.usageStatsByTime.get(service.usageStatsByTime.lastKey()).getPackageName();
                     if(service.stats != null)
                     {
                        service.stats.clear();
                     }
                  }
               }
            } else
            if(!service.hasUsageStatsPermission() && service.isAccessibilityEnabled(Lockservice.appContext))
            {
               System.out.println("Lockservice.run");
            }
         } else
         {
            try
            {
               // Any exception is swallowed, and services keeps whatever list it held before.
               service.services = service.activityManager.getRunningTasks(5);
            }
            catch(Exception exception)
            {
            }
            if(service.services != null && service.services.size() > 0)
            {
               // matchedPackage gets the base activity's package, while currentPackage gets the
               // top activity's class name rather than a package.
               Lockservice.matchedPackage = service.services.get(0).baseActivity.getPackageName();
               Lockservice.currentPackage = service.services.get(0).topActivity.getClassName();
            }
         }
         // Locks only when all of these hold: the matched or current package is locked (or
         // isGalleryApp is true), lockShown is set, no password entry is in progress, the
         // foreground is neither this app nor "android", shouldShowLock allows it, and no unlock
         // happened recently.
         if((service.isLockedApp(Lockservice.matchedPackage) || service.isLockedApp(Lockservice.currentPackage) || service.isGalleryApp()) && Lockservice.lockShown && !Lockservice.isPasswordSet && !Lockservice.matchedPackage.equals(AppSettings.appPackage) && !Lockservice.matchedPackage.equalsIgnoreCase("android") && service.shouldShowLock(service.getApplicationContext()) && !service.wasRecentlyUnlocked())
         {
            // Cleared before the launch, so later runs skip this branch until the reset branch
            // below sets the flag again.
            Lockservice.lockShown = false;
            System.out.println((new StringBuilder("here is my running package ")).append(Lockservice.matchedPackage).toString());
            AppSettings appsettings;
            try
            {
               // Launches the password page only if the matched package is still the top package
               // reported by DeviceStats. An exception is logged, and the run continues.
               if(Lockservice.matchedPackage.equalsIgnoreCase(DeviceStats.getTopPackageName(service.usageStatsManager)))
               {
                  System.out.println((new StringBuilder("Lockservice.callPasswordPage robin ")).append(service.lockStateManager.isScreenStatusOn()).toString());
                  PasswordLauncher.callPasswordPage(service, Lockservice.matchedPackage, "0", 0);
               }
            }
            catch(Exception e)
            {
               System.out.println((new StringBuilder("Lockservice.callPasswordPage  ")).append(e.getMessage()).toString());
               e.printStackTrace();
            }
            // Only logs: with the default count of 1, 1 % 3 = 1, so nothing prints.
            if(service.hasUsageAbove20())
            {
               appsettings = new AppSettings();
               if(appsettings.getCount(Lockservice.appContext) % 3 == 0)
               {
                  System.out.println("Ads pnd Start Now");
               }
            }
         }
         // The reset needs both fields to differ from lockedPackage, and the matched package to
         // differ from this app.
         if(!Lockservice.lockShown && !Lockservice.matchedPackage.equals(service.lockedPackage) && !Lockservice.currentPackage.equals(service.lockedPackage) && !Lockservice.matchedPackage.equals(AppSettings.appPackage))
         {
            Lockservice.lockShown = true;
            System.out.println((new StringBuilder("here is my running package ")).append(Lockservice.matchedPackage).toString());
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new IdleRunnable(this));
            // lockedPackage becomes the fixed string "abpk", so the next reset only needs the
            // foreground to differ from that string.
            service.lockedPackage = "abpk";
         }
      }
   }
}
