/*
 * Runs periodic device checks from a broadcast and posts notifications about RAM, battery
 * temperature, storage, cache, junk, duplicate images and app updates. onReceive rebuilds all
 * per-run state, then compares each check's last-run timestamp with its threshold and starts the
 * check only when the interval has passed and a previous timestamp exists. It writes the new
 * timestamp whether or not the check ran. The RAM check goes through LoadIconsTask, which gathers
 * app icons off the main thread and then posts the RAM notification. The update check goes through
 * VersionCheckTask, which compares installed versions with store listings and hands the results to
 * startUpdateFlow; updateAndNotify and showNotification then build the custom icon notification.
 */
package com.galrifen.cleaner.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.galrifen.cleaner.store.request.EncryptedRequest;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.imagefinder.DuplicateFinder;
import com.galrifen.cleaner.mapper.MapperActivity;
import com.galrifen.cleaner.permissionpromp.PermissionUtil;
import com.galrifen.cleaner.preferences.AppSettings;
import com.galrifen.cleaner.softwareupdate.AppPreferences;
import com.galrifen.cleaner.softwareupdate.server.network.UpdateChecker;
import com.galrifen.cleaner.util.AnalyticsLogger;
import com.galrifen.cleaner.util.AppEntry;
import com.galrifen.cleaner.util.DeviceStats;
import com.galrifen.cleaner.util.AppListHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import org.lordatro.cleanexpert.api.JunkDataAPI;

import weltabex.appsbackup.AppScanTask;

/**
 * Instance fields are filled at the start of onReceive, and the helper methods and async tasks
 * read them afterwards. Every other method therefore assumes onReceive has already set context,
 * preferences and the lists.
 */
public class NotificationAlarmService extends BroadcastReceiver {

    /**
     * isInDndWindow rebuilds both calendars on every call and keeps them here, so they always
     * reflect the most recent evaluation.
     */
    Calendar startCalendar;
    Calendar endCalendar;

    /**
     * These hold the icons most recently drawn by showNotification, which is the only method that
     * assigns them.
     */
    private Bitmap bitmap1;
    private Bitmap bitmap2, bitmap3, bitmap4, bitmap5, bitmap6, bitmap7;
    private AppListHelper installedAppsLoader;
    /**
     * Filled by LoadIconsTask only on API 23 and below, where the running-app list supplies the
     * icons instead of the launchable-app sample.
     */
    private ArrayList<AppEntry> appIconInfos;
    AppPreferences updateSettings;
    /**
     * The stored battery temperature is divided by 10, so a stored 345 becomes 34.5. It stays 0
     * when the stored value is not positive, and a 0 skips the temperature notification entirely.
     */
    private float batteryTemp = 0;
    /**
     * Outdated packages come first, then the "varies" packages. This order matters because the
     * first entry supplies the label shown in the notification title.
     */
    ArrayList<String> mergedPackages;
    NotificationPoster notificationHelper;
    /**
     * Keeps the last DND result. If the end time equals the current millisecond exactly, neither
     * branch assigns it, so the previous value (false at first) is returned.
     */
    boolean dndActive;

