/*
 * Runs Lockservice against Robolectric's usage-stats shadow. setUp grants the usage-stats app op,
 * stores a PIN and saves com.example.bank as the only entry of "GlobalAppList". The service polls
 * on its own timer thread, so foreground adds a usage record and a MOVE_TO_FOREGROUND event and
 * then waits until Lockservice.currentPackage matches. nextLockPage idles the main looper until an
 * activity start appears. stopPolling clears serviceRunning after each test.
 */
package com.galrifen.cleaner.applockapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.Looper;

import com.galrifen.cleaner.activity.SplashActivityV3;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowUsageStatsManager.UsageStatsBuilder;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LockserviceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // These are static fields, which keep their values across tests in the same JVM, so setUp
        // sets both explicitly.
        Lockservice.serviceRunning = true;
        Lockservice.lockShown = true;
        // Usage stats can be read only when the GET_USAGE_STATS app op is allowed for this uid and
        // package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        new LockPreferences(app).setPin(app, "2580");
        AppListStore.saveList(app, "GlobalAppList", new ArrayList<>(Arrays.asList("com.example.bank")));
    }

    /** The service's polling timer outlives the test; this stops its work. */
    @After
    public void stopPolling() {
        Lockservice.serviceRunning = false;
    }

    /** The user brings pkg to the front, as usage stats report it; returns once the service has seen it. */
    private void foreground(String pkg) throws InterruptedException {
        // The record and the event are stamped with the current time, so each call adds the newest
        // entry for its package.
        long now = System.currentTimeMillis();
        UsageStatsManager usage = app.getSystemService(UsageStatsManager.class);
        shadowOf(usage).addUsageStats(UsageStatsManager.INTERVAL_DAILY, UsageStatsBuilder.newBuilder().setPackageName(pkg)
                .setFirstTimeStamp(now - 1000).setLastTimeStamp(now).setLastTimeUsed(now).build());
        shadowOf(usage).addEvent(pkg, now, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Waits at most 100 × 20 ms = 2 s and returns quietly on timeout; a missed detection then
        // shows up as a later assertion failure.
        for (int i = 0; i < 100 && !pkg.equals(Lockservice.currentPackage); i++) Thread.sleep(20);
    }

    /** The screen the service opens within a second, or null. */
    private Intent nextLockPage() throws InterruptedException {
        // Waits up to 50 × 20 ms = 1 s. Each round idles the main looper so a posted startActivity
        // runs, then takes the next started intent; null means no page was opened in that second,
        // which the assertNull checks rely on.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            Intent sent = shadowOf(app).getNextStartedActivity();
            if (sent != null) return sent;
        }
        return null;
    }

    @Test
    public void lockedAppAsksForPinAndBriefExitHolds() throws Exception {
        new LockPrefs(app).setExitTimeCode(3); // one minute
        // startCommand with flags 0 and startId 1 starts the polling. Creating the service alone
        // does not, which exitTimeGraceHoldsOnlyWithinItsWindow relies on.
        Robolectric.buildService(Lockservice.class, new Intent(app, Lockservice.class)).create().startCommand(0, 1);
        foreground("com.example.zeta");
        // An app missing from the list gets no lock page.
        assertNull(nextLockPage());

        foreground("com.example.bank");
        Intent page = nextLockPage();
        assertEquals(PinLock.class.getName(), page.getComponent().getClassName());
        // The key and the package are compared as one string, e.g. "0 com.example.bank".
        assertEquals("0 com.example.bank", page.getStringExtra("key") + " " + page.getStringExtra("pkg"));
        // Only one page opens per arrival of the locked app.
        assertNull(nextLockPage());

        PinLock pin = Robolectric.buildActivity(PinLock.class, page).setup().get();
        // PinLockTest.type only clicks the digits; the unlock completes without a proceed click.
        PinLockTest.type(pin, "2580");
        assertTrue(pin.isFinishing());
        long unlocked = new LockPrefs(app).getExitTimeLong();
        assertTrue(System.currentTimeMillis() - unlocked < 5000);

        // Leaving and coming back within the one-minute window does not lock again.
        foreground("com.example.zeta");
        foreground("com.example.bank");
        assertNull(nextLockPage());

        // Moves the unlock 61 s into the past, one second beyond the 60000 ms window, so the next
        // arrival locks again with key "0".
        new LockPrefs(app).setExitTimeLong(unlocked - 61000);
        foreground("com.example.zeta");
        foreground("com.example.bank");
        assertEquals("0", nextLockPage().getStringExtra("key"));
    }

    @Test
    public void splashAndBootStartTheService() {
        Robolectric.buildActivity(SplashActivityV3.class).create();
        // Creating the splash activity starts the service.
        assertEquals(Lockservice.class.getName(), shadowOf(app).getAllStartedServices().get(0).getComponent().getClassName());
        // Clears the list so the check below sees only the start triggered by the boot broadcast.
        shadowOf(app).clearStartedServices();
        // setPackage limits the broadcast to this app's receivers; the idle below delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Lockservice.class.getName(), shadowOf(app).getAllStartedServices().get(0).getComponent().getClassName());
    }

    @Test
    public void exitTimeGraceHoldsOnlyWithinItsWindow() {
        // The service is created but never started, so it does not poll and shouldShowLock is
        // called directly.
        Lockservice service = Robolectric.buildService(Lockservice.class).create().get();
        LockPrefs prefs = new LockPrefs(app);
        // Indexed by exit-time code; index 0 is not used by the loop. For example, code 3 has a
        // 60000 ms window, so an exit 58 s ago holds and an exit 62 s ago locks.
        long[] windows = {0, 15000, 30000, 60000, 300000, 1800000};
        for (int code = 1; code <= 5; code++) {
            prefs.setExitTimeCode(code);
            prefs.setExitTimeLong(System.currentTimeMillis() - windows[code] + 2000);
            assertFalse(service.shouldShowLock(app));
            prefs.setExitTimeLong(System.currentTimeMillis() - windows[code] - 2000);
            assertTrue(service.shouldShowLock(app));
        }
        // Code 6 ties the grace period to the screen status: a false status suppresses the lock
        // until the screen-on broadcast has been delivered.
        prefs.setExitTimeCode(6); // until the screen turns off: an unlock clears the screen status
        prefs.setScreenStatus(false);
        assertFalse(service.shouldShowLock(app));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.shouldShowLock(app));
        // Code 0 locks whatever the screen status is.
        prefs.setExitTimeCode(0);
        prefs.setScreenStatus(false);
        assertTrue(service.shouldShowLock(app));
    }
}
