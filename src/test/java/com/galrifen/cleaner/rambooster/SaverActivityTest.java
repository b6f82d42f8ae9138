/*
 * Drives the RAM-saver screen under Robolectric. It installs four packages, reports them as
 * running through the shadow ActivityManager, and opens SaverActivity with a battery-time extra.
 * It then waits for the wheel and the running-apps grid to fill. A click on the optimize button
 * kills background processes, and the test checks which package was killed last and that every
 * grid row was hidden. The static waitFor polls conditions that depend on both main-looper work
 * and background threads.
 */
package com.galrifen.cleaner.rambooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the other tests that start the stand-in servers
public class SaverActivityTest {

    /** Idles the main looper 100 ms at a time, leaving background work real time, until done. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs up to 1000 rounds: at most about 100 s of looper time and 10 s of real sleep. The
        // sleep gives background threads wall-clock time to post their results back to the main
        // looper.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        // Checked again after the loop, so a condition that never came true fails the test instead
        // of ending the loop silently.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void showsRunningAppsAndWheelThenKillsAllButPhoneAndFadesRow() throws Exception {
        StubServers.start();
        Application app = RuntimeEnvironment.getApplication();
        // The literal "activity" is the value of Context.ACTIVITY_SERVICE.
        ActivityManager am = (ActivityManager) app.getSystemService("activity");
        List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
        // Order matters: com.android.phone is last, and the assertion after the click depends on
        // that position.
        for (String pkg : new String[]{"com.example.run0", "com.example.run1", "com.example.run2", "com.android.phone"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
            // Pids run from 1000 to 1003, taken from the list size before each add, so each
            // process gets a distinct pid.
            running.add(new ActivityManager.RunningAppProcessInfo(pkg, 1000 + running.size(), new String[]{pkg}));
        }
        shadowOf(am).setProcesses(running);

        SaverActivity saver = Robolectric.buildActivity(SaverActivity.class, new Intent(app, SaverActivity.class).putExtra("timeLeft", "25 mins")).setup().get();
        assertEquals("Battery time left: 25 mins", ((TextView) saver.findViewById(R.id.timeLeftStatus)).getText().toString());
        // The wheel must reach 360 and the optimize button be visible together before the grid is
        // checked.
        waitFor(() -> saver.progress == 360 && saver.optimizeButton.getVisibility() == View.VISIBLE);
        waitFor(() -> saver.runningAppsGrid.getChildCount() == 4 && "4 apps running".equals(saver.appCountText.getText().toString()));
        assertEquals("4", saver.appNameText.getText().toString());
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, saver.runningAppsGrid.getChildAt(i).getVisibility());
        }

        saver.optimizeButton.performClick();
        // The screen finishes after the kills, so isFinishing is the point at which the killed
        // package can be read.
        waitFor(saver::isFinishing);
        // com.android.phone, last, is skipped: the last app killed is the one before it.
        assertEquals("com.example.run2", shadowOf(am).getBackgroundPackage());
        for (int i = 0; i < 4; i++) {
            // Rows are made INVISIBLE rather than removed, so the grid keeps its four children and
            // indexes 0 to 3 still exist.
            assertEquals(View.INVISIBLE, saver.runningAppsGrid.getChildAt(i).getVisibility());
        }
    }
}
