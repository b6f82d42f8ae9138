/*
 * Checks the receiver that Lockservice registers for package changes, using SleepingAppDatabase.
 * An added package is stored with its label, version, icon file and install time. A removal
 * flagged as replacing changes nothing. A real removal puts the recorded app in the sleeping-apps
 * list with its removal time. A package with no record is skipped. broadcast() sends the intent
 * with a package: URI and a uid, then idles the main looper so the receiver has run before the
 * database is read.
 */
package com.galrifen.cleaner.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;

import com.galrifen.cleaner.applockapi.Lockservice;
import com.galrifen.cleaner.sleepingapps.SleepingAppDatabase;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PackageChangeReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** As the platform sends it. */
    private void broadcast(String action, String pkg) {
        app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)).putExtra(Intent.EXTRA_UID, 10123));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsAnInstallThenItsRemovalWithTheRemovalTime() throws Exception {
        StubServers.start();
        // Lockservice (started by the splash) registers the receiver.
        Robolectric.buildService(Lockservice.class, new Intent(app, Lockservice.class)).create();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.chess";
        info.versionName = "3.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Chess";
        // The package gets a label and an icon, so the receiver can read the app name and write
        // the icon to a file.
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(info.packageName,
                new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        // Taken before the broadcast, so the stored install time must be at least this.
        long installed = System.currentTimeMillis();
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.chess");
        SleepingAppDatabase db = new SleepingAppDatabase(app);
        AppInfo added = db.getByPackage("com.example.chess");
        assertEquals("Chess", added.appName);
        assertEquals("3.0", added.versionCode);
        // A change type of 0 marks the record made for an install.
        assertEquals(0, added.changeType);
        assertTrue(new File(added.iconPath).length() > 0);
        assertTrue(added.installTime >= installed);
        assertTrue(db.getSleepingApps().isEmpty());
        // An update first sends a removal flagged as replacing: that is no removal.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.chess")).putExtra(Intent.EXTRA_REPLACING, true));
        // The replacing removal had no uid and used its own send, so it is idled here before the
        // list is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(db.getSleepingApps().isEmpty());

        // The 20 ms sleep puts the removal time clearly after the install time.
        Thread.sleep(20);
        long removedAt = System.currentTimeMillis();
        // The package is deleted before the broadcast, as it is gone when the platform sends the
        // removal.
        shadowOf(app.getPackageManager()).deletePackage("com.example.chess");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.chess");
        // A package with no install record is not recorded.
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.unknown");
        List<AppInfo> removed = db.getSleepingApps();
        assertEquals(1, removed.size());
        assertEquals("com.example.chess", removed.get(0).packageName);
        assertEquals("Chess", removed.get(0).appName);
        // The icon path and install time come from the install record.
        assertEquals(added.iconPath, removed.get(0).iconPath);
        assertEquals(added.installTime, removed.get(0).installTime);
        // The removal time is kept in the sizeBytes field (the uninstall_date column).
        assertTrue(removed.get(0).sizeBytes >= removedAt);
    }
}
