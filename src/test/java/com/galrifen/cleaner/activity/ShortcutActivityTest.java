/*
 * Launches ShortcutActivity as a home-screen shortcut tap would and follows it through the
 * spinning icon, the RocketActivity it opens and the notification that screen posts. The
 * launcher's source bounds place the animation, and the main looper's clock is advanced by hand to
 * run the delayed steps.
 */
package com.galrifen.cleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.rocketanimation.RocketActivity;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the other tests that start the stand-in servers
public class ShortcutActivityTest {

    @Test
    public void shortcutSpinsIconThenRocketThenNotifiesFromShortcut() throws Exception {
        StubServers.start();
        Application app = RuntimeEnvironment.getApplication();
        // The intent MainActivity.createShortcut installs; the launcher adds the tapped icon's bounds.
        Intent shortcut = new Intent(app, ShortcutActivity.class).addFlags(0x00800000)
                .putExtra("appToLaunch", app.getString(R.string.app_name)).setAction(Intent.ACTION_VIEW);
        // The bounds run from x 100 to 300, so the tapped icon's centre is x = 200.
        shortcut.setSourceBounds(new Rect(100, 200, 300, 400));
        ShortcutActivity screen = Robolectric.buildActivity(ShortcutActivity.class, shortcut).setup().get();
        // The 120 dp (mdpi: 120 px) animation frame is centred on the tapped icon's x = 200.
        assertEquals(140, ((RelativeLayout.LayoutParams) screen.findViewById(R.id.anim_layout).getLayoutParams()).leftMargin);

        // Each round sleeps 5 ms and advances the main looper 100 ms, for at most 100 rounds,
        // until the screen has started an activity.
        for (int i = 0; i < 100 && shadowOf(screen).peekNextStartedActivity() == null; i++) {
            Thread.sleep(5);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The icon turned 360 degrees every 500 ms until the rocket opened.
        assertTrue(screen.animImage.getRotation() >= 360);
        // The started intent must open RocketActivity flagged as coming from the shortcut, and the
        // shortcut screen finishes.
        Intent rocket = shadowOf(screen).getNextStartedActivity();
        assertEquals(RocketActivity.class.getName(), rocket.getComponent().getClassName());
        assertTrue(rocket.getBooleanExtra("isShortCut", false));
        assertTrue(screen.isFinishing());

        Robolectric.buildActivity(RocketActivity.class, rocket).setup();
        // Six seconds of main-looper time let the rocket screen run its delayed steps and post its
        // single notification.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService("notification")).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Ram Boosted", posted.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The notification's tap intent carries "app_short_cut" under "click_value", marking where
        // the boost came from.
        assertEquals("app_short_cut", shadowOf(posted.get(0).contentIntent).getSavedIntent().getStringExtra("click_value"));
    }
}
