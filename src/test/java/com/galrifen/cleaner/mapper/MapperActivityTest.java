/*
 * Checks MapperActivity, the screen a notification tap opens. Given click_type "deeplink" and a
 * click_value, it leads through the splash and ad screens to the screen the value names, and each
 * step receives the value. Without a click it finishes and starts nothing. setUp grants the
 * storage permissions and clears the first-launch flag before each test.
 */
package com.galrifen.cleaner.mapper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;

import com.galrifen.cleaner.notification.NotificationAlarmServiceTest;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.*;

import java.util.*;

import app.fcm.DeviceRegistry;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as StartTest: one sandbox, so one set of stand-in servers
public class MapperActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new DeviceRegistry(app).setFirstLaunch(false);
    }

    /** Opens the notification tap's screen, then each the app goes on to (the premium offer aside), until target; gives "Class click_value" of each. */
    private List<String> follow(String clickValue, String target) throws Exception {
        // Delegates to NotificationAlarmServiceTest.follow, which builds each started screen in
        // turn until the target class is reached.
        return NotificationAlarmServiceTest.follow(new Intent(app, MapperActivity.class).putExtra("click_type", "deeplink").putExtra("click_value", clickValue), target);
    }

    @Test
    public void notificationTapPassesItsClickThroughTheSplashToItsScreen() throws Exception {
        // ram_key reaches the splash, ad and main screens, while RAMActivity itself gets no
        // click_value; gcm_applaunch leads straight to MainActivity with none.
        assertEquals(List.of("SplashActivityV3 ram_key", "TransLaunchFullAdsActivity ram_key", "MainActivity ram_key", "RAMActivity null"),
                follow("ram_key", "RAMActivity"));
        assertEquals(List.of("MainActivity null"), follow("gcm_applaunch", "MainActivity"));
    }

    @Test
    public void tapWithoutClickJustCloses() {
        // A plain intent with no click extras: the screen finishes during setup and nothing is
        // started.
        assertTrue(Robolectric.buildActivity(MapperActivity.class, new Intent(app, MapperActivity.class)).setup().get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
