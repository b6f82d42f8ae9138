/*
 * Checks the new-app alert: install sends the platform's package-added broadcast and reports
 * whether NewAppActivity opened, for a fresh install, a replacement, quiet hours and a disabled
 * alert. The second test drives the prompt's buttons and the ScanPermissionActivity it opens,
 * reading back the version, apk size, permission groups and launcher entry that setUp installs for
 * one package.
 */
package com.galrifen.cleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.applockapi.Lockservice;
import com.galrifen.cleaner.preferences.AppSettings;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;

/** The new-app alert: package broadcasts reach ScanPermissionReceiver as Lockservice registers it; its prompt and scan screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // StartApp's sandbox
public class NewAppActivityTest {
    /**
     * The one package every broadcast, prompt and scan in this class refers to.
     */
    private static final String PKG = "com.example.fresh";
    private final Application app = RuntimeEnvironment.getApplication();
    private final AppSettings settings = new AppSettings(app);

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        File apk = new File(app.getFilesDir(), "fresh.apk");
        // A 1536-byte apk makes the scan screen show "Size: 1.5 KB", since 1536 / 1024 = 1.5.
        Files.write(apk.toPath(), new byte[1536]);
        PackageInfo info = new PackageInfo();
        info.packageName = PKG;
        info.versionName = "4.2";
        // Three requested permissions falling into two groups, so the scan screen lists two group
        // rows.
        info.requestedPermissions = new String[]{"android.permission.CAMERA", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PKG;
        // Both source paths point at the written file, so whichever one the screen reads for the
        // size finds 1536 bytes.
        info.applicationInfo.publicSourceDir = info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(PKG, app.getDrawable(android.R.drawable.sym_def_app_icon));
        group("android.permission-group.CAMERA", "Camera", "android.permission.CAMERA");
        group("android.permission-group.CONTACTS", "Contacts", "android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS");
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = PKG;
        launcher.activityInfo.name = PKG + ".Main";
        // A launcher entry for the package lets the start and launch buttons resolve an activity
        // of PKG.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(PKG), launcher);
    }

    /**
     * Registers a group and maps each listed permission to it, the link the scan screen needs to
     * sort requested permissions into groups.
     */
    private void group(String name, String label, String... permissions) {
        PermissionGroupInfo group = new PermissionGroupInfo();
        group.name = name;
        group.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).addPermissionGroupInfo(group);
        for (String permission : permissions) {
            PermissionInfo info = new PermissionInfo();
            info.name = permission;
            info.group = name;
            shadowOf(app.getPackageManager()).addPermissionInfo(info);
        }
    }

    /** Sends the platform's package broadcast; gives the prompt it opens, or null. */
    private Intent install(boolean replacing) {
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // Earlier starts were drained first, so only activities this broadcast opens are searched;
        // EXTRA_REPLACING tells an update apart from a fresh install.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + PKG))
                .putExtra(Intent.EXTRA_UID, 10123).putExtra(Intent.EXTRA_REPLACING, replacing));
        shadowOf(Looper.getMainLooper()).idle();
        // Other activities may start as well; only one naming NewAppActivity counts, and null
        // means the broadcast opened no prompt.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(NewAppActivity.class.getName())) return next;
        }
        return null;
    }

    @Test
    public void freshInstallOutsideQuietHoursOpensThePrompt() {
        // Without this start no broadcast reaches the receiver, and every install below would
        // return null.
        Robolectric.buildService(Lockservice.class, new Intent(app, Lockservice.class)).create().startCommand(0, 1);
        assertEquals(PKG, install(false).getStringExtra("_new_package_name"));
        assertNull(install(true)); // a replacement
        settings.setDnd(true);
        // A quiet window of 00:00 to 23:59 covers almost any time the test runs, so the fresh
        // install is held back.
        settings.setStartTime("00:00");
        settings.setEndTime("23:59");
        assertNull(install(false)); // quiet hours
        settings.setDnd(false);
        // With quiet hours off again, turning the alert setting off alone keeps the prompt from
        // opening.
        settings.setNewAppAlert(false);
        assertNull(install(false));
    }

    @Test
    public void promptScansLaunchesAndCloses() {
        // The prompt intent carrying the package under "_new_package_name"; it is reused to open
        // three separate prompts.
        Intent prompt = new Intent(app, NewAppActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("_new_package_name", PKG);
        NewAppActivity newApp = Robolectric.buildActivity(NewAppActivity.class, prompt).setup().get();
        // Scan starts the intent that opens ScanPermissionActivity below, and finishes the prompt.
        newApp.findViewById(R.id.btnScan).performClick();
        Intent scan = shadowOf(newApp).getNextStartedActivity();
        assertTrue(newApp.isFinishing());

        ScanPermissionActivity screen = Robolectric.buildActivity(ScanPermissionActivity.class, scan).setup().get();
        // Idling lets the screen's loading of version, size and groups reach its views.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Version: 4.2", ((TextView) screen.findViewById(R.id.version_name)).getText().toString());
        assertEquals("Size: 1.5 KB", ((TextView) screen.findViewById(R.id.apk_size)).getText().toString());
        ListView groups = screen.findViewById(R.id.permissionInfoList);
        assertEquals(2, groups.getCount());
        screen.findViewById(R.id.btn_app_info).performClick();
        Intent info = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + " package:" + PKG, info.getAction() + " " + info.getData());
        // Start app launches PKG through its launcher entry and finishes the scan screen; the
        // uninstall button is then clicked on that same finishing screen and asks for
        // ACTION_DELETE on the package.
        screen.findViewById(R.id.btn_start_app).performClick();
        assertEquals(PKG, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(screen.isFinishing());
        screen.findViewById(R.id.uninstall).performClick();
        Intent uninstall = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE + " package:" + PKG, uninstall.getAction() + " " + uninstall.getData());

        newApp = Robolectric.buildActivity(NewAppActivity.class, prompt).setup().get();
        // setUp gives the app no label, and the prompt shows the package name in its place.
        assertEquals(PKG, ((TextView) newApp.findViewById(R.id.appName)).getText().toString());
        // Launch opens PKG's launcher activity; the cross icon on a third prompt only finishes it.
        newApp.findViewById(R.id.btnLaunch).performClick();
        assertEquals(PKG, shadowOf(newApp).getNextStartedActivity().getComponent().getPackageName());
        newApp = Robolectric.buildActivity(NewAppActivity.class, prompt).setup().get();
        newApp.findViewById(R.id.cross_icon).performClick();
        assertTrue(newApp.isFinishing());
    }
}
