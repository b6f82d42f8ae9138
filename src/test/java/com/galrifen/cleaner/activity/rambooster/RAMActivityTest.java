/*
 * Drives RAMActivity under Robolectric on a faked device. device() sets the memory figures and
 * installs numbered launchable packages, with the first three running; open() builds the screen
 * from an intent; waitFor() moves the main looper ahead while background work runs in real time.
 * Each test then checks the labels, the counter, the app grid, the background colour and the
 * optimized panel. The second test also clicks optimize and follows the started RocketActivity to
 * the notification it posts, then reopens the screen. StubServers.start() runs before every test.
 */
package com.galrifen.cleaner.activity.rambooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.preferences.AppSettings;
import com.galrifen.cleaner.rocketanimation.RocketActivity;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the other tests that start the stand-in servers
public class RAMActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Looked up by the literal name "activity", which equals Context.ACTIVITY_SERVICE; device()
     * feeds this manager's shadow.
     */
    private final ActivityManager am = (ActivityManager) app.getSystemService("activity");

    @Before
    public void setUp() throws Exception {
        StubServers.start();
    }

    /** A 4 GB device with availMem free and apps com.example.app00... (launchable, the first 3 running). */
    private void device(long availMem, int apps) {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // The tests expect the counter to be the used share of this total: 4_000_000_000 with
        // 1_000_000_000 free gives 75, and with 400_000_000 free gives 90.
        memory.totalMem = 4_000_000_000L;
        memory.availMem = availMem;
        shadowOf(am).setMemoryInfo(memory);
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
        for (int i = 0; i < apps; i++) {
            // The two-digit suffix names 30 apps app00 to app29.
            String pkg = String.format("com.example.app%02d", i);
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            // Installing alone does not make a package launchable; the MAIN/LAUNCHER filter on its
            // .Main activity is what makes getLaunchIntentForPackage return an intent, which the
            // first test uses to pick launchable apps.
            shadowOf(app.getPackageManager()).installPackage(info);
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
            // Only indices 0 to 2 get a process, with pids 1000 to 1002, and each process lists
            // just its own package.
            if (i < 3) running.add(new ActivityManager.RunningAppProcessInfo(pkg, 1000 + i, new String[]{pkg}));
        }
        // Replaces the shadow's whole process list, so only these three count as running.
        shadowOf(am).setProcesses(running);
    }

    // As MainActivity opens it for click_value ram_key (home tile, card and the RAM alert).
    private RAMActivity open(Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so views are attached before
        // any check.
        return Robolectric.buildActivity(RAMActivity.class, intent).setup().get();
    }

    /** Idles the main looper 100 ms at a time, leaving background tasks real time, until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 600 rounds of 100 ms looper time plus 5 ms of real sleep; the assertTrue
        // after the loop fails the test if the condition never held.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    private static int background(RAMActivity ram) {
        // Assumes the background is a ColorDrawable; any other drawable throws ClassCastException
        // here.
        return ((ColorDrawable) ram.findViewById(R.id.actionlayout).getBackground()).getColor();
    }

    @Test
    public void showsFirstLaunchableAppsCounterRamAndColourFromDevice() throws Exception {
        device(1_000_000_000L, 30);
        RAMActivity ram = open(new Intent(app, RAMActivity.class));
        // Both labels are set during setup, before any waiting: 4.0 GB total minus 1.0 GB free
        // gives 3.0 GB.
        assertEquals("OPTIMIZE 3.0 GB", ram.optimizeButton.getText().toString());
        assertEquals("3.0 GB/4.0 GB", ((TextView) ram.findViewById(R.id.totalRam)).getText().toString());

        waitFor(() -> ram.optimizeButton.getVisibility() == View.VISIBLE && "75".equals(ram.tickerView.getText()));
        PackageManager pm = app.getPackageManager();
        // Rebuilds the launchable packages in the package manager's order; the third test's
        // comment counts this app itself among them, so 30 installed apps make 31 launchable ones.
        List<String> launchable = pm.getInstalledApplications(PackageManager.GET_META_DATA).stream()
                .filter(a -> pm.getLaunchIntentForPackage(a.packageName) != null).map(a -> a.packageName).collect(Collectors.toList());
        int shown = ram.runningAppsGrid.getAdapter().getCount();
        // The grid holds 10 to 29 entries taken from the front of that list, so the loop compares
        // them position by position.
        assertTrue(shown >= 10 && shown <= 29);
        for (int i = 0; i < shown; i++) {
            assertEquals(launchable.get(i), ((ApplicationInfo) ram.runningAppsGrid.getAdapter().getItem(i)).packageName);
        }
        // Green at 75 percent use; the third test sees red at 90.
        assertEquals(Color.GREEN, background(ram));
        assertEquals(View.GONE, ram.ramOptimizedLayout.getVisibility());
    }

    @Test
    public void optimizeSavesTimePlaysRocketNotifiesAndSecondVisitShowsOptimizedPanel() throws Exception {
        device(1_000_000_000L, 30);
        RAMActivity ram = open(new Intent(app, RAMActivity.class));
        waitFor(() -> ram.optimizeButton.getVisibility() == View.VISIBLE);
        long clicked = System.currentTimeMillis();
        ram.optimizeButton.performClick();
        // The real sleep lets the background work run, and the idle then delivers what it posted
        // to the main thread.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // A fresh AppSettings reads the saved exit time back; it must be no earlier than the
        // click.
        assertTrue(new AppSettings(app).getExitRamTime() >= clicked);
        assertTrue(ram.isFinishing());
        // Above API 23 the kill task leaves the running apps alone.
        assertNull(shadowOf(am).getBackgroundPackage());

        Intent rocketIntent = shadowOf(ram).getNextStartedActivity();
        assertEquals(RocketActivity.class.getName(), rocketIntent.getComponent().getClassName());
        // Built from the exact intent RAMActivity started; 6 s of looper time lets the animation
        // end one screen height up, within half a pixel.
        RocketActivity rocket = Robolectric.buildActivity(RocketActivity.class, rocketIntent).setup().get();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(-app.getResources().getDisplayMetrics().heightPixels, rocket.findViewById(R.id.rocket).getTranslationY(), 0.5f);
        assertTrue(rocket.isFinishing());
        // Exactly one notification, whose content intent carries click_value ram_key.
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService("notification")).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Ram Boosted", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Boosted By Cleaner", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("ram_key", shadowOf(posted.get(0).contentIntent).getSavedIntent().getStringExtra("click_value"));

        // A second visit right after optimizing shows the optimized panel and never sets an
        // adapter on the grid.
        RAMActivity again = open(new Intent(app, RAMActivity.class));
        waitFor(() -> again.ramOptimizedLayout.getVisibility() == View.VISIBLE);
        assertNull(again.runningAppsGrid.getAdapter());
    }

    @Test
    public void fewAppsHighUseTimeLeftAndOptimizeOverAMinuteAgo() throws Exception {
        // Moves the last optimize back 61 s, past the one-minute mark, so the screen lists apps
        // again.
        new AppSettings(app).setExitRamTime(System.currentTimeMillis() - 61_000);
        device(400_000_000L, 8);
        // The timeLeft extra appears after the "Battery time left: " prefix.
        RAMActivity ram = open(new Intent(app, RAMActivity.class).putExtra("timeLeft", "25 mins"));
        assertEquals("Battery time left: 25 mins", ((TextView) ram.findViewById(R.id.timeLeftStatus)).getText().toString());

        waitFor(() -> ram.optimizeButton.getVisibility() == View.VISIBLE && "90".equals(ram.tickerView.getText()));
        // 9 launchable apps (this one too) are fewer than the 10 to 29 picked: 5 to 8 are shown.
        int shown = ram.runningAppsGrid.getAdapter().getCount();
        assertTrue(shown >= 5 && shown <= 8);
        assertEquals(Color.RED, background(ram));
        assertEquals(View.GONE, ram.ramOptimizedLayout.getVisibility());
    }
}
