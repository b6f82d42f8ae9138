/*
 * Checks the quiet-hours screen against AppSettings. The screen opens at 22:00 to 06:00 with the
 * switch off, and while off a cover over the pickers answers taps with a toast. Turning the switch
 * on stores the flag and hides the cover, and picker changes are then saved as "HH:mm" strings
 * that the settings screen's row shows. StubServers must be started first.
 */
package com.galrifen.cleaner.activity;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.*;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.preferences.AppSettings;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the other tests that start the stand-in servers
public class DNDActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void quietHoursSwitchAndTimesAreStoredAndShownInSettings() throws Exception {
        StubServers.start();
        // AppSettings reads the same stored values the screen writes, so it sees each change
        // without reopening anything.
        AppSettings settings = new AppSettings(app);
        // As the settings screen's quiet-hours row opens it.
        DNDActivity dnd = Robolectric.buildActivity(DNDActivity.class, new Intent(app, DNDActivity.class)).setup().get();
        TimePicker start = dnd.findViewById(R.id.startTimePicker), end = dnd.findViewById(R.id.endTimePicker);
        assertEquals(22, (int) start.getHour());
        assertEquals(6, (int) end.getHour());
        assertEquals("Off", ((TextView) dnd.findViewById(R.id.txt)).getText().toString());
        assertFalse(start.isEnabled());
        // While the switch is off, the translayout cover catches the tap and shows the dndToast
        // text, keeping the pickers unchanged.
        dnd.findViewById(R.id.translayout).performClick();
        assertEquals(app.getString(R.string.dndToast), ShadowToast.getTextOfLatestToast());

        dnd.findViewById(R.id.dndswitch).performClick();
        assertTrue(settings.isDnd());
        assertEquals("On", ((TextView) dnd.findViewById(R.id.txt)).getText().toString());
        assertEquals(View.INVISIBLE, dnd.findViewById(R.id.translayout).getVisibility());
        // Setting hour and minute on the pickers saves at once with no save button, and hour 7 is
        // stored zero-padded as "07:00".
        start.setHour(23);
        start.setMinute(5);
        end.setHour(7);
        end.setMinute(0);
        assertEquals("23:05", settings.getStartTime());
        assertEquals("07:00", settings.getEndTime());

        // A freshly built settings screen reads the stored times, showing they persist beyond the
        // quiet-hours screen.
        View row = Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.dnd_layout);
        assertEquals("23:05", ((TextView) row.findViewById(R.id.startTime)).getText().toString());
        assertEquals("07:00", ((TextView) row.findViewById(R.id.endTime)).getText().toString());

        // A second click turns quiet hours off and brings the cover back.
        dnd.findViewById(R.id.dndswitch).performClick();
        assertFalse(settings.isDnd());
        assertEquals(View.VISIBLE, dnd.findViewById(R.id.translayout).getVisibility());
    }
}
