package com.galrifen.cleaner.softwareupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.notification.NotificationAlarmService;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The update-alert settings: the switch and the interval, as stored and as the periodic alert reads them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // StartApp's sandbox: the stand-in servers answer from one sandbox's routes
public class ActivitySettingTest {

    private static final long DAY = 86400000L;
    private final Context context = RuntimeEnvironment.getApplication();

    private ActivitySetting open() {
        return Robolectric.buildActivity(ActivitySetting.class, new Intent(context, ActivitySetting.class)).setup().get();
    }

    /** Sends the periodic alert's broadcast, as its alarm does. */
    private void alarm() {
        context.sendBroadcast(new Intent(context, NotificationAlarmService.class));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void switchAndIntervalAreStoredShownAndReadByTheAlert() throws Exception {
        StubServers.start();
        AppPreferences prefs = new AppPreferences(context);
        ActivitySetting setting = open();
        assertTrue(setting.toggle.isChecked());
        assertTrue(setting.radioOption1.isChecked()); // one day, the default
        int[] ids = {R.id.radioButton1, R.id.radioButton, R.id.radioButton2, R.id.radioButton3, R.id.radioButton4};
        int[] days = {1, 2, 5, 15, 30};
        for (int i = 0; i < ids.length; i++) {
            setting.findViewById(ids[i]).performClick();
            assertEquals(i, prefs.getSelected());
            assertEquals(days[i] * DAY, prefs.getTimeKey());
        }
        setting.findViewById(R.id.radioButton).performClick(); // two days
        assertTrue(open().radioOption0.isChecked());

        setting.toggle.setChecked(false);
        assertFalse(prefs.isChecked());
        assertEquals(View.INVISIBLE, setting.radioGroup.getVisibility());
        alarm();
        assertEquals(0, prefs.getNotification()); // no update check while the switch is off

        setting.toggle.setChecked(true);
        assertTrue(setting.radioOption0.isChecked()); // the stored interval is shown again
        alarm();
        assertNotEquals(0, prefs.getNotification()); // switch on: the first alarm starts the update-check clock
        long dayAndHalfAgo = System.currentTimeMillis() - 3 * DAY / 2;
        prefs.setNotification(dayAndHalfAgo);
        alarm();
        assertEquals(dayAndHalfAgo, prefs.getNotification()); // two days not yet past (one would be)
    }
}
