package com.galrifen.cleaner.rambooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.galrifen.cleaner.activity.ShortcutActivity;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the other tests that start the stand-in servers
public class SaverFinishActivityTest {

    @Test
    public void iconsFlyThenRamBoostedToastClosesScreenAndStopsIcons() throws Exception {
        StubServers.start();
        // Frames only as the test moves the clock, so the check animation's loop doesn't run it on.
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);

        // The extras key the screen reads (ShortcutActivity.clickSource), false: not from the shortcut.
        SaverFinishActivity finish = Robolectric.buildActivity(SaverFinishActivity.class,
                new Intent(app, SaverFinishActivity.class).putExtra(ShortcutActivity.clickSource, false)).setup().get();
        assertTrue(finish.spinner.isRunning());
        for (int i = 0; i < 300 && finish.iconViews.isEmpty(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        // Each tick sends four copies of one launchable app's icon in from the four edges.
        assertEquals(0, finish.iconViews.size() % 4);
        assertEquals(2 + finish.iconViews.size(), finish.parent.getChildCount());

        for (int i = 0; i < 300 && !finish.isFinishing(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        assertTrue(finish.isFinishing());
        assertEquals("Ram Boosted", ShadowToast.getTextOfLatestToast());
        assertFalse(finish.spinner.isRunning());

        // Flights end and no new icons come once the screen has closed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(finish.iconViews.isEmpty());
        assertEquals(2, finish.parent.getChildCount());
    }
}
