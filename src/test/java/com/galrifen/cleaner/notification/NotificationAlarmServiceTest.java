/*
 * Tests the periodic alert sent by NotificationAlarmService's broadcast. setUp marks every check
 * as last run a month ago. It also allows usage-stats access and installs 30 launchable apps.
 * figures() puts each measure above or below its alert's threshold. alarm() sends the broadcast
 * and polls until enough notifications are active, then keys each notification by id. Each value
 * is the tap intent's short class name and click_value. follow() opens each screen a tap leads to
 * in turn, so a test can check the path to a tool.
 */
package com.galrifen.cleaner.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import app.fcm.DeviceRegistry;
import com.galrifen.cleaner.imagefinder.DuplicateImageActivityTest;
import com.galrifen.cleaner.preferences.AppSettings;
import com.galrifen.cleaner.softwareupdate.AppPreferences;
import com.galrifen.cleaner.stubserver.PlayStoreStub;
import com.galrifen.cleaner.stubserver.StubServers;
import com.galrifen.cleaner.stubserver.UpdateServerStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.lordatro.cleanexpert.ui.JunkCleanActivityTest;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/** The periodic alert, fired by the broadcast the splash's alarm sends, on figures the test sets. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // StartApp's sandbox; images are decoded
public class NotificationAlarmServiceTest {
    /**
     * 30 × 86,400,000 = 2,592,000,000 ms. That is above the int maximum of 2,147,483,647, so the L
     * suffix keeps the product in long.
     */
    private static final long MONTH = 30 * 86400000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppSettings settings = new AppSettings(app);
    private final AppPreferences updates = new AppPreferences(app);
    /**
     * Set in each setUp, so a test can tell whether a check stored a newer last-run time or left
     * this one.
     */
    private long ago;
    private static int run; // the stand-ins' published versions outlive a test

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        // Raising run gives each test its own package names, such as app.outdated1 then
        // app.outdated2. Versions published in an earlier test then cannot match a later test's
        // packages.
        run++;
        // Every check last ran a month ago, past every interval.
        ago = System.currentTimeMillis() - MONTH;
        settings.setRam(ago);
        settings.setTemp(ago);
        settings.setStorage(ago);
        settings.setCache(ago);
        settings.setJunk(ago);
        settings.setImageDuplicate(ago);
        updates.setNotification(ago);
        // Usage-stats access is allowed for this app's uid and package, so checks that read usage
        // data can run.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        for (int i = 0; i < 30; i++) { // enough launchable apps for the RAM alert's icons
            String pkg = "app.launchable" + i;
            JunkCleanActivityTest.installApp(app, pkg);
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = pkg;
            info.activityInfo.name = pkg + ".Main";
            // Each app resolves for the launcher intent limited to its own package, so it counts
            // as launchable.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg), info);
        }
    }

    /** Device figures above (high) or below every alert's threshold. */
    private void figures(boolean high) throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 1000;
        // Of 1000 total, 200 free means 80% in use in the high case, and 500 free means 50%.
        memory.availMem = high ? 200 : 500;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        updates.setBatteryTemperature(high ? 380 : 300);
        // The data directory gets 100 blocks with 5 free and available (95% used) when high, or 50
        // (50% used) otherwise.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, high ? 5 : 50, high ? 5 : 50);
        String outdated = "app.outdated" + run, varies = "app.varies" + run;
        install(outdated, "1.0");
        install(varies, "1.0");
        // The high case gives app.outdated a store version of 2.0 against the installed 1.0. The
        // low case leaves it equal.
        PlayStoreStub.publish(outdated, high ? "2.0" : "1.0");
        // The store lists app.varies only as "Varies with device". Its version from the update
        // server, 3.0 when high, is the one that differs from the installed 1.0.
        PlayStoreStub.publish(varies, "Varies with device");
        UpdateServerStub.publish(varies, high ? "3.0" : "1.0");
        if (high) {
            // Only the high case adds a 4096-byte crash log under Download, 8192 bytes of cache
            // for app.launchable0, and two pictures made with the same arguments.
            File log = new File(Environment.getExternalStorageDirectory(), "Download/crash.log");
            log.getParentFile().mkdirs();
            Files.write(log.toPath(), new byte[4096]);
            JunkCleanActivityTest.cacheStats(app, "app.launchable0", 8192);
            DuplicateImageActivityTest.picture("Camera/a.jpg", true, Bitmap.CompressFormat.JPEG, 90);
            DuplicateImageActivityTest.picture("Camera/b.jpg", true, Bitmap.CompressFormat.JPEG, 90);
        }
    }

    private void install(String pkg, String version) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, app.getDrawable(android.R.drawable.sym_def_app_icon));
    }

    /** Sends the alarm's broadcast; gives the posted notifications by id, as "tap screen click_value", once count are in or time is up. */
    private TreeMap<Integer, String> alarm(int count) throws Exception {
        app.sendBroadcast(new Intent(app, NotificationAlarmService.class));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Polling stops once count notifications are active, or after 100 rounds of a 50 ms sleep
        // plus a 50 ms looper advance. When fewer come, as with alarm(1) and no alert, the call
        // waits through every round before returning.
        for (int i = 0; i < 100 && manager.getActiveNotifications().length < count; i++) {
            Thread.sleep(50); // scans and store look-ups run on their own threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        TreeMap<Integer, String> byId = new TreeMap<>();
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            // The saved intent is the one inside the notification's content PendingIntent. Its
            // short class name is relative to the app package, as in ".mapper.MapperActivity".
            Intent tap = shadowOf(posted.getNotification().contentIntent).getSavedIntent();
            byId.put(posted.getId(), tap.getComponent().getShortClassName() + " " + tap.getStringExtra("click_value"));
        }
        return byId;
    }

    @Test
    public void everyDueCheckAboveItsThresholdPostsItsAlert() throws Exception {
        figures(true);
        TreeMap<Integer, String> posted = alarm(7);
        TreeMap<Integer, String> expected = new TreeMap<>();
        expected.put(101, ".mapper.MapperActivity ram_key");
        expected.put(107, ".mapper.MapperActivity cache_key"); // the junk check: app caches
        expected.put(108, ".mapper.MapperActivity junk_key"); // the cache check: junk files
        expected.put(109, ".mapper.MapperActivity storage_key");
        expected.put(110, ".mapper.MapperActivity cpu_cooler_key");
        expected.put(111, ".mapper.MapperActivity update_notification_key");
        expected.put(112, ".mapper.MapperActivity duplicate_image");
        assertEquals(expected, posted);
        // Both packages are in the update list, app.outdated before app.varies.
        assertEquals(List.of("app.outdated" + run, "app.varies" + run), new ArrayList<>(updates.getUpdateList()));
    }

    @Test
    public void belowTheThresholdsNothingIsPostedAndTheChecksWaitAgain() throws Exception {
        figures(false);
        assertEquals(new TreeMap<>(), alarm(1));
        // With nothing over its threshold, the checks still ran and stored a last-run time later
        // than ago, so each one waits a full interval again.
        assertTrue(settings.getRam() > ago && settings.getJunk() > ago && updates.getNotification() > ago);
    }

    @Test
    public void quietHoursHoldEveryCheckAndSwitchedOffAlertsStaySilent() throws Exception {
        figures(true);
        // A window from 00:00 to 23:59 covers all but the last minute of the day. Nothing is
        // posted, and the last-run times stay at ago.
        settings.setDnd(true);
        settings.setStartTime("00:00");
        settings.setEndTime("23:59");
        assertEquals(new TreeMap<>(), alarm(1));
        assertEquals(ago, settings.getRam()); // held over to the first alarm after the window
        assertEquals(ago, updates.getNotification());

        settings.setDnd(false);
        settings.setBatDrain(false);
        settings.setHighMem(false);
        settings.setHighJunk(false);
        settings.setHighCache(false);
        settings.setImgDupAlert(false);
        updates.setChecked(false);
        // Six alerts are switched off. alarm(2) waits through every round, because only the RAM
        // alert comes.
        TreeMap<Integer, String> posted = alarm(2);
        assertEquals(Set.of(101), posted.keySet()); // the RAM alert has no switch of its own
    }

    /** Opens the screen the tap's intent names, then each the app goes on to (the premium offer aside), until one of target's class. */
    public static List<String> follow(Intent intent, String target) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<String> path = new ArrayList<>();
        while (path.size() < 5 && (path.isEmpty() || !path.get(path.size() - 1).startsWith(target))) {
            Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            List<Intent> started = new ArrayList<>();
            for (int wait = 0; wait < 50 && started.isEmpty(); wait++) {
                Thread.sleep(100); // the ad engine's replies come on their own threads
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
                for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) started.add(0, next);
                started.removeIf(next -> next.getComponent() == null || next.getComponent().getClassName().endsWith("BillingDetailActivity"));
            }
            intent = started.get(0);
            path.add(intent.getComponent().getShortClassName().replaceFirst(".*\\.", "") + " " + intent.getStringExtra("click_value"));
        }
        return path;
    }

    @Test
    public void alertTapReachesItsToolThroughTheSplash() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new DeviceRegistry(app).setFirstLaunch(false);
        figures(true);
        alarm(7);
        Map<Integer, Intent> taps = new HashMap<>();
        for (StatusBarNotification posted : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            taps.put(posted.getId(), shadowOf(posted.getNotification().contentIntent).getSavedIntent());
        }
        assertEquals(List.of("SplashActivityV3 duplicate_image", "TransLaunchFullAdsActivity duplicate_image", "MainActivity duplicate_image", "DuplicateImageActivity null"),
                follow(taps.get(112), "DuplicateImageActivity"));
        // The fourth screen on the update alert's path is the update list.
        assertEquals("UpdatesAppsActivity null", follow(taps.get(111), "UpdatesAppsActivity").get(3));
    }
}
