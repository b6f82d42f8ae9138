/*
 * Exercises the charging screen reached by plugging in. plugIn sends the power-connected broadcast
 * and collects every activity the app starts. open builds the first of them and checks that its
 * window shows over the lock screen and keeps the screen on. The tests then read the arc values by
 * reflection, tap the torch, menu and arcs, and swipe. setUp fixes memory and pauses the
 * choreographer for every test, while battery state comes from the sticky ACTION_BATTERY_CHANGED
 * broadcasts that battery builds.
 */
package com.galrifen.cleaner.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.hardware.camera2.CameraManager;
import android.os.*;
import android.view.WindowManager;
import android.widget.*;

import androidx.viewpager.widget.ViewPager;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.applockapi.Lockservice;
import com.galrifen.cleaner.preferences.AppSettings;
import com.galrifen.cleaner.stubserver.StubServers;
import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the other tests that start the stand-in servers
public class LiveChargingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        // Frames only as the test moves the clock: the page's image loops would run on forever.
        ShadowChoreographer.setPaused(true);
        // 1,000,000,000 free of 4,000,000,000 means 75 % in use, the value the RAM arc is expected
        // to show.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4_000_000_000L;
        memory.availMem = 1_000_000_000L;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
    }

    private static void idle() {
        // Advancing 100 ms of looper time lets receivers and posted work run without waiting in
        // real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The power-connected broadcast as the platform sends it; the screens the app then started. */
    private List<Intent> plugIn() {
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        List<Intent> started = new ArrayList<>();
        // Drains the shadow's started activities, so a later call sees only starts made after this
        // one.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) started.add(next);
        return started;
    }

    private LiveChargingActivity open() {
        Intent started = plugIn().get(0);
        assertEquals(LiveChargingActivity.class.getName(), started.getComponent().getClassName());
        // Only NEW_TASK may be set on the start; any other flag makes the equality fail.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        LiveChargingActivity activity = Robolectric.buildActivity(LiveChargingActivity.class, started).setup().get();
        idle();
        int awake = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // Masking with the three window flags checks that each one is set while ignoring any other
        // flags the window has.
        assertEquals(awake, activity.getWindow().getAttributes().flags & awake);
        return activity;
    }

    private static int progress(Activity activity, int id) throws Exception {
        // The arc's private progress field is read by reflection, so these helpers depend on that
        // field name in the circleprogress library.
        Field field = ArcProgress.class.getDeclaredField("progress");
        field.setAccessible(true);
        return field.getInt(activity.findViewById(id));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent battery(int level, int tenthsOfDegree) {
        // EXTRA_SCALE is fixed at 100, so level reads as a percentage; temperature is in tenths of
        // a degree, e.g. 350 for 35.0.
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, tenthsOfDegree);
    }

    @Test
    public void plugInOpensChargingPageWithBatteryMemoryClockAndEstimate() throws Exception {
        // The capacity property of 50 is what the charging estimate reads, apart from the
        // broadcast level.
        shadowOf(app.getSystemService(BatteryManager.class)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 50);
        // A phone always has a battery state: the page reads it as it opens.
        app.sendStickyBroadcast(battery(64, 350));
        LiveChargingActivity activity = open();
        assertEquals(64, progress(activity, R.id.pb));
        // 350 tenths of a degree show as 35 on the temperature arc.
        assertEquals(35, progress(activity, R.id.pb_batteryTemp));
        // A new sticky broadcast while the screen is open updates both arcs: level 45, and 315
        // tenths shown as 31, so the fraction is dropped.
        app.sendStickyBroadcast(battery(45, 315));
        idle();

        // The pager rests on page 1; page 0 is the blank page that dismisses the screen in the
        // next test.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(45, progress(activity, R.id.pb));
        assertEquals(31, progress(activity, R.id.pb_batteryTemp));
        assertEquals(75, progress(activity, R.id.pb_ram));
        // Only the HH:mm shape is checked, since the clock's value depends on when the test runs.
        assertTrue(text(activity, R.id.textClock).matches("\\d\\d:\\d\\d"));
        // The expected date uses the same pattern at run time, so the day name and month follow
        // the default locale.
        assertEquals(new SimpleDateFormat("EEEE,MMM dd").format(new Date()), text(activity, R.id.textDate));
        // The estimate the code makes: full capacity over its current 50 %, 2.0 hours.
        assertEquals(" 2h 0m", text(activity, R.id.charging));
    }

    @Test
    public void torchMenuArcsAndSwipeToBlankPage() {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        // One default camera with id "0" gives the torch button a camera to switch.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        LiveChargingActivity activity = open();

        activity.findViewById(R.id.flashbutton).performClick();
        // Each flash-button click flips the torch mode of camera "0".
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        activity.findViewById(R.id.flashbutton).performClick();
        assertFalse(shadowOf(cameras).getTorchMode("0"));

        activity.findViewById(R.id.menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the setting item, as a tap on it would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.setting));
        assertEquals(SettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Each arc opens the app through the splash; RAM and temperature name their tool as a deeplink.
        Object[][] arcs = {{R.id.pb, null}, {R.id.pb_batteryTemp, "cpu_cooler_key"}, {R.id.pb_ram, "ram_key"}};
        // Each row is an arc id and its expected click_value; a null value also expects no
        // click_type.
        for (Object[] arc : arcs) {
            activity.findViewById((Integer) arc[0]).performClick();
            Intent sent = shadowOf(app).getNextStartedActivity();
            assertEquals(SplashActivityV3.class.getName(), sent.getComponent().getClassName());
            assertEquals(arc[1], sent.getStringExtra("click_value"));
            assertEquals(arc[1] == null ? null : "deeplink", sent.getStringExtra("click_type"));
        }

        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(0);
        // Moving the pager to page 0, the blank page, finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void appLockServiceAlsoOpensItAndTheSwitchOffOpensNothing() {
        // Creating Lockservice registers its own power-connected receiver, so one broadcast now
        // starts the screen twice.
        Robolectric.buildService(Lockservice.class).create();
        assertEquals(2, plugIn().size()); // the manifest's PlugInControl and the service's receiver
        // Turning this setting off stops both receivers from opening the screen.
        new AppSettings(app).setMissedSmsValue(false);
        assertEquals(0, plugIn().size());
    }
}
