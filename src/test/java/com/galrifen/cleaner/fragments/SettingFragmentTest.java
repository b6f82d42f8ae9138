/*
 * Checks that the nine alert switches store their settings and read them back on a second screen.
 * The switches array and stored() list the same alerts in the same order, so index i of each
 * refers to one setting. SettingActivity is opened with the intent MainActivity starts for the
 * apps_setting_key deeplink. Every other switch is then turned off, the stored flags are checked,
 * and the same flags must show on the Settings tab of a new MainActivity. That tab's
 * do-not-disturb row opens DNDActivity.
 */
package com.galrifen.cleaner.fragments;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.FragmentActivity;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.activity.*;
import com.galrifen.cleaner.preferences.AppSettings;
import com.galrifen.cleaner.stubserver.StubServers;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the other tests that start the stand-in servers
public class SettingFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The order here must match the getters in stored(), since the test compares the two arrays
     * position by position.
     */
    private final int[] switches = {R.id.charging_switch, R.id.low_power_switch, R.id.battery_charger_switch, R.id.battery_drain_switch,
            R.id.high_junk_switch, R.id.high_cache_switch, R.id.high_memory_switch, R.id.duplicate_image_switch, R.id.new_install_switch};

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The nine alert settings in the order of the switches. */
    private boolean[] stored() {
        AppSettings s = new AppSettings(app);
        return new boolean[]{s.isMissedSmsValue(), s.isLowAlert(), s.isFullAlert(), s.isBatDrain(), s.isHighJunk(),
                s.isHighCache(), s.isHighMem(), s.isImgDupAlert(), s.isNewAppAlert()};
    }

    private boolean[] shown(View root) {
        boolean[] checked = new boolean[switches.length];
        for (int i = 0; i < switches.length; i++) checked[i] = ((CompoundButton) root.findViewById(switches[i])).isChecked();
        return checked;
    }

    /** The next screen of that class the app started. */
    private Intent next(Class<?> screen) {
        // Pops started intents until one targets the given class; intents for other classes, or
        // with no component, are consumed and dropped.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) return i;
        // Throwing here makes a call to next() an assertion that the screen was started.
        throw new AssertionError(screen + " not started");
    }

    @Test
    public void switchesStoreEachAlertAndReadItBackAndDndRowOpensQuietHours() {
        // SettingActivity as MainActivity opens it for the deeplink apps_setting_key (which the splash forwards).
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("click_type", "deeplink").putExtra("click_value", "apps_setting_key")).setup();
        // SettingActivity is built from the very intent MainActivity started, extras included.
        FragmentActivity settings = Robolectric.buildActivity(SettingActivity.class, next(SettingActivity.class)).setup().get();
        View root = settings.findViewById(R.id.setting_scrollview);
        // Screen and storage must agree before any change, whatever the defaults are.
        assertArrayEquals(stored(), shown(root));
        // Every other switch off: each writes its own setting (the charging one the setting PlugInControl reads).
        for (int i = 0; i < switches.length; i += 2) root.findViewById(switches[i]).performClick();
        // All alerts start on: the five clicked switches now read false and the four untouched
        // ones still read true.
        boolean[] expected = {false, true, false, true, false, true, false, true, false};
        assertArrayEquals(expected, stored());
        // The toolbar's home item must close the settings screen.
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());

        // Read back on the Settings tab of the main screen.
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_setting);
        // Idling runs the fragment transaction the tab change queued, so the settings view exists
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View tab = main.findViewById(R.id.setting_scrollview);
        assertArrayEquals(expected, shown(tab));
        // The quiet-hours end time is expected to show the off string.
        assertEquals(app.getString(R.string.off), ((TextView) tab.findViewById(R.id.endTime)).getText().toString());

        tab.findViewById(R.id.dnd_layout).performClick();
        // next() throws unless DNDActivity was started, so this call is the check.
        next(DNDActivity.class);
    }
}
