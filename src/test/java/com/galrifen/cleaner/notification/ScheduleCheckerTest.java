package com.galrifen.cleaner.notification;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.*;

import com.galrifen.cleaner.activity.NewAppActivity;
import com.galrifen.cleaner.applockapi.Lockservice;
import com.galrifen.cleaner.preferences.AppSettings;
import com.galrifen.cleaner.softwareupdate.AppPreferences;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the other tests that start the stand-in servers
public class ScheduleCheckerTest {
    private static final long DAY = 24 * 3600_000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        // The app's clock (System.currentTimeMillis under Robolectric) on the wall time that Calendar reads.
        SystemClock.setCurrentTimeMillis(new Date().getTime());
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Quiet hours from start to end (on or off), with the local time now at "HH:mm" (by the default time zone). */
    private void quietHours(boolean on, String start, String end, String now) {
        AppSettings settings = new AppSettings(app);
        settings.setDnd(on);
        settings.setStartTime(start);
        settings.setEndTime(end);
        String[] hm = now.split(":");
        long offset = Math.floorMod((Long.parseLong(hm[0]) * 60 + Long.parseLong(hm[1])) * 60_000L - new Date().getTime() % DAY, DAY);
        TimeZone.setDefault(new SimpleTimeZone((int) (offset >= DAY / 2 ? offset - DAY : offset), "quiet"));
    }

    /** The periodic check as its alarm sends it, with the battery-temperature check due: was its alert posted? */
    private boolean alertPosted() {
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        notifications.cancelAll();
        new AppSettings(app).setTemp(1);
        app.sendBroadcast(new Intent(app, NotificationAlarmService.class));
        shadowOf(Looper.getMainLooper()).idle();
        return !shadowOf(notifications).getAllNotifications().isEmpty();
    }

    /** A new app installed, with the app lock service's package receivers running: was the new-app prompt opened? */
    private boolean promptOpened() {
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.fresh")).putExtra(Intent.EXTRA_UID, 10123));
        shadowOf(Looper.getMainLooper()).idle();
        boolean opened = false;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            opened |= next.getComponent() != null && next.getComponent().getClassName().equals(NewAppActivity.class.getName());
        }
        return opened;
    }

    @Test
    public void alertsAndNewAppPromptHoldBackInsideQuietHoursAlsoAcrossMidnight() {
        PackageInfo fresh = new PackageInfo();
        fresh.packageName = "com.example.fresh";
        fresh.versionName = "1.0";
        fresh.applicationInfo = new ApplicationInfo();
        fresh.applicationInfo.packageName = fresh.packageName;
        fresh.applicationInfo.publicSourceDir = fresh.applicationInfo.sourceDir = app.getPackageCodePath();
        shadowOf(app.getPackageManager()).installPackage(fresh);
        shadowOf(app.getPackageManager()).setApplicationIcon(fresh.packageName,
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        Robolectric.buildService(Lockservice.class).create();
        // The service's battery receiver stores what the battery broadcast reports; 35.2 °C makes the temperature alert due.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 352));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(57, new AppPreferences(app).getBatteryPercentage());
        Object[][] cases = {
                {true, "09:00", "17:00", "12:00", false}, {true, "09:00", "17:00", "18:30", true},
                {true, "22:00", "06:00", "23:30", false}, {true, "22:00", "06:00", "02:00", false},
                {true, "22:00", "06:00", "12:00", true}, {false, "09:00", "17:00", "12:00", true}};
        for (Object[] c : cases) {
            quietHours((Boolean) c[0], (String) c[1], (String) c[2], (String) c[3]);
            String name = Arrays.toString(c);
            assertEquals(name, c[4], new ScheduleChecker(app).isAllowed());
            assertEquals(name, c[4], alertPosted());
            assertEquals(name, c[4], promptOpened());
        }
    }
}
