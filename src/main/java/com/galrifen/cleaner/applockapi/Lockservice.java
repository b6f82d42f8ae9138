/*
 * Runs as the long-lived background service behind the app lock. It keeps a foreground
 * notification on Android O and later, loads the locked and gallery package lists from
 * AppListStore into static fields, and registers receivers for screen, call, package, power and
 * battery broadcasts. onStartCommand starts a Timer that runs RunningAppTask every pollIntervalMs
 * milliseconds. The helper methods here test the current package, record the match in
 * lockedPackage and decide from LockPrefs whether a brief-exit window still holds off the lock.
 * The static lists and loaders read appContext, so onCreate must run before they are used, and
 * onDestroy stops the timer and unregisters every receiver.
 */
package com.galrifen.cleaner.applockapi;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.ScanPermissionReceiver;
import com.galrifen.cleaner.activity.SplashActivityV3;
import com.galrifen.cleaner.packages.PackageChangeReceiver;
import com.galrifen.cleaner.receiver.AppBroadcastReceiver;
import com.galrifen.cleaner.softwareupdate.AppPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import weltabex.appsbackup.PackageReceiver;

public class Lockservice extends Service {
    public static boolean serviceRunning = true;
    ActivityManager activityManager;
    UsageStatsManager usageStatsManager;
    /**
     * Filled in onCreate from LockPreferences.isAppRunningState.
     */
    public static boolean isPasswordSet;
    /**
     * Application context stored in onCreate; loadGlobalAppList, loadGalleryAppList, setAppList
     * and hasUsageStatsPermission all read it, so the service must have been created first.
     */
    static Context appContext;
    /**
     * Read by shouldShowLock and written by ScreenStateReceiver; it is assigned in onCreate and
     * assigned again in registerScreenReceiver.
     */
    LockPrefs lockStateManager;
    private Timer timer;
    public boolean isScreenOn = false;
    List<UsageStats> stats = null;
    SortedMap<Long, UsageStats> usageStatsByTime = new TreeMap<Long, UsageStats>();
    private static KeyguardManager keyguardManager;
    /**
     * Package entries that mark an app as locked when a package name contains one of them; it
     * combines the stored "GlobalAppList" and "adv" lists.
     */
    private static ArrayList<String> globalAppList = new ArrayList<String>();
    private static ArrayList<String> galleryAppList = new ArrayList<String>();
    /**
     * Timer period in milliseconds. The default 200 gives five polls a second; onStartCommand
     * raises it to 700, about 1.4 polls a second, on SDK versions below 20.
     */
    private int pollIntervalMs = 200;
    private int serviceId = 1;
    List<ActivityManager.RunningTaskInfo> services;

    /**
     * Registered on the base context and kept out of registeredReceivers, so onDestroy unregisters
     * it on its own.
     */
    BroadcastReceiver onGoingReceiver = new OnGoingNotificationReceiver(this);
    /**
     * Each register helper adds the receivers it creates here so that onDestroy can unregister
     * them in one loop; the power and battery receivers held in fields are not added.
     */
    private final ArrayList<BroadcastReceiver> registeredReceivers = new ArrayList<BroadcastReceiver>();

    /**
     * Set to false by shouldShowLock whenever a brief-exit window suppresses the lock; nothing in
     * this class sets it back to true.
     */
    public static boolean lockShown = true;
    /**
     * Rebuilds globalAppList: the list stored under "GlobalAppList" becomes the new list, and any
     * entries stored under "adv" are appended to it; a null or empty adv list adds nothing.
     */
    public static void loadGlobalAppList() {
        globalAppList.clear();

        globalAppList = AppListStore.loadList(appContext, "GlobalAppList");

        ArrayList<String> temp = AppListStore.loadList(appContext, "adv");
        if(temp!=null && temp.size()>0){
            for (int i=0;i<temp.size();i++){
                globalAppList.add(temp.get(i));
            }
        }
    }
    /**
     * Replaces galleryAppList with the list stored under "GlobalAppListGallery".
     */
    public static void loadGalleryAppList() {
        galleryAppList.clear();

        galleryAppList=AppListStore.loadList(appContext,"GlobalAppListGallery");
    }
    /**
     * Called at the end of onCreate, after appContext and the lists are ready.
     */
    private void setUpReceivers() {
        registerScreenReceiver();
        registerPackageReceiver();
        registerPackagePowerAndBatteryReceivers();
    }