    /**
     * Returns every installed app that has a launch intent, in the order PackageManager lists
     * them. A package whose lookup throws is logged and left out, and the loop continues.
     */
    private ArrayList<ApplicationInfo> getLaunchableApps() {
        ArrayList<ApplicationInfo> applicationInfos = new ArrayList<ApplicationInfo>();
        List<ApplicationInfo> packages;
        PackageManager pm;
        pm = context.getPackageManager();
        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            try {
                if (context.getPackageManager().getLaunchIntentForPackage(packageInfo.packageName) != null) {
                    applicationInfos.add(packageInfo);
                    System.out.println("applist Size" + applicationInfos.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return applicationInfos;
    }

    /**
     * Assigned at the start of onReceive before any PackageManager work. Every helper in this
     * class dereferences it, so none can run earlier.
     */
    private Context context;
    /**
     * packageNames and versionNames are parallel: index i in both describes the same non-system
     * package, and VersionCheckTask relies on that pairing.
     */
    private ArrayList<String> packageNames;
    private ArrayList<String> versionNames;
    /**
     * variesPackages and variesVersions are also parallel, pairing a package whose store version
     * "varies" with its installed version name.
     */
    private ArrayList<String> outdatedPackages, variesPackages, variesVersions;


    /**
     * Draws the drawable into a new ARGB_8888 bitmap at its intrinsic size, which works for any
     * Drawable type and not only BitmapDrawable. A drawable with no intrinsic size reports a
     * non-positive width, createBitmap throws, and the caller's catch then ends the notification.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        final Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }

    /**
     * Appends the name and version of every non-system package to packageNames and versionNames.
     * It only appends, so onReceive creates fresh lists before calling it to keep one run's
     * entries from piling onto another's.
     */
    private void collectInstalledPackages() {
        final PackageManager packageManager = context.getPackageManager();
        ArrayList<PackageInfo> packageInfos = (ArrayList<PackageInfo>) packageManager.getInstalledPackages(0);
        for (int i = 0; i < packageInfos.size(); i++) {
            final PackageInfo packageInfo = packageInfos.get(i);
            if (!isSystemApp(packageInfo)) {
                final String version = packageInfo.versionName;
                final String pkgName = packageInfo.packageName;
                packageNames.add(pkgName);
                versionNames.add(version);
            }
        }
    }

    /**
     * Returns one entry per input name, in the same order. A package that cannot be found
     * contributes a null, which keeps the icon list aligned with the name list.
     */
    private ArrayList<Drawable> loadAppIcons(ArrayList<String> pkgNames) {
        ArrayList<Drawable> mDrawableList = new ArrayList<>();
        for (int i = 0; i < pkgNames.size(); i++) {
            Drawable drawable = null;
            try {
                drawable = context.getPackageManager().getApplicationIcon(pkgNames.get(i));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            mDrawableList.add(drawable);
        }
        return mDrawableList;
    }

    /**
     * Resolves only the first package's label. It returns "(unknown)" when that package is not
     * installed and an empty string for an empty list, so it never returns null.
     */
    private String getFirstAppLabel(ArrayList<String> pkgNames) {
        if (pkgNames.size() > 0) {
            System.out.println("checking" + ' ' + "pkgName" + ' ' + pkgNames.get(0));
            PackageManager pkgManager = context.getPackageManager();
            ApplicationInfo appInfo;
            try {
                appInfo = pkgManager.getApplicationInfo(pkgNames.get(0), 0);
            } catch (final PackageManager.NameNotFoundException ignored) {
                appInfo = null;
            }
            final String name = (appInfo != null) ? String.valueOf(pkgManager.getApplicationLabel(appInfo)) : "(unknown)";
            return name;
        } else {
            return "";
        }
    }

    /**
     * randomNum is in [10, 29]. When at least that many apps exist, the first randomNum apps are
     * taken in PackageManager order, not a random selection. With fewer apps than randomNum but
     * more than 5, a random count from 5 up to one less than the list size is taken; with 5 or
     * fewer the list comes back empty.
     */
    private ArrayList<ApplicationInfo> pickRandomApps(ArrayList<ApplicationInfo> applicationInfos) {
        ArrayList<ApplicationInfo> randomItems = new ArrayList<>();
        final Random random = new Random();
        int randomNum = random.nextInt(20) + 10;
        if (randomNum <= applicationInfos.size()) {
            for (int i = 0; i < randomNum; i++) {
                randomItems.add(applicationInfos.get(i));
                System.out.println("randomApps" + ' ' + "random apps result" + ' ' + "<=" + randomNum + ' ' + ">>" + randomItems.size());
            }
        } else if (applicationInfos.size() > 5) {
            // Example: with 12 launchable apps and randomNum 25, nextInt(7) + 5 yields a count
            // from 5 to 11, and that many apps are taken from the front of the list.
            int randomNum1 = random.nextInt(applicationInfos.size() - 5) + 5;
            for (int i = 0; i < randomNum1; i++) {
                randomItems.add(applicationInfos.get(i));
                System.out.println("randomApps" + ' ' + "random apps result" + ' ' + ">=" + ' ' + randomNum1 + ' ' + ">>" + randomItems.size());
            }
        }
        System.out.println("randomApps" + ' ' + "random apps size" + randomItems.size());
        return randomItems;
    }

    /**
     * Created in onReceive. isInDndWindow reads the start and end times from it, so it must not be
     * called before a broadcast has arrived.
     */
    AppSettings preferences;

    /**
     * Start and end times are read as "HH:MM" strings. Any other shape throws from split or
     * parseInt. Both calendars use today's date and keep the current seconds and milliseconds; a
     * window across midnight is moved onto the days around now (ScheduleChecker.spanMidnight).
     * Example: 22:00–23:30 at 22:10 gives an end 80 minutes ahead, so the result is true.
     */
    public boolean isInDndWindow() {
        int end_hour = Integer.parseInt(preferences.getEndTime().split(":")[0]);
        int end_minute = Integer.parseInt(preferences.getEndTime().split(":")[1]);

        int start_hour = Integer.parseInt(preferences.getStartTime().split(":")[0]);
        int start_minute = Integer.parseInt(preferences.getStartTime().split(":")[1]);


        // Both calendars start on today's date. Only the hour and minute fields are replaced here;
        // any shift across midnight is left to spanMidnight.
        endCalendar = buildEndCalendar(end_hour, end_minute);
        startCalendar = buildStartCalendar(start_hour, start_minute);
        ScheduleChecker.spanMidnight(startCalendar, endCalendar);
        long diffTime = endCalendar.getTimeInMillis() - System.currentTimeMillis();
        System.out.println("147 here is the end ." + endCalendar.getTimeInMillis());
        System.out.println("147 here is the currentTime." + System.currentTimeMillis());
        System.out.println("147 here is the diff." + diffTime);
        // A start time still in the future means outside the window regardless of the end.
        // Example: 09:00–17:00 checked at 08:00 gives false.
        if (startCalendar.getTimeInMillis() > System.currentTimeMillis()) {
            dndActive = false;
        } else {
            // Once the start has passed, the sign of the distance to the end decides. At 18:00 for
            // 09:00–17:00 the difference is negative, so the result is false.
            if (diffTime > 0) {
                System.out.println("147 here is the if part " + diffTime + "Positive.");
                dndActive = true;
            } else if (diffTime < 0) {
                dndActive = false;
            }
        }
        return dndActive;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // A new NotificationPoster and AppSettings are created on every broadcast, so no helper
        // state survives from the previous run.
        notificationHelper = new NotificationPoster();
        preferences = new AppSettings(context);
        System.out.println("NotificationService onCreate");
        // context must be set before collectInstalledPackages and before any async task, because
        // all of them read this field.
        this.context = context;
        // Fresh lists mean the update results reflect only this run's installed packages and store
        // lookups.
        packageNames = new ArrayList<>();
        versionNames = new ArrayList<>();
        outdatedPackages = new ArrayList<>();
        variesPackages = new ArrayList<>();
        variesVersions = new ArrayList<>();
        // Runs synchronously, so packageNames and versionNames are complete before
        // VersionCheckTask can start reading them.
        collectInstalledPackages();
        installedAppsLoader = new AppListHelper(context);
        appIconInfos = new ArrayList<>();
        updateSettings = new AppPreferences(context);
        updateSettings.getBatteryPercentage();
        // A stored temperature of zero or below leaves batteryTemp at 0, which later disables the
        // temperature alert.
        if (updateSettings.getBatteryTemperature() > 0) {
            batteryTemp = ((float) updateSettings.getBatteryTemperature() / 10);
        }
        // Each value is the epoch-millisecond time at which that check was last stamped, and 0
        // means never. Example: a RAM stamp of 0 makes diffTimeRAM equal to the current time,
        // which exceeds any threshold. The branch is then entered, the check itself is skipped,
        // and only the timestamp is seeded, so the very first alarm never notifies.
        long previousTimeRAM = preferences.getRam();
        preferences.getBattery();
        long previousTimeStorage = preferences.getStorage();
        long previousTimeCache = preferences.getCache();
        long previousTimeJunk = preferences.getJunk();
        long previousTimeTemp = preferences.getTemp();
        long previousTimeDuplicateImages = preferences.getImageDuplicate();
        long previousTimeCheckUpdates = updateSettings.getNotification();
        long currentTime = System.currentTimeMillis();
        long diffTimeRAM = currentTime - previousTimeRAM;
        long diffTimeStorage = currentTime - previousTimeStorage;
        long diffTimeJunk = currentTime - previousTimeJunk;
        long diffTimeCache = currentTime - previousTimeCache;
        long diffTimeTemp = currentTime - previousTimeTemp;
        long diffTimeDupIMG = currentTime - previousTimeDuplicateImages;
        long diffTimeCU = currentTime - previousTimeCheckUpdates;
        // Inside an active DND window nothing runs and no timestamp moves. Every overdue check
        // therefore fires on the first alarm after the window ends.
        if (preferences.isDnd() && isInDndWindow()) {
            System.out.println("NotificationService getDNDDiffTime " + isInDndWindow());
        } else {
            //RAM USAGE =0
            if (diffTimeRAM >= preferences.getRamThreshold()) {
                if (previousTimeRAM != 0) {
                    // The RAM notification itself is posted later from the task's onPostExecute,
                    // and only if used RAM is at least 75%.
                    new LoadIconsTask(this).execute();
                    System.out.println("NotificationService For RAM 0 ");
                }
                System.out.println("NotificationService For RAM 1 ");
                // The stamp is written immediately, before the async task finishes and whether or
                // not it was started. A task that produces nothing still waits a full threshold
                // before the next try.
                preferences.setRam(System.currentTimeMillis());
            }
            //TEMP=3
            if (diffTimeTemp >= preferences.getTempThreshold()) {
                System.out.println("NotificationService For Battery Temp 3");
                if (previousTimeTemp != 0) {
                    if (batteryTemp != 0) {
                        // Example: a stored temperature of 345 gives 34.5 ºC, which passes the 33
                        // limit. The notification is then shown only if the battery-drain
                        // preference is enabled.
                        if (batteryTemp >= 33) {
                            if (preferences.isBatDrain()) {
                                notificationHelper.showBatteryTempNotification(context.getResources().getString(R.string.notification_temptitlemsg) + " " + batteryTemp + "ºC", context.getResources().getString(R.string.notification_tempsubmsg), context);
                            }
                        }
                    }
                    System.out.println("NotificationService For Battery Temp" + ' ' + "0");
                }
                preferences.setTemp(System.currentTimeMillis());
            }
            //STORAGE
            if (diffTimeStorage >= preferences.getStorageThreshold()) {
                // The percentage is captured once for the message text, but the 90% test below
                // reads it again.
                String strg = "" + DeviceStats.getUsedStoragePercent();
                if (previousTimeStorage != 0) {
                    System.out.println("NotificationService For Storage" + ' ' + "0");
                    // Storage usage must be at least 90% and the high-memory preference must be on
                    // before anything is posted.
                    if (DeviceStats.getUsedStoragePercent() >= 90) {
                        if (preferences.isHighMem()) {
                            notificationHelper.showStorageNotification(context.getResources().getString(R.string.notification_storage), " " + strg + "%", context.getResources().getString(R.string.notification_storagesubmsg), context);
                        }
                    }
                }
                preferences.setStorage(System.currentTimeMillis());
            }
            //Cache=5
            if (diffTimeCache >= preferences.getCacheThreshold()) {
                System.out.println("NotificationService For Cache" + ' ' + "5");
                if (previousTimeCache != 0) {
                    weltabex.appsbackup.AppScanTask task2 = new AppScanTask(context);
                    task2.execute();
                    // The listener receives this receiver and the context, so its callback can
                    // post through this instance's helpers once the size is known.
                    new JunkDataAPI(context).getJunkSize(new NotificationJunkSizeListener(this, context));
                    System.out.println("NotificationService For Cache" + ' ' + "0");
                }
                preferences.setCache(System.currentTimeMillis());
            }
            //Junk=6
            if (diffTimeJunk >= preferences.getJunkThreshold()) {
                System.out.println("NotificationService For Junk" + ' ' + "6");
                if (previousTimeJunk != 0) {
                    // On API 26 and above the junk check needs usage access (app cache sizes).
                    // Without it the scan is skipped, but the timestamp at 295 still advances, so
                    // the next try waits a full threshold.
                    if (Build.VERSION.SDK_INT > 25) {
                        if (PermissionUtil.hasUsageAccess(context)) {
                            weltabex.appsbackup.AppScanTask task2 = new AppScanTask(context);
                            task2.execute();
                            new JunkDataAPI(context).getCacheSize(new NotificationJunkCacheListener(this, context));
                        }
                    } else {
                        weltabex.appsbackup.AppScanTask task2 = new AppScanTask(context);
                        task2.execute();
                        new JunkDataAPI(context).getCacheSize(new NotificationCacheSizeListener(this, context));
                    }
                    System.out.println("NotificationService For Junk" + ' ' + "0");
                }
                preferences.setJunk(System.currentTimeMillis());
            }
            //Image=7
            if (diffTimeDupIMG >= preferences.getImageThreshold()) {
                System.out.println("NotificationService For Image" + ' ' + "7");
                if (previousTimeDuplicateImages != 0) {
                    weltabex.appsbackup.AppScanTask task2 = new AppScanTask(context);
                    task2.execute();
                    // The scan result is delivered asynchronously to the listener. This method
                    // does not wait for it, and the timestamp below is written straight away.
                    new DuplicateFinder().startScan(context, new NotificationImageDuplicateListener(this, context));
                }
                preferences.setImageDuplicate(System.currentTimeMillis());
            }
            // The update check has three gates: the schedule check must allow it, the user setting
            // must be on, and its own interval from getTimeKey must have passed.
            ScheduleChecker scheduleChecker = new ScheduleChecker(context);
            if (scheduleChecker.isAllowed()) {
                if (updateSettings.isChecked()) {
                    if (diffTimeCU >= updateSettings.getTimeKey()) {
                        if (previousTimeCheckUpdates != 0) {
                            // The network lookups run in the background, and startUpdateFlow is
                            // only reached after all of them finish.
                            new VersionCheckTask().execute();
                        }
                        updateSettings.setNotification(System.currentTimeMillis());
                    }
                }
            }
        }
    }

    /**
     * The task is static and holds the receiver through a WeakReference, so it does not keep the
     * receiver alive. Both phases return early if the receiver has been collected. doInBackground
     * picks the apps, and onPostExecute loads their icons on the main thread and decides whether
     * to notify.
     */
    final private static class LoadIconsTask extends AsyncTask<Void, Void, Void> {
        ArrayList<Drawable> iconList = new ArrayList<>();
        private WeakReference<NotificationAlarmService> serviceRef;
        private Drawable drawable;
        private ArrayList<ApplicationInfo> launchableApps;

        LoadIconsTask(NotificationAlarmService service) {
            serviceRef = new WeakReference<>(service);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            final NotificationAlarmService service = serviceRef.get();
            if (service == null) {
                return;
            }
            // This API test must match the one in doInBackground. launchableApps is only assigned
            // in that branch, and appIconInfos only in the other.
            if (Build.VERSION.SDK_INT > 23) {
                for (int i = 0; i < launchableApps.size(); i++) {
                    drawable = launchableApps.get(i).loadIcon(service.context.getPackageManager());
                    iconList.add(drawable);
                }
            } else {
                for (int i = 0; i < service.appIconInfos.size(); i++) {
                    drawable = service.appIconInfos.get(i).getAppIcon();
                    iconList.add(drawable);
                }
            }
            // Icons are collected before this test, so they are built even when usage is below 75%
            // and no notification follows.
            int progress = DeviceStats.getUsedRamPercent(service.context);
            if (progress >= 75) {
                service.notificationHelper.showRamNotification(service.context.getResources().getString(R.string.notification_msgforram) + " ", progress + "%", iconList, service.context);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            final NotificationAlarmService service = serviceRef.get();
            if (service == null) {
                return null;
            }
            if (Build.VERSION.SDK_INT > 23) {
                // On API 24 and above the icons come from a sample of launchable apps taken by
                // pickRandomApps. An empty sample gives a RAM notification with no icons.
                ArrayList<ApplicationInfo> appInfo = service.getLaunchableApps();
                launchableApps = service.pickRandomApps(appInfo);
                System.out.println("NotificationService Randome applist" + launchableApps.size());
            } else {
                service.appIconInfos = service.installedAppsLoader.getRunningApps();
                System.out.println("NotificationService applist" + String.valueOf(service.appIconInfos));
            }
            return null;
        }
    }

    /**
     * Checks only the FLAG_SYSTEM bit, so updated system apps, which keep that bit, are excluded
     * from the update check as well.
     */
    private boolean isSystemApp(PackageInfo packageInfo) {
        return (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * This is an inner class, so it reads and fills the outer receiver's lists directly. Packages
     * are queried one after another, each connection with a 30-second timeout, so a long package
     * list makes the background phase long.
     */
    private class VersionCheckTask extends AsyncTask<Void, ArrayList<String>, ArrayList<String>> {

        private String currentVersion;

        @Override
        protected ArrayList<String> doInBackground(Void... voids) {
            // The index i is shared with versionNames, which is how each fetched store version is
            // matched to the installed version of the same package.
            for (int i = 0; i < packageNames.size(); i++) {
                try {
                    final String pkgName = packageNames.get(i);
                    if (pkgName != null) {
                        // Reads the store listing's "Current Version" value for the package
                        final org.jsoup.Connection con = org.jsoup.Jsoup.connect("https://play.google.com/store/apps/details?id=" + pkgName);
                        con.timeout(30000);
                        con.userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6");
                        con.referrer("http://www.google.com");
                        // Takes the text of the element that follows the first div whose own text
                        // contains "Current Version". If the page has no such div, the chain
                        // yields an empty string.
                        currentVersion = con.get().select("div:containsOwn(Current Version)").next().text();
                        // An empty value means the version could not be read. That package is then
                        // left out of every list rather than counted as outdated.
                        if (currentVersion.isEmpty()) {
                            continue;
                        }
                        // A null versionName throws here. The catch below then skips only that
                        // package.
                        if (versionNames.get(i).equals(currentVersion)) {
                            System.out.println("equals");
                        } else if (currentVersion.equalsIgnoreCase("Varies with device")) {
                            // A "Varies with device" package cannot be compared here. It is kept
                            // with its installed version so UpdateChecker can resolve it later.
                            variesPackages.add(pkgName);
                            variesVersions.add(versionNames.get(i));
                        } else {
                            System.out.println("0912" + ' ' + "MyAlarmReceiver.onUpdateFound asyn" + versionNames.get(i) + ' ' + currentVersion);
                            outdatedPackages.add(pkgName);
                        }
                    }
                } catch (Exception e) {
                    System.out.println("NotificationService here is exception asynctask " + ' ' + e);
                }
            }
            // Returns the outer field itself, so the parameter of onPostExecute and
            // NotificationAlarmService.this.outdatedPackages refer to the same list.
            return outdatedPackages;
        }

        @Override
        protected void onPostExecute(ArrayList<String> outdatedPackages) {
            super.onPostExecute(outdatedPackages);
            System.out.println("NotificationService here is the appPkgName " + outdatedPackages.size() + ' ' + "checkList" + ' ' + NotificationAlarmService.this.outdatedPackages.size() + ' ' + "variesList" + ' ' + variesPackages.size());
            // Runs on the main thread after every package has been tried, passing the varies lists
            // and the outdated list on to UpdateChecker.
            startUpdateFlow(context, variesPackages, variesVersions, NotificationAlarmService.this.outdatedPackages);
        }
    }

    /**
     * Saves both lists to AppPreferences first, then merges them with the outdated packages ahead
     * of the varies ones. A notification is built only when at least two packages are merged.
     * Example: 3 outdated plus 1 varies gives the first app's label, then " + 3", then the message
     * string. With a single package diffApp is 0, so the lists are saved but nothing is shown.
     */
    final void updateAndNotify(ArrayList<String> appPkgNames, ArrayList<String> variesList) {
        mergedPackages = new ArrayList<>();
        updateSettings.saveUpdateList(appPkgNames);
        updateSettings.saveVariesList(variesList);
        (mergedPackages).addAll(appPkgNames);
        (mergedPackages).addAll(variesList);
        String name = getFirstAppLabel(mergedPackages);
        int diffApp = mergedPackages.size() - 1;
        if (name != null && diffApp > 0) {
            try {
                // Icons come from the merged list in the same order as the label. An exception
                // while building the notification is printed and otherwise ignored.
                showNotification(name + " + " + diffApp + context.getResources().getString(R.string.notification_msg), loadAppIcons(mergedPackages), context);
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Only the varies packages are given to the checker for lookup. The listener keeps all three
     * lists so its callback can combine them with whatever the checker resolves.
     */
    private void startUpdateFlow(final Context context, final ArrayList<String> varies, final ArrayList<String> variesVersions, final ArrayList<String> outdatedPackages) {
        final EncryptedRequest request = new EncryptedRequest();
        final UpdateChecker checker = new UpdateChecker(context, new NotificationUpdateCheckListener(this, varies, variesVersions, outdatedPackages), 1);
        checker.setPackages(varies);
        checker.startCheck(request, false);
    }

    /**
     * Keeps today's date along with the current second and millisecond. The start builder below
     * does exactly the same, so both times share the same base.
     */
    public Calendar buildEndCalendar(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar;
    }

    public Calendar buildStartCalendar(int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar;
    }

    /**
     * Fills up to seven icon slots from the list, then sets the title and tap action and posts
     * under a fixed id. The first parameter holds the display text, not a package name.
     */
    private void showNotification(String appPkgName, ArrayList<Drawable> list, Context c) {
        try {
            NotificationManager notificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
            RemoteViews notificationView = new RemoteViews(c.getPackageName(), R.layout.notification);
            // A null or empty list skips every slot, and the notification is still posted with its
            // title.
            if (list != null && list.size() != 0) {
                // On API 26 and above each icon is redrawn through getBitmapFromDrawable. Older
                // versions cast to BitmapDrawable, and any other drawable type or a null entry
                // throws into the outer catch, so nothing is posted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Eight or more icons fill all seven slots and set "..." in the tv view.
                    // Exactly seven use case 7, which leaves tv unset. Example: 10 icons show the
                    // first 7 plus "...".
                    if (list.size() > 7) {
                        bitmap1 = getBitmapFromDrawable(list.get(0));
                        bitmap2 = getBitmapFromDrawable(list.get(1));
                        bitmap3 = getBitmapFromDrawable(list.get(2));
                        bitmap4 = getBitmapFromDrawable(list.get(3));
                        bitmap5 = getBitmapFromDrawable(list.get(4));
                        bitmap6 = getBitmapFromDrawable(list.get(5));
                        bitmap7 = getBitmapFromDrawable(list.get(6));
                        notificationView.setImageViewBitmap(R.id.image1, bitmap1);
                        notificationView.setImageViewBitmap(R.id.image2, bitmap2);
                        notificationView.setImageViewBitmap(R.id.image3, bitmap3);
                        notificationView.setImageViewBitmap(R.id.image4, bitmap4);
                        notificationView.setImageViewBitmap(R.id.image5, bitmap5);
                        notificationView.setImageViewBitmap(R.id.image6, bitmap6);
                        notificationView.setImageViewBitmap(R.id.image7, bitmap7);
                        notificationView.setTextViewText(R.id.tv, "...");
                    } else {
                        // The switch has no case for 0, but the list-size check above never lets 0
                        // reach it.
                        switch (list.size()) {
                            case 1:
                                bitmap1 = getBitmapFromDrawable(list.get(0));
                                notificationView.setImageViewBitmap(R.id.image1, bitmap1);
                                break;
                            case 2:
                                bitmap1 = getBitmapFromDrawable(list.get(0));
                                bitmap2 = getBitmapFromDrawable(list.get(1));
                                notificationView.setImageViewBitmap(R.id.image1, bitmap1);
                                notificationView.setImageViewBitmap(R.id.image2, bitmap2);
                                break;
                            case 3:
                                bitmap1 = getBitmapFromDrawable(list.get(0));
                                bitmap2 = getBitmapFromDrawable(list.get(1));
                                bitmap3 = getBitmapFromDrawable(list.get(2));
                                notificationView.setImageViewBitmap(R.id.image1, bitmap1);
                                notificationView.setImageViewBitmap(R.id.image2, bitmap2);
                                notificationView.setImageViewBitmap(R.id.image3, bitmap3);
                                break;
                            case 4:
                                bitmap1 = getBitmapFromDrawable(list.get(0));
                                bitmap2 = getBitmapFromDrawable(list.get(1));
                                bitmap3 = getBitmapFromDrawable(list.get(2));
                                bitmap4 = getBitmapFromDrawable(list.get(3));
                                notificationView.setImageViewBitmap(R.id.image1, bitmap1);
                                notificationView.setImageViewBitmap(R.id.image2, bitmap2);
                                notificationView.setImageViewBitmap(R.id.image3, bitmap3);
                                notificationView.setImageViewBitmap(R.id.image4, bitmap4);
                                break;
                            case 5:
                                bitmap1 = getBitmapFromDrawable(list.get(0));
                                bitmap2 = getBitmapFromDrawable(list.get(1));
                                bitmap3 = getBitmapFromDrawable(list.get(2));
                                bitmap4 = getBitmapFromDrawable(list.get(3));
                                bitmap5 = getBitmapFromDrawable(list.get(4));
                                notificationView.setImageViewBitmap(R.id.image1, bitmap1);
                                notificationView.setImageViewBitmap(R.id.image2, bitmap2);
                                notificationView.setImageViewBitmap(R.id.image3, bitmap3);
                                notificationView.setImageViewBitmap(R.id.image4, bitmap4);
                                notificationView.setImageViewBitmap(R.id.image5, bitmap5);
                                break;
                            case 6:
                                bitmap1 = getBitmapFromDrawable(list.get(0));
                                bitmap2 = getBitmapFromDrawable(list.get(1));
                                bitmap3 = getBitmapFromDrawable(list.get(2));
                                bitmap4 = getBitmapFromDrawable(list.get(3));
                                bitmap5 = getBitmapFromDrawable(list.get(4));
                                bitmap6 = getBitmapFromDrawable(list.get(5));
                                notificationView.setImageViewBitmap(R.id.image1, bitmap1);
                                notificationView.setImageViewBitmap(R.id.image2, bitmap2);
                                notificationView.setImageViewBitmap(R.id.image3, bitmap3);
                                notificationView.setImageViewBitmap(R.id.image4, bitmap4);
                                notificationView.setImageViewBitmap(R.id.image5, bitmap5);
                                notificationView.setImageViewBitmap(R.id.image6, bitmap6);
                                break;
                            case 7:
                                bitmap1 = getBitmapFromDrawable(list.get(0));
                                bitmap2 = getBitmapFromDrawable(list.get(1));
                                bitmap3 = getBitmapFromDrawable(list.get(2));
                                bitmap4 = getBitmapFromDrawable(list.get(3));
                                bitmap5 = getBitmapFromDrawable(list.get(4));
                                bitmap6 = getBitmapFromDrawable(list.get(5));
                                bitmap7 = getBitmapFromDrawable(list.get(6));
                                notificationView.setImageViewBitmap(R.id.image1, bitmap1);
                                notificationView.setImageViewBitmap(R.id.image2, bitmap2);
                                notificationView.setImageViewBitmap(R.id.image3, bitmap3);
                                notificationView.setImageViewBitmap(R.id.image4, bitmap4);
                                notificationView.setImageViewBitmap(R.id.image5, bitmap5);
                                notificationView.setImageViewBitmap(R.id.image6, bitmap6);
                                notificationView.setImageViewBitmap(R.id.image7, bitmap7);
                                break;
                        }
                    }
                } else {
                    if (list.size() > 7) {
                        bitmap1 = ((BitmapDrawable) list.get(0)).getBitmap();
                        bitmap2 = ((BitmapDrawable) list.get(1)).getBitmap();
                        bitmap3 = ((BitmapDrawable) list.get(2)).getBitmap();
                        bitmap4 = ((BitmapDrawable) list.get(3)).getBitmap();
                        bitmap5 = ((BitmapDrawable) list.get(4)).getBitmap();
                        bitmap6 = ((BitmapDrawable) list.get(5)).getBitmap();
                        bitmap7 = ((BitmapDrawable) list.get(6)).getBitmap();
                        notificationView.setImageViewBitmap(R.id.image1, bitmap1);
                        notificationView.setImageViewBitmap(R.id.image2, bitmap2);
                        notificationView.setImageViewBitmap(R.id.image3, bitmap3);
                        notificationView.setImageViewBitmap(R.id.image4, bitmap4);
                        notificationView.setImageViewBitmap(R.id.image5, bitmap5);
                        notificationView.setImageViewBitmap(R.id.image6, bitmap6);
                        notificationView.setImageViewBitmap(R.id.image7, bitmap7);
                        notificationView.setTextViewText(R.id.tv, "...");
                    } else {
                        switch (list.size()) {
                            case 1:
                                bitmap1 = ((BitmapDrawable) list.get(0)).getBitmap();
                                notificationView.setImageViewBitmap(R.id.image1, bitmap1);
                                break;
                            case 2:
                                bitmap1 = ((BitmapDrawable) list.get(0)).getBitmap();
                                bitmap2 = ((BitmapDrawable) list.get(1)).getBitmap();
                                notificationView.setImageViewBitmap(R.id.image1, bitmap1);
                                notificationView.setImageViewBitmap(R.id.image2, bitmap2);
                                break;
                            case 3:
                                bitmap1 = ((BitmapDrawable) list.get(0)).getBitmap();
                                bitmap2 = ((BitmapDrawable) list.get(1)).getBitmap();
                                bitmap3 = ((BitmapDrawable) list.get(2)).getBitmap();
                                notificationView.setImageViewBitmap(R.id.image1, bitmap1);
                                notificationView.setImageViewBitmap(R.id.image2, bitmap2);
                                notificationView.setImageViewBitmap(R.id.image3, bitmap3);
                                break;
                            case 4:
                                bitmap1 = ((BitmapDrawable) list.get(0)).getBitmap();
                                bitmap2 = ((BitmapDrawable) list.get(1)).getBitmap();
                                bitmap3 = ((BitmapDrawable) list.get(2)).getBitmap();
                                bitmap4 = ((BitmapDrawable) list.get(3)).getBitmap();
                                notificationView.setImageViewBitmap(R.id.image1, bitmap1);
                                notificationView.setImageViewBitmap(R.id.image2, bitmap2);
                                notificationView.setImageViewBitmap(R.id.image3, bitmap3);
                                notificationView.setImageViewBitmap(R.id.image4, bitmap4);
                                break;
                            case 5:
                                bitmap1 = ((BitmapDrawable) list.get(0)).getBitmap();
                                bitmap2 = ((BitmapDrawable) list.get(1)).getBitmap();
                                bitmap3 = ((BitmapDrawable) list.get(2)).getBitmap();
                                bitmap4 = ((BitmapDrawable) list.get(3)).getBitmap();
                                bitmap5 = ((BitmapDrawable) list.get(4)).getBitmap();
                                notificationView.setImageViewBitmap(R.id.image1, bitmap1);
                                notificationView.setImageViewBitmap(R.id.image2, bitmap2);
                                notificationView.setImageViewBitmap(R.id.image3, bitmap3);
                                notificationView.setImageViewBitmap(R.id.image4, bitmap4);
                                notificationView.setImageViewBitmap(R.id.image5, bitmap5);
                                break;
                            case 6:
                                bitmap1 = ((BitmapDrawable) list.get(0)).getBitmap();
                                bitmap2 = ((BitmapDrawable) list.get(1)).getBitmap();
                                bitmap3 = ((BitmapDrawable) list.get(2)).getBitmap();
                                bitmap4 = ((BitmapDrawable) list.get(3)).getBitmap();
                                bitmap5 = ((BitmapDrawable) list.get(4)).getBitmap();
                                bitmap6 = ((BitmapDrawable) list.get(5)).getBitmap();
                                notificationView.setImageViewBitmap(R.id.image1, bitmap1);
                                notificationView.setImageViewBitmap(R.id.image2, bitmap2);
                                notificationView.setImageViewBitmap(R.id.image3, bitmap3);
                                notificationView.setImageViewBitmap(R.id.image4, bitmap4);
                                notificationView.setImageViewBitmap(R.id.image5, bitmap5);
                                notificationView.setImageViewBitmap(R.id.image6, bitmap6);
                                break;
                            case 7:
                                bitmap1 = ((BitmapDrawable) list.get(0)).getBitmap();
                                bitmap2 = ((BitmapDrawable) list.get(1)).getBitmap();
                                bitmap3 = ((BitmapDrawable) list.get(2)).getBitmap();
                                bitmap4 = ((BitmapDrawable) list.get(3)).getBitmap();
                                bitmap5 = ((BitmapDrawable) list.get(4)).getBitmap();
                                bitmap6 = ((BitmapDrawable) list.get(5)).getBitmap();
                                bitmap7 = ((BitmapDrawable) list.get(6)).getBitmap();
                                notificationView.setImageViewBitmap(R.id.image1, bitmap1);
                                notificationView.setImageViewBitmap(R.id.image2, bitmap2);
                                notificationView.setImageViewBitmap(R.id.image3, bitmap3);
                                notificationView.setImageViewBitmap(R.id.image4, bitmap4);
                                notificationView.setImageViewBitmap(R.id.image5, bitmap5);
                                notificationView.setImageViewBitmap(R.id.image6, bitmap6);
                                notificationView.setImageViewBitmap(R.id.image7, bitmap7);
                                break;
                        }
                    }
                }
            }
            // The title view shows the same text that is also set as the builder's content text.
            notificationView.setTextViewText(R.id.contentTitle, appPkgName);
            // The two extras are delivered to MapperActivity when the notification is tapped.
            Intent notificationIntent = new Intent(c, MapperActivity.class);
            notificationIntent.putExtra("click_type", "deeplink");
            notificationIntent.putExtra("click_value", "update_notification_key");
            // With FLAG_UPDATE_CURRENT, an existing pending intent with the same request code
            // keeps its identity but receives these new extras.
            PendingIntent intent = PendingIntent.getActivity(c, 111, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Channels are required on API 26 and above. Creating a channel with an existing id
            // does not change an importance the user has already set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel mChannel =
                        new NotificationChannel("12345", "Super Cleaner", importance);
                mChannel.setDescription("Super Cleaner Notification");
                notificationManager.createNotificationChannel(mChannel);
            }
            // The builder's channel id must match the channel created above, or the notification
            // is not shown on API 26 and above.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(c, "12345");
            builder.setContentText(appPkgName);
            builder.setContent(notificationView);
            builder.setContentIntent(intent);
            builder.setContentIntent(intent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(R.drawable.noti_app_icon);
            } else {
                builder.setSmallIcon(R.drawable.noti_update);
            }
            Notification notification = builder.build();
            notification.contentIntent = intent;
            // Auto-cancel removes the notification once it is tapped. On API 26 and above, the
            // sound and vibration defaults are governed by the channel rather than these flags.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            // The analytics event is logged before posting, so it is recorded even if notify later
            // fails.
            AnalyticsLogger.logEvent2(c, "AN_FIREBASE_NOTIFICATION_SOFTWARE_UPDATE");
            // The fixed id means each new update notification replaces the previous one instead of
            // stacking.
            notificationManager.notify(111, notification);
        } catch (Exception e) {
            // Any failure while building or posting the notification ends here, is printed, and
            // leaves no notification on screen.
            System.out.println("exception is in notificationview " + e);
        }
    }
}
