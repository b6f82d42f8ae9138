/*
 * Checks the permission prompt that PermissionUtil starts with a message. The prompt shows the
 * message as its title and flips its switch over time. The loop polls up to 25 times every 100 ms
 * until the switch has been seen both off and on. A touch-down finishes the prompt.
 */
package com.galrifen.cleaner.permissionpromp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.galrifen.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PermissionActivityTest {

    @Test
    public void promptShowsItsMessageTogglesTheSwitchAndClosesOnTouch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PermissionUtil.startPermissionActivity(app, "Allow usage access");
        // The prompt is built from the intent that startPermissionActivity started on the
        // application.
        PermissionActivity prompt = Robolectric.buildActivity(PermissionActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertEquals("Allow usage access", ((TextView) prompt.findViewById(R.id.permission_title)).getText().toString());
        // seen[0] records the switch seen off, and seen[1] records it seen on.
        boolean[] seen = new boolean[2];
        for (int i = 0; i < 25 && !(seen[0] && seen[1]); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            seen[prompt.permissionSwitch.isChecked() ? 1 : 0] = true;
        }
        assertTrue(seen[0] && seen[1]);
        prompt.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(prompt.isFinishing());
    }
}
