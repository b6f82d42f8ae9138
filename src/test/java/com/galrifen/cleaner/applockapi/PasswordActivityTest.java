/*
 * Tests the pattern page by sending synthetic touch drags to its PatternView. draw presses on the
 * first dot, moves over each following dot and lifts on the last one. The first test checks that a
 * new pattern is stored only after two identical drawings. The second opens the page from the lock
 * button and checks that only the stored pattern opens AppLockActivity.
 */
package com.galrifen.cleaner.applockapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.galrifen.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Drags a finger over the given dots (0-8) of the pattern grid. */
    static void draw(PasswordActivity a, int... dots) {
        // The PatternView is the first child of the login_pt_add container.
        PasswordActivity.PatternView v = (PasswordActivity.PatternView) ((LinearLayout) a.findViewById(R.id.login_pt_add)).getChildAt(0);
        // A small bitmap-backed canvas so that draw() can run after each event.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        // Sends dots.length + 1 events, clamping the index. For {0,1,2,5}: DOWN at dot 0, MOVE at
        // dots 1, 2 and 5, then UP again at dot 5.
        for (int i = 0; i <= dots.length; i++) {
            int d = dots[Math.min(i, dots.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Adds halfW and halfH to the dot's x and y to get its centre in view coordinates.
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, v.x[d] + v.halfW, v.y[d] + v.halfH, 0));
            v.draw(canvas);
        }
    }

    /** Key "3", as the pattern choice of the lock type opens it: drawn twice alike, then stored as the lock. */
    @Test
    public void newPatternNeedsTheSameDrawingTwice() {
        Intent intent = new Intent(app, PasswordActivity.class).putExtra("key", "3").putExtra("pkg", AppSettings.appPackage);
        PasswordActivity page = Robolectric.buildActivity(PasswordActivity.class, intent).setup().get();
        draw(page, 0, 1, 2, 5);
        // The second drawing omits dot 5, so it does not confirm the first.
        draw(page, 0, 1, 2);
        assertEquals("Wrong Pattern Try Again", ShadowToast.getTextOfLatestToast());
        draw(page, 0, 1, 2, 5);
        draw(page, 0, 1, 2, 5);
        // Dots 0, 1, 2, 5 are stored as "1236", each dot index plus one.
        assertEquals("1236", new LockPrefs(app).getPattern());
        // Confirming a new pattern sets lock type 1.
        assertEquals(1, new LockPrefs(app).getLockType());
        assertTrue(page.isFinishing());
    }

    /** The lock button with a pattern stored: PasswordLauncher opens this page with key "10". */
    @Test
    public void managerOpensOnTheRightPatternOnly() {
        new LockPreferences(app).setPin(app, "2580");
        new LockPrefs(app).setPattern("1236");
        new LockPrefs(app).setLockType(1);
        PasswordLauncher.callPasswordPage(app, AppSettings.appPackage, "10", 0);
        PasswordActivity page = Robolectric.buildActivity(PasswordActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // A wrong drawing shows a toast and starts nothing.
        draw(page, 0, 3, 6, 7);
        assertEquals("Wrong pattern", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());
        draw(page, 0, 1, 2, 5);
        assertTrue(page.isFinishing());
        assertEquals(AppLockActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
