package com.galrifen.cleaner.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.*;

import app.fcm.DeviceRegistry;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as StartTest: one sandbox, so one set of stand-in servers
public class SplashActivityV3Test {
    private final Application app = RuntimeEnvironment.getApplication();

    private SplashActivityV3 launch() throws Exception {
        StubServers.start();
        // The intent the launcher would send, taken from the package manager so the splash sees a
        // normal launch.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivityV3 splash = Robolectric.buildActivity(SplashActivityV3.class, launcher).setup().get();
        // Seven seconds of looper time cover the delayed steps checked below; on a first launch
        // the screen still waits for the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        return splash;
    }

    /** Activities started since the last call, in order, as "Class full_ads_type". */
    private List<String> started() {
        List<String> names = new ArrayList<>();
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            // Each intent is inserted at the front, reversing the order the queue hands them out;
            // the regex strips everything up to the last dot, so a short name like .a.b.Name
            // becomes Name.
            names.add(0, next.getComponent().getShortClassName().replaceFirst(".*\\.", "") + " " + next.getStringExtra("full_ads_type"));
        }
        return names;
    }

    @Test
    public void firstLaunchWaitsForTheTapAndStartsTheServices() throws Exception {
        SplashActivityV3 splash = launch();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.layoutStart).getVisibility());
        assertEquals(List.of(), started());
        Set<String> services = new HashSet<>();
        // Services go into a set because only their presence is checked, not their order or count.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) services.add(next.getComponent().getShortClassName());
        assertTrue(services.toString(), services.containsAll(List.of(".applockapi.Lockservice", ".service.SleepingIntentService")));

        splash.findViewById(R.id.layoutStart).performClick();
        // The tap clears the first-launch flag, so the next launch skips the start button.
        assertFalse(new DeviceRegistry(app).isFirstLaunch());
        assertTrue(splash.isFinishing());
        assertEquals(List.of("TransLaunchFullAdsActivity Launch"), started());
    }

    @Test
    public void laterLaunchesGoOnByThemselvesOnceEachAndKeepOneAlarm() throws Exception {
        // Marking the first launch done lets the splash go on by itself.
        new DeviceRegistry(app).setFirstLaunch(false);
        launch();
        SplashActivityV3 splash = launch();
        assertEquals(View.INVISIBLE, splash.findViewById(R.id.layoutStart).getVisibility());
        assertTrue(splash.isFinishing());
        // Two launches give two starts of the launch ad screen, one per launch.
        assertEquals(List.of("TransLaunchFullAdsActivity Launch", "TransLaunchFullAdsActivity Launch"), started());
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
        // Both launches leave a single alarm, so scheduling it again adds no second one; its
        // interval is 6 × 60 × 60 × 1000 = 21,600,000 ms.
        assertEquals(1, alarms.size());
        assertEquals(6 * 60 * 60 * 1000L, alarms.get(0).getIntervalMs());
    }
}
