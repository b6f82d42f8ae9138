/*
 * Seeds the package manager with fifteen packages, twelve of them launchable, then opens the CPU
 * kill screen and checks three paths. With many apps the list is capped at twelve launchable ones,
 * and the optimize button removes them one at a time before the screen finishes and posts a single
 * notification. With fewer apps all are shown, and destroying the screen unregisters its
 * KillReceiver. An exit time less than a minute old in the default preferences stops the list from
 * loading at all. The list loads off the main thread, so the tests pump the looper with runUntil
 * while that thread works.
 */
package com.galrifen.cleaner.cpucooler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.mapper.MapperActivity;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
// The sandbox of the start's tests: StubServers binds its ports once per sandbox.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CPUKillActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void installApps() throws Exception {
        StubServers.start();
        // Robolectric's package manager shadow; the apps installed through it are seen by the
        // screen's own package queries.
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // 12 launchable apps (with this app 13, one more than the screen takes) and 3 with no launcher activity.
        for (int i = 0; i < 15; i++) {
            PackageInfo info = new PackageInfo();
            // Indices 0 to 11 become game packages and 12 to 14 service packages; the index suffix
            // keeps all fifteen names distinct, e.g. com.example.game3 and com.example.service13.
            info.packageName = (i < 12 ? "com.example.game" : "com.example.service") + i;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            pm.installPackage(info);
            // Only the game packages get a main/launcher filter, so only they answer
            // getLaunchIntentForPackage.
            if (i < 12) {
                ComponentName main = new ComponentName(info.packageName, info.packageName + ".Main");
                IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
                filter.addCategory(Intent.CATEGORY_LAUNCHER);
                // The activity is registered first because the filter is attached to an existing
                // component.
                pm.addActivityIfNotPresent(main);
                pm.addIntentFilterForActivity(main, filter);
            }
        }
    }

    /**
     * setup() takes the activity through create, start and resume, so the list load has begun when
     * this returns.
     */
    private CPUKillActivity open() {
        // As CPUCoolerActivity sends it.
        return Robolectric.buildActivity(CPUKillActivity.class, new Intent(app, CPUKillActivity.class)).setup().get();
    }

    /** Runs the main looper 100 ms at a time until done (at most 30 s); the app list loads on an AsyncTask thread. */
    private void runUntil(BooleanSupplier done) throws InterruptedException {
        // Each pass advances the looper clock 100 ms so delayed posts fire, then sleeps 20 ms of
        // real time so the loading thread can progress; the condition is checked before each pass,
        // so at most 300 passes run and an already-true condition runs none.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void showsTemperatureAndAppsThenCoolsThemOneByOne() throws Exception {
        CPUKillActivity screen = open();
        View button = screen.findViewById(R.id.btnoptimizeSaver);
        // The optimize button stays hidden until the app list has loaded.
        assertEquals(View.INVISIBLE, button.getVisibility());
        // The sticky battery broadcast carries the temperature in tenths of a degree: 415 is
        // expected to show as 41.5°C.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 415));
        // Delivers the first reading before the zero one is sent.
        shadowOf(Looper.getMainLooper()).idle();
        // A reading of zero keeps the last one.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("temperature", 0));
        runUntil(() -> screen.recyclerAdapter != null);
        assertEquals("41.5°C", ((TextView) screen.findViewById(R.id.cpuTemp)).getText().toString());

        KillAppAdapter adapter = screen.recyclerAdapter;
        // Twelve rows, although thirteen packages can be launched once this app is counted.
        assertEquals(12, adapter.getItemCount());
        // Every row must have a launch intent, so none of the three service packages is listed.
        for (ApplicationInfo shown : adapter.data) {
            assertNotNull(shown.packageName, app.getPackageManager().getLaunchIntentForPackage(shown.packageName));
        }
        assertEquals(View.VISIBLE, button.getVisibility());

        // Collects the item count of each removal notice so the test can tell whether rows left
        // singly or in one batch.
        List<Integer> removed = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                removed.add(count);
            }
        });
        button.performClick();
        // The button is disabled as soon as it is clicked, before any row is removed.
        assertFalse(button.isEnabled());
        runUntil(screen::isFinishing);

        // Twelve notices of one item each: the rows are removed one by one until the adapter is
        // empty.
        assertEquals(12, removed.size());
        assertTrue(removed.stream().allMatch(count -> count == 1));
        assertEquals(0, adapter.getItemCount());
        assertTrue(screen.isFinishing());
        // Exactly one notification is posted; its tap opens MapperActivity with click_value
        // cpu_cooler_key.
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.cpu_optimized), posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(MapperActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("cpu_cooler_key", tap.getStringExtra("click_value"));
    }

    @Test
    public void withFewerThanTwelveAppsAllShowAndLeavingUnregistersTheBatteryReceiver() throws Exception {
        // Removing game0 to game4 leaves seven games plus this app, eight launchable packages,
        // below the cap of twelve.
        for (int i = 0; i < 5; i++) shadowOf(app.getPackageManager()).removePackage("com.example.game" + i);
        ActivityController<CPUKillActivity> controller =
                Robolectric.buildActivity(CPUKillActivity.class, new Intent(app, CPUKillActivity.class)).setup();
        runUntil(() -> controller.get().recyclerAdapter != null);
        assertEquals(8, controller.get().recyclerAdapter.getItemCount());
        // Destroying the activity should leave no KillReceiver among the application's registered
        // receivers.
        controller.destroy();
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver instanceof KillReceiver));
    }

    @Test
    public void withinAMinuteOfTheLastExitNoAppsLoad() throws Exception {
        // An exit recorded 30 seconds ago falls inside the one-minute window; commit() writes
        // synchronously, so the value is stored before the screen reads it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("_exit_cpu_Time_", System.currentTimeMillis() - 30000).commit();
        CPUKillActivity screen = open();
        // Three seconds of looper time plus half a second of real time give a load the chance to
        // run had one been started; the adapter still null shows it never was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(screen.recyclerAdapter);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.btnoptimizeSaver).getVisibility());
    }
}