    /**
     * Treats the stored AppSettings timeout as the time of the last unlock and returns true within
     * 5 minutes of it. Example: a difference of 299,000 ms gives mins 4 by integer division, so
     * the result is true; at 300,000 ms mins is 5, the stored value is reset to 0 and false is
     * returned. A stored value of 0 or less returns false without any reset.
     */
    final boolean wasRecentlyUnlocked() {
        AppSettings appSettings = new AppSettings();
        long prevTimeInMillis = appSettings.getTimeout(appContext);
        if (prevTimeInMillis > 0) {
            long diff = System.currentTimeMillis() - prevTimeInMillis;
            long mins = diff / (60 * 1000);
            System.out.println("Diffrence is " + mins);
            if (mins < 5) {
                return true;
            } else {
                new AppSettings().setTimeout(appContext, 0);

            }
        }

        return false;
    }

    private void registerOnGoingReceiver() {
        IntentFilter intentFilter = new IntentFilter("ON_GOING_NOTIFICATION");
        getBaseContext().registerReceiver(onGoingReceiver, intentFilter);
    }

    /**
     * Builds the custom toast view with fixed text and posts ToastRunnable to the main looper, so
     * this can be called from a non-UI thread such as the Timer's.
     */
    private void showBriefExitToast() {
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.custom_toast, null);
        TextView textView = (TextView) view.findViewById(R.id.custom_toast_message);
        textView.setText("Brief Exit Enabled");

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ToastRunnable(Lockservice.this,view));
    }


    /**
     * Strict comparison: a stored count of exactly 20 returns false.
     */
    final boolean hasUsageAbove20() {

       int adStock= new AppSettings().getAdstock(getApplicationContext());

       if (adStock > 20) {
           return true;
       }
       return false;
    }
    /**
     * Creates the notification channel with IMPORTANCE_NONE and promotes the service to the
     * foreground with notification id 2, a custom RemoteViews layout and a tap intent that opens
     * SplashActivityV3. NotificationChannel exists only from API 26, so both callers guard this
     * with an O check. Creating a channel whose id already exists leaves that channel's importance
     * unchanged.
     */
    private void startForegroundNotification() {

        Intent notificationIntent = new Intent(this, SplashActivityV3.class);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationChannel channel = new NotificationChannel("Super Cleaner", "SuperCleaner LockService", NotificationManager.IMPORTANCE_NONE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(channel);
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_running_lock);
        NotificationCompat.Builder notifications = new NotificationCompat.Builder(this, "Super Cleaner");
        notifications.setOngoing(true);
        notifications.setContentIntent(pendingIntent);
        notifications.setCustomContentView(views);
        notifications.setSmallIcon(R.drawable.status_app_icon);
        startForeground(2, notifications.build());

    }

    /**
     * Package broadcasts carry a package: URI as their data, so the filter needs the "package"
     * scheme or no intent would match it.
     */
    private void registerPackageReceiver() {
        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");

        BroadcastReceiver pinReceiver = new PackageChangeReceiver();
        System.out.println("ding ping booster service");
        registerReceiver(pinReceiver, filter);
        registeredReceivers.add(pinReceiver);
    }

    /**
     * Screen on and off broadcasts reach only receivers registered in code, which is why this
     * receiver is registered here rather than in a manifest.
     */
    private void registerScreenReceiver() {
        IntentFilter filter = new IntentFilter();
        ScreenStateReceiver screenReceiver = new ScreenStateReceiver();
        lockStateManager = new LockPrefs(getApplicationContext());
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
        registeredReceivers.add(screenReceiver);
    }


    /**
     * Registers three more package-change receivers, each with its own filter, then the
     * power-connected and battery-changed receivers held in fields. ACTION_BATTERY_CHANGED is
     * sticky, so the battery receiver is delivered the last known state as soon as it is
     * registered.
     */
    private void registerPackagePowerAndBatteryReceivers() {
        preferences = new com.galrifen.cleaner.preferences.AppSettings(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        BroadcastReceiver pinReceiver = new ScanPermissionReceiver();
        System.out.println("ding ping booster service");
        registerReceiver(pinReceiver, filter);
        registeredReceivers.add(pinReceiver);

        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter1.addAction(Intent.ACTION_PACKAGE_INSTALL);
        filter1.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter1.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter1.addDataScheme("package");
        BroadcastReceiver backupReceiver = new PackageReceiver();
        registerReceiver(backupReceiver, filter1);
        registeredReceivers.add(backupReceiver);

        IntentFilter filter2 = new IntentFilter();
        filter2.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter2.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter2.addDataScheme("package");
        BroadcastReceiver mInternalReceiver = new AppBroadcastReceiver();
        System.out.println("NotificationService.onCreate registerReceiver");
        registerReceiver(mInternalReceiver, filter2);
        registeredReceivers.add(mInternalReceiver);

        // Power connected broadcast receiver
        IntentFilter powerConnectedFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        registerReceiver(powerConnectedReceiver, powerConnectedFilter);

        // Battery state broadcast receiver
        IntentFilter batteryChangedFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        registerReceiver(batteryReceiver, batteryChangedFilter);
    }

    /**
     * Checks the static currentPackage against the gallery list by exact match, unlike the
     * substring test in isLockedApp, and records it in lockedPackage when it is found.
     */
    public boolean isGalleryApp(){
        if(galleryAppList!=null && galleryAppList.contains(Lockservice.currentPackage)){
            lockedPackage=currentPackage;
            return true;
        }
        return false;
    }

    /**
     * Asks AppOpsManager for the GET_USAGE_STATS mode of this app's uid. Only MODE_ALLOWED counts,
     * so MODE_DEFAULT returns false. Any exception, such as a failed package lookup, also returns
     * false, and versions before Lollipop always return true.
     */
    public boolean hasUsageStatsPermission() {
        boolean permIsGiven = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                PackageManager packageManager = appContext.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(appContext.getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) appContext.getSystemService(Context.APP_OPS_SERVICE);
                int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName);
                permIsGiven = (mode == AppOpsManager.MODE_ALLOWED);

            } catch (Exception e) {
                permIsGiven = false;
            }
        } else {
            permIsGiven = true;
        }

        return permIsGiven;
    }


    /**
     * Registers CallScreenReceiver for outgoing calls, screen on and off, user present and boot
     * completed. Any failure is printed and skipped, so onCreate carries on.
     */
    public void registerCallAndScreenReceiver() {
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_NEW_OUTGOING_CALL);
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_BOOT_COMPLETED);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            BroadcastReceiver mReceiver = new CallScreenReceiver();
            registerReceiver(mReceiver, filter);
            registeredReceivers.add(mReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels any earlier timer first, so repeated onStartCommand calls keep a single polling
     * task. The new task runs at once (delay 0) and then at a fixed rate of pollIntervalMs on the
     * Timer's own background thread.
     */
    public void startPolling() {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            usageStatsManager = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
            System.out.println("<<<< lock service user stat initialized");
        }


        timer = new Timer();

        // keyguardManager is static, so it is fetched once and then shared by later calls.
        if (keyguardManager == null) {
            keyguardManager = (KeyguardManager) appContext.getSystemService(Context.KEYGUARD_SERVICE);
        }

        timer.scheduleAtFixedRate(new RunningAppTask(this), 0, pollIntervalMs);
    }



    /**
     * The order matters here: the foreground notification comes first, appContext is set before
     * the list loaders and receivers that read it, and list-loading errors are caught so that the
     * receivers are still registered.
     */
    @Override
    public void onCreate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundNotification();
        }
        appContext = getApplicationContext();
        lockStateManager = new LockPrefs(getApplicationContext());
        registerOnGoingReceiver();
        isPasswordSet = new LockPreferences(appContext).isAppRunningState(appContext);
        registerCallAndScreenReceiver();
        try {
            loadGlobalAppList();
            loadGalleryAppList();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setUpReceivers();
        super.onCreate();
    }


    /**
     * Stops polling before unregistering the receivers; the power and battery receivers are
     * unregistered through their fields because they are not in registeredReceivers.
     */
    @Override
    public void onDestroy() {

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Receivers registered through local references are tracked in registeredReceivers.
        getBaseContext().unregisterReceiver(onGoingReceiver);
        for (BroadcastReceiver receiver : registeredReceivers) {
            unregisterReceiver(receiver);
        }
        registeredReceivers.clear();
        unregisterReceiver(powerConnectedReceiver);
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }

    /**
     * Runs on every start request; START_STICKY asks the system to recreate the service after the
     * system kills it.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {


        if (Build.VERSION.SDK_INT < 20) {
            pollIntervalMs = 700;
        }

        startPolling();

        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * Records screen-on in LockPrefs; screen-off is only logged, so this receiver never clears the
     * stored screen status.
     */
    private class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction() != null) {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    System.out.println("[BroadcastReceiver]Screen ON");
                    lockStateManager.setScreenStatus(true);
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    System.out.println("[BroadcastReceiver]Screen OFF");
                }
            }

        }
    }

    /**
     * Scans the enabled accessibility services of all feedback types for one fixed component id.
     * It returns false on versions before Lollipop and on any exception.
     */
    public boolean isAccessibilityEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                String LOCKSERVICE = "mig.app.gallery/mig.applock.smart.LollipopLockService";
                AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                List<AccessibilityServiceInfo> enabledServices = manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
                for (AccessibilityServiceInfo enabledService : enabledServices) {
                    if (LOCKSERVICE.equals(enabledService.getId())) {
                        return true;
                    }
                }
            } catch (Exception e) {
                System.out.println("Excetion in lock service's accessibility_allowed ===" + e);
            }
        }
        return false;
    }

    /**
     * Restores the foreground notification when the notification setting is on; otherwise
     * stopForeground(true) removes it while the service keeps running.
     */
    public void updateNotification(Context context) {
        AppSettings appSettings = new AppSettings();

        if (appSettings.isNotification(appContext)) {
            // The ongoing notification is the service's foreground one, shown again here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundNotification();
            }
        } else {
            stopForeground(true);
        }

    }

    /**
     * Decides from the stored exit-time code whether the lock should show now, granting a brief
     * exit measured from the stored exit time. Code 1 allows 15 s, 2 allows 30 s, 3 allows 1 min,
     * 4 allows 5 min and 5 allows 30 min. Code 6 holds the lock off while the stored screen status
     * is off, and any other code always locks. Inside a window it shows the brief-exit toast, sets
     * lockShown to false and returns false. Example with code 2: an exit stored 20,000 ms ago is
     * within 30,000 ms, so there is no lock; at 30,001 ms it returns true.
     */
    public boolean shouldShowLock(Context context) {
        if (lockStateManager.getExitTimeCode() == 6) {
            System.out.println("<<< checking the value in 6" + " "+ lockStateManager.isScreenStatusOn());
            if(!lockStateManager.isScreenStatusOn()) {
                showBriefExitToast();
                lockShown=false;
            }
           return lockStateManager.isScreenStatusOn();

        } else if (lockStateManager.getExitTimeCode() == 5) {
            long cusTime = TimeUnit.MINUTES.toMillis(30);
            System.out.println("ding check check PIN 1 " + cusTime);
            Long storeTime = lockStateManager.getExitTimeLong();
            Long currTime = System.currentTimeMillis();
            System.out.println("casey <<< ding check check 30 min " + (currTime - storeTime));


            // The tests use a strict greater-than, so a difference exactly equal to the limit
            // still counts as inside the window.
            if (currTime - storeTime > cusTime) {// no brief exit
                System.out.println("casey <<< ding check check 30 min if return true");
                return true;
            } else {
                System.out.println("casey <<< ding check check 30 min else return false");
                showBriefExitToast();
                lockShown=false;
                return false;
            }
        } else if (lockStateManager.getExitTimeCode() == 4) {
            long cusTime = TimeUnit.MINUTES.toMillis(5);
            Long storeTime = lockStateManager.getExitTimeLong();
            Long currTime = System.currentTimeMillis();
            if (currTime - storeTime > cusTime) {// no brief exit
                System.out.println("<<< in am inside if type return true");
                return true;
            } else {
                System.out.println("<<< in am inside else type return false");
                showBriefExitToast();
                lockShown=false;
                return false;
            }
        }else if (lockStateManager.getExitTimeCode() == 3) {
            long cusTime = TimeUnit.MINUTES.toMillis(1);
            Long storeTime = lockStateManager.getExitTimeLong();
            Long currTime = System.currentTimeMillis();
            if (currTime - storeTime > cusTime) {// no brief exit
                System.out.println("<<< in am inside if type return true");
                return true;
            } else {
                System.out.println("<<< in am inside else type return false");
                showBriefExitToast();
                lockShown=false;
                return false;
            }
        } else if (lockStateManager.getExitTimeCode() == 2) {
            Long storeTime = lockStateManager.getExitTimeLong();
            Long currTime = System.currentTimeMillis();
            System.out.println("<<< i am at here lock bool " + lockShown);

            if (currTime - storeTime > 30000) {// no brief exit
                System.out.println("<<< in am inside if type return true");
                return true;
            } else {
                System.out.println("<<< in am inside else type return false");
                showBriefExitToast();
                lockShown=false;
                return false;
            }
        }else if (lockStateManager.getExitTimeCode() == 1) {
            Long storeTime = lockStateManager.getExitTimeLong();
            Long currTime = System.currentTimeMillis();
            if (currTime - storeTime > 15000) {// no brief exit
                return true;
            } else {
                System.out.println("<<< in am inside else type return false");
                showBriefExitToast();
                lockShown=false;
                return false;
            }
        }

        return true;
    }

    /**
     * Uses contains, so an entry matches any package name that includes it; for example, entry
     * "a.b" matches "a.b.c". The first match is stored in lockedPackage. A null or empty name, or
     * an empty list, returns false.
     */
    public boolean isLockedApp(String packageName) {
        if (globalAppList != null && globalAppList.size() > 0) {
            if (packageName != null && packageName.length() > 0) {

                for (int rs = 0; rs < Lockservice.globalAppList.size(); rs++) {
                    if (packageName.contains(Lockservice.globalAppList.get(rs))) {
                        lockedPackage = packageName;
                        return true;
                    }
                }
            }
        }
        return false;
    }



    /**
     * Assigned in registerPackagePowerAndBatteryReceivers.
     */
    com.galrifen.cleaner.preferences.AppSettings preferences;
    /**
     * Created with the service instance, then registered and unregistered through this field
     * rather than through registeredReceivers.
     */
    private final BroadcastReceiver powerConnectedReceiver = new PowerConnectReceiver(Lockservice.this);

    /**
     * Turns the level and scale extras into a rounded percentage; for example, level 37 on scale
     * 50 gives round(74.0) = 74. It stores that with the raw temperature extra, which is in tenths
     * of a degree Celsius and defaults to 0, in AppPreferences.
     */
    final void updateBatteryInfo(final Intent intent) {
        final int currentLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        final int maxLevel = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        final int percentage = (int) Math.round(100.0 * currentLevel / maxLevel);
        new AppPreferences(this).setBatteryPercentage(percentage);
        final int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        new AppPreferences(this).setBatteryTemperature(temperature);
    }

    private final BroadcastReceiver batteryReceiver = new BatteryLevelReceiver(Lockservice.this);

    /**
     * Adopts the given list object itself as globalAppList and appends the "adv" entries to it, so
     * the caller's list grows as well.
     */
    public static void setAppList(ArrayList<String> result) {
        globalAppList=result;
        System.out.println("casey ding ding ding ding over 1 " + globalAppList.size());
        ArrayList<String> temp = AppListStore.loadList(appContext, "adv");
        if (temp != null && temp.size() > 0) {
            for (int i = 0; i < temp.size(); i++) {
                globalAppList.add(temp.get(i));
            }
        }

        System.out.println("casey ding ding ding ding over 2 " + globalAppList.size());
    }

    public static void setGalleryList(ArrayList<String> result) {
        galleryAppList=result;
    }

    ArrayList<String> pendingApps = new ArrayList<>();
    /**
     * Current run of consecutive identical package names seen by shouldBlockRepeatedApp.
     */
    ArrayList<String> recentApps = new ArrayList<>();

    // Returns true once the same foreground package has been seen more than four times in a row
    final boolean shouldBlockRepeatedApp(String packageName, ActivityManager.RunningAppProcessInfo processInfo) {
        // A null name replaces the list. A process whose importance is not 100
        // (IMPORTANCE_FOREGROUND), or that has a reason code, restarts the run at this sighting.
        // Example: five foreground calls in a row with the same name give sizes 1 to 5; the fifth
        // returns true and empties the list, so a sixth call starts again at 1.
        if (packageName == null) {
            recentApps = new ArrayList<String>();
        }
        if (processInfo.importance != 100 || processInfo.importanceReasonCode != 0) {
            recentApps.clear();

        }
        if (recentApps.contains(packageName)) {
            recentApps.add(packageName);
        } else {
            recentApps.clear();
            recentApps.add(packageName);
        }

        if (recentApps.size() > 4) {
            recentApps.clear();
            return true;
        }

        return false;
    }

    private String fallbackPackage = "pott";

    /**
     * Holds the last package matched by isLockedApp or isGalleryApp.
     */
    public String lockedPackage = "abpk";
    /**
     * Static; isGalleryApp reads it, and nothing in this class assigns it.
     */
    static String currentPackage;
    static String matchedPackage;
    private int pollCounter = 1;

}
