/*
 * Runs ScanService end to end over apps and files written to the external files folder. start()
 * hands the service its inputs through the static apps and filePaths fields before building it.
 * finish() polls until the service stops itself, destroys it and reads scan_report.txt, whose
 * lines are tab-separated threat and summary records. bytes(), dex() and zip() build the test
 * files in memory. The tests cover the notification and wake lock held during a scan, which
 * archives get examined, and scanning past a broken entry or an unusable temp folder.
 */
package com.galrifen.cleaner.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ScanServiceTest {

    /** The standard antivirus test file, 68 bytes, put together from its two halves. */
    private static final String TEST_FILE = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$" + "EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
    /**
     * An archive with this entry is treated as an app package; unmarked.zip lacks it and goes
     * unreported even though it holds the test file.
     */
    private static final String MANIFEST = "AndroidManifest.xml";

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = app.getSystemService(NotificationManager.class);

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.ISO_8859_1);
    }

    private static byte[] dex(String text) {
        // Puts the standard dex magic and four zero bytes in front of the text.
        return bytes("dex\n035\0\0\0\0\0" + text);
    }

    /** A zip of name, content pairs. */
    private static byte[] zip(Object... entries) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            // Reads arguments in name, content pairs; an odd count throws
            // ArrayIndexOutOfBoundsException on the missing content.
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry((String) entries[i]));
                zip.write((byte[]) entries[i + 1]);
            }
        }
        return out.toByteArray();
    }

    private String file(String name, byte[] content) throws Exception {
        File file = new File(app.getExternalFilesDir(null), name);
        Files.write(file.toPath(), content);
        return file.getPath();
    }

    /** Starts the scan as a caller that gives apps and file paths does. */
    private ServiceController<ScanService> start(List<AppInfo> apps, String... paths) {
        // The inputs are static, so they must be set before create() and stay in place until the
        // next call replaces them.
        ScanService.apps = apps;
        ScanService.filePaths = new ArrayList<>(Arrays.asList(paths));
        return Robolectric.buildService(ScanService.class, new Intent(app, ScanService.class));
    }

    /** Lets the scan run to its end, as the platform does, and returns its report. */
    private String finish(ServiceController<ScanService> scan) throws Exception {
        // Up to 500 rounds of 10 ms sleep plus a looper idle while waiting for stopSelf; there is
        // no assertion on timeout.
        for (int i = 0; i < 500 && !shadowOf(scan.get()).isStoppedBySelf(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle(); // the last progress, sent just before stopSelf
        // destroy() runs onDestroy; the first test then expects the wake lock released and
        // notification 1 gone.
        scan.destroy();
        // The report is read from the internal files folder as UTF-8.
        return new String(Files.readAllBytes(new File(app.getFilesDir(), "scan_report.txt").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void scansAppsAndGivenFilesWithNotificationWakeLockAndReport() throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.testfile";
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // sourceDir points at a marked archive holding the test file under assets, so the app is
        // reported with its package name and version 2.1.
        info.applicationInfo.sourceDir = file("testfile.apk", zip(MANIFEST, bytes("<m/>"), "assets/t.com", bytes(TEST_FILE)));
        shadowOf(app.getPackageManager()).installPackage(info);
        // player.apk is not installed; it reaches the scan only as a file path.
        String player = file("player.apk", zip(MANIFEST, bytes("<m/>"), "classes.dex", dex("Lorg/me/androidapplication1/MoviePlayer;")));

        ServiceController<ScanService> scan = start(new AppLister(app).listInstalledApps(false), player);
        List<Bundle> progress = new ArrayList<>();
        // A message with what 1 carries the reply Messenger; every progress Bundle sent back is
        // collected on the main looper.
        Message register = Message.obtain(null, 1);
        register.replyTo = new Messenger(new Handler(Looper.getMainLooper(), m -> progress.add(m.getData())));
        // Binds and delivers the registration before create(), so the client is in place before
        // the scan starts.
        new Messenger(scan.get().onBind(null)).send(register);
        shadowOf(Looper.getMainLooper()).idle();
        scan.create().startCommand(0, 1);
        // While the scan runs, notification 1 is ongoing on the antivirus channel and a wake lock
        // is held.
        Notification ongoing = shadowOf(notifications).getNotification(1);
        assertEquals("antivirus", ongoing.getChannelId());
        assertNotNull(notifications.getNotificationChannel("antivirus"));
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        String report = finish(scan);

        // A threat line holds kind, name, target, version, app or file, path, then two empty
        // fields.
        assertTrue(report, report.contains("threat\tEICAR-Test-File\tcom.example.testfile\t2.1\tapp\t" + info.applicationInfo.sourceDir + "\t\t\n"));
        assertTrue(report, report.contains("threat\tAndroid.Trojan.FakePlayer\tplayer.apk\t\tfile\t" + player + "\t\t\n"));
        // The summary's leading 3 and 2 match the 3 / 3 in the last progress message and the two
        // threat lines.
        assertTrue(report, report.contains("summary\t3\t2\t0\t0\t"));
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertNull(shadowOf(notifications).getNotification(1));
        // Finishing starts ScanResultService with state 2.
        Intent result = shadowOf(app).getNextStartedService();
        assertEquals(ScanResultService.class.getName(), result.getComponent().getClassName());
        assertEquals(2, result.getIntExtra("state", -1));
        Bundle last = progress.get(progress.size() - 1);
        assertEquals(player, last.getString("f"));
        assertEquals("3 / 3", last.getString("cnt"));
        assertTrue(last.getBoolean("finished"));
    }

    @Test
    public void findsOnlyMarkedArchivesWithExactTestFileOrSignature() throws Exception {
        // An ELF header, 60 NUL characters and a marker text; the archive below hides it in a zip
        // inside another archive.
        byte[] elf = bytes("\u007fELF" + new String(new char[60]) + "CVE-2010-EASY");
        String nested = file("nested.apk", zip(MANIFEST, bytes("<m/>"), "assets/inner.zip", zip("lib/x.so", elf), "classes.dex", dex("clean")));
        // Holds the exact test file but has no manifest, so it is not reported.
        String unmarked = file("unmarked.zip", zip("t.com", bytes(TEST_FILE)));
        // Marked, but each 'H' became 'h', so the content no longer matches exactly.
        String altered = file("altered.apk", zip(MANIFEST, bytes("<m/>"), "t.com", bytes(TEST_FILE.replace('H', 'h'))));
        // Not an archive; it is not reported either.
        String plain = file("plain.com", bytes(TEST_FILE));

        String report = finish(start(new ArrayList<>(), nested, unmarked, altered, plain).create().startCommand(0, 1));

        // The only threat is found in the inner zip and reported against the outer nested.apk
        // path; the summary counts 4 scanned and 1 threat.
        assertEquals("threat\tAndroid.Exploit.RageAgainstTheCage\tnested.apk\t\tfile\t" + nested + "\t\t", report.split("\n")[0]);
        assertTrue(report, report.split("\n")[1].startsWith("summary\t4\t1\t"));
        // The temporary folder must be gone after the scan.
        assertFalse(new File(FileScanner.tempDir).exists());
    }

    @Test
    public void aBrokenEntryOrAFailedCleanupHidesNoThreatAndNoArchiveStaysOpen() throws Exception {
        byte[] broken = zip("assets/broken.bin", bytes("data"), MANIFEST, bytes("<m/>"), "t.com", bytes(TEST_FILE));
        // 30 is the fixed size of a zip local file header, so with no extra field this index is
        // the first data byte of the first entry.
        broken[30 + "assets/broken.bin".length()] = (byte) 0xFF; // its deflated data starts with an invalid block
        String corrupt = file("corrupt.apk", broken);
        String infected = file("infected.apk", zip(MANIFEST, bytes("<m/>"), "t.com", bytes(TEST_FILE)));
        String tempDir = FileScanner.tempDir;
        // A path below a regular file; the finally puts the old value back for later tests.
        FileScanner.tempDir = file("not-a-folder", bytes("x")) + "/temp"; // can be neither made nor deleted
        try {
            String report = finish(start(new ArrayList<>(), corrupt, infected).create().startCommand(0, 1));
            // Neither the broken entry nor the temp folder failure keeps either file from being
            // reported.
            assertTrue(report, report.contains("threat\tEICAR-Test-File\tcorrupt.apk\t"));
            assertTrue(report, report.contains("threat\tEICAR-Test-File\tinfected.apk\t"));
        } finally {
            FileScanner.tempDir = tempDir;
        }

        List<String> unmarked = new ArrayList<>();
        for (int i = 0; i < 10; i++) unmarked.add(file("unmarked" + i + ".zip", zip("t.com", bytes("clean"))));
        // Counts open descriptors in /proc/self/fd around ten scanArchive calls; growth below ten
        // shows the archives are not left open.
        int open = new File("/proc/self/fd").list().length;
        for (String path : unmarked) FileScanner.scanArchive(path);
        assertTrue(new File("/proc/self/fd").list().length - open < unmarked.size());
    }
}
