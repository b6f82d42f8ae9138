/*
 * Checks that the launcher's splash starts SleepingIntentService and that the service records
 * installed user apps in SleepingAppDatabase. Two packages are installed with a temporary APK: one
 * plain, one flagged as an updated system app. The test finds the service's intent among those the
 * splash started and runs it. It then polls the database in real time for the plain app's row,
 * checking its name, version, install time, change type and saved icon file.
 */
package com.galrifen.cleaner.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.galrifen.cleaner.packages.AppInfo;
import com.galrifen.cleaner.sleepingapps.SleepingAppDatabase;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SleepingIntentServiceTest {
    @Rule
    public TemporaryFolder apks = new TemporaryFolder();
    private final Application app = RuntimeEnvironment.getApplication();

    private void install(String pkg, int flags) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.flags = flags;
        info.applicationInfo.nonLocalizedLabel = "Notes";
        File apk = apks.newFile(pkg + ".apk");
        // This modification time is the value the recorded installTime is compared with.
        apk.setLastModified(1_600_000_000_000L);
        // sourceDir and publicSourceDir point at the same file.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void splashStartsItAndItRecordsEveryUserAppWithIconVersionAndInstallTime() throws Exception {
        StubServers.start();
        install("com.example.notes", 0);
        install("com.example.updated", ApplicationInfo.FLAG_UPDATED_SYSTEM_APP);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The splash class is resolved from the launch intent and cast to Activity so it can be
        // built.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent started;
        // Skips the other services the splash started. If the queue runs out first, started is
        // null and the loop fails with a NullPointerException.
        do {
            started = shadowOf(splash).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(SleepingIntentService.class.getName()));
        // IntentService handles it on its worker thread.
        Robolectric.buildService(SleepingIntentService.class, started).create().startCommand(0, 1);
        SleepingAppDatabase db = new SleepingAppDatabase(app);
        AppInfo notes = null;
        // Up to 600 polls of 50 ms, about 30 s, since the worker thread runs in real time.
        for (int i = 0; i < 600 && (notes = db.getByPackage("com.example.notes")) == null; i++) Thread.sleep(50);

        assertEquals("Notes", notes.appName);
        // versionCode holds the versionName string "2.1".
        assertEquals("2.1", notes.versionCode);
        assertEquals(1_600_000_000_000L, notes.installTime);
        assertEquals(0, notes.changeType);
        // The platform's default icon is adaptive, not a BitmapDrawable: it is drawn and saved too.
        assertTrue(notes.iconPath, new File(notes.iconPath).length() > 0);
        // The updated system app gets no record; only the plain user app is stored.
        assertNull(db.getByPackage("com.example.updated"));
        // A freshly recorded app is not yet in the sleeping list.
        assertTrue(db.getSleepingApps().isEmpty());
    }
}
