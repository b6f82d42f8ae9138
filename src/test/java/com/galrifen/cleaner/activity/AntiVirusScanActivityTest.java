/*
 * Runs the antivirus scan end to end under Robolectric. install writes a small zip as a package's
 * APK and registers it with the shadow package manager. scanFromScreen opens the scan screen and
 * hands the ScanService binder to the shadow application. It then runs the started service until
 * it stops itself, feeds the next started service intent into ScanResultService and builds the
 * finish screen from the activity that service started. Each test calls install first, then
 * scanFromScreen, then checks the scan screen's fields and the finish view.
 */
package com.galrifen.cleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.antivirus.ScanResultService;
import com.galrifen.cleaner.antivirus.ScanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AntiVirusScanActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private AntiVirusScanActivity screen;

    /** Installs a non-system app whose APK holds a manifest and a dex entry with the given text. */
    private void install(String pkg, String dexText) throws Exception {
        // The APK is named after the package under the app's files dir, so installing the same
        // package twice overwrites one file.
        File apk = new File(app.getFilesDir(), pkg + ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(new byte[]{3, 0, 8, 0});
            zip.putNextEntry(new ZipEntry("classes.dex"));
            // The dex entry is a fixed prefix followed by dexText in US-ASCII; the second test
            // relies on the scan finding a database signature inside that text.
            zip.write(("dex\n035\0" + "\0\0\0\0" + dexText).getBytes(StandardCharsets.US_ASCII));
        }
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Both source paths point at the same zip, so the scan reaches the file through either
        // field.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        // No flags are set on the ApplicationInfo, so the package is not marked as a system app
        // when it joins the shadow's installed list.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Opens the scan screen by intent and plays the platform's part for its services: the scan service
     * it starts and binds, then the result service, whose finish screen is returned.
     */
    private AntiVirusFinishActivity scanFromScreen() throws Exception {
        ServiceController<ScanService> scan = Robolectric.buildService(ScanService.class);
        // The binder is registered before the screen is built, so the bind the screen makes during
        // setup is connected to this service instance.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, ScanService.class), scan.get().onBind(null));
        screen = Robolectric.buildActivity(AntiVirusScanActivity.class, new Intent(app, AntiVirusScanActivity.class)).setup().get();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ScanService.class.getName(), started.getComponent().getClassName());
        // Clearing the list means the next getNextStartedService can only return what the scan
        // service starts when it ends, the result service intent.
        shadowOf(app).clearStartedServices();
        // create then startCommand replays what the platform does with the screen's start intent.
        scan.withIntent(started).create().startCommand(0, 1);
        // Polls up to 500 times at 10 ms, about 5 s, while the scan runs off the main thread,
        // idling the looper so progress reaches the screen; it stops early once the service calls
        // stopSelf.
        for (int i = 0; i < 500 && !shadowOf(scan.get()).isStoppedBySelf(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle(); // the last progress, sent just before stopSelf
        // The service is destroyed after stopSelf, as the platform would do, before its follow-up
        // start is read.
        scan.destroy();
        Intent result = shadowOf(app).getNextStartedService();
        Robolectric.buildService(ScanResultService.class, result).create().startCommand(0, 1);
        // The finish screen is built from the intent the result service started, so it carries the
        // scan result rather than an empty intent.
        return Robolectric.buildActivity(AntiVirusFinishActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void screenShowsProgressOfCleanScanAndClosesOnFinish() throws Exception {
        install("com.example.clean", "Lcom/example/Main;");
        AntiVirusFinishActivity finish = scanFromScreen();

        // apps is a static list the scan filled; two entries here, the package installed above and
        // one more that the scan also lists.
        int total = ScanService.apps.size();
        assertEquals(2, total);
        // After the last progress the counter reads "n / n", here "2 / 2", and the name shown is
        // the last app scanned.
        assertEquals(total + " / " + total, ((TextView) screen.findViewById(R.id.textViewTotalApps)).getText().toString());
        assertEquals(ScanService.apps.get(total - 1).getTitle(), ((TextView) screen.findViewById(R.id.textViewAppName)).getText().toString());
        // The scan screen finishes itself once the scan completes.
        assertTrue(screen.isFinishing());
        assertEquals("No threats found", ((TextView) finish.findViewById(R.id.textViewResult)).getText().toString());
    }

    @Test
    public void finishScreenListsAppMatchingDatabaseEntry() throws Exception {
        install("com.example.bad", "....Lcom/android/root/Setting;....");
        AntiVirusFinishActivity finish = scanFromScreen();

        // The result is the count line, then one line per match giving the signature name and the
        // package.
        assertEquals("1 threats found\nAndroid.Trojan.DroidDream: com.example.bad",
                ((TextView) finish.findViewById(R.id.textViewResult)).getText().toString());
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // The notification with id 2 repeats the count line as its text extra.
        assertEquals("1 threats found", shadowOf(nm).getNotification(2).extras.getString("android.text"));
        finish.findViewById(R.id.done).performClick();
        assertTrue(finish.isFinishing());
    }
}
