/*
 * Tests JunkDataAPI's scan of storage and app caches. Files are created with JunkCleanActivityTest
 * helpers, scan returns a map from JunkGroup keys to groups, and the size listeners report bytes
 * and formatted text. One test checks that the listeners report what the last scan found. The
 * other checks which group each file lands in by path and extension, and that this app's apk
 * leaves the APK group once the app is uninstalled.
 */
package org.lordatro.cleanexpert.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.lordatro.cleanexpert.ui.JunkCleanActivityTest.cacheStats;
import static org.lordatro.cleanexpert.ui.JunkCleanActivityTest.file;
import static org.lordatro.cleanexpert.ui.JunkCleanActivityTest.installApp;
import static org.lordatro.cleanexpert.ui.JunkCleanActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.text.format.Formatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lordatro.cleanexpert.model.JunkGroup;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class JunkDataAPITest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File ext = Environment.getExternalStorageDirectory();

    @Test
    public void sizeListenersReportTheScansFigures() throws Exception {
        JunkDataAPI api = new JunkDataAPI(app);
        // Two-slot holders the listeners write size and text into, so the test can poll them.
        Object[] junk = new Object[2];
        Object[] cache = new Object[2];
        api.getJunkSize((size, text) -> { junk[0] = size; junk[1] = text; });
        api.getCacheSize((size, text) -> { cache[0] = size; cache[1] = text; });
        waitFor(() -> junk[0] != null && cache[0] != null);
        // Before any scan the junk size is 0 and both texts are null.
        assertEquals(0L, junk[0]);
        assertNull(junk[1]);
        assertNull(cache[1]);

        // 1500 + 2500 = 4000 bytes of log and temp files; the 7000-byte app cache is counted apart
        // from them.
        file(ext, "a.log", 1500);
        file(ext, "Download/b.temp", 2500);
        installApp(app, "com.other");
        cacheStats(app, "com.other", 7000);
        HashMap<Integer, JunkGroup> groups = api.scan();
        api.getJunkSize((size, text) -> { junk[0] = size; junk[1] = text; });
        api.getCacheSize((size, text) -> { cache[0] = size; cache[1] = text; });
        // Waits on the texts this time, since the sizes are already set from the first round.
        waitFor(() -> junk[1] != null && cache[1] != null);
        // Junk size sums only the APK, LOG and TEMP groups; the cache total goes through
        // getCacheSize.
        long junkSize = groups.get(JunkGroup.APK).size + groups.get(JunkGroup.LOG).size + groups.get(JunkGroup.TEMP).size;
        assertEquals(4000L, junkSize);
        assertEquals(junkSize, junk[0]);
        assertEquals(Formatter.formatFileSize(app, junkSize), junk[1]);
        assertEquals(7000L, cache[0]);
        assertEquals(Formatter.formatFileSize(app, 7000), cache[1]);
    }

    @Test
    public void filesGoToTheirGroups() throws Exception {
        File installedApk = new File(ext, "Download/cleaner.apk");
        // Files.copy does not create parent directories, so Download is made first.
        installedApk.getParentFile().mkdirs();
        // An apk of this app (the build's resource package), at the installed version.
        Files.copy(new File("target/resources.ap_").toPath(), installedApk.toPath());
        // broken.APK and RUN.LOG show that upper-case extensions still match.
        File broken = file(ext, "broken.APK", 10);
        File log = file(ext, "Logs/RUN.LOG", 10);
        File tmp = file(ext, "t.tmp", 10);
        // Path counts as well as extension: an apk under an app's cache folder is CACHE, a log
        // under Download/cache stays LOG, and a tmp under an app's files folder is TEMP.
        File appCache = file(ext, "Android/data/com.x/cache/deep/img.apk", 10);
        File ownCache = file(app.getCacheDir(), "any.txt", 10);
        File otherLog = file(ext, "Download/cache/other.log", 10);
        File appTmp = file(ext, "Android/data/com.x/files/f.tmp", 10);
        // notes.txt fits no group and must appear in none of the four.
        file(ext, "notes.txt", 10);

        HashMap<Integer, JunkGroup> groups = new JunkDataAPI(app).scan();
        assertEquals(Set.of(ownCache, appCache), Set.copyOf(groups.get(JunkGroup.CACHE).files));
        assertEquals(Set.of(installedApk, broken), Set.copyOf(groups.get(JunkGroup.APK).files));
        assertEquals(Set.of(log, otherLog), Set.copyOf(groups.get(JunkGroup.LOG).files));
        assertEquals(Set.of(appTmp, tmp), Set.copyOf(groups.get(JunkGroup.TEMP).files));

        // The apk of an app that is not installed is kept.
        shadowOf(app.getPackageManager()).deletePackage(app.getPackageName());
        // With the package gone, only broken.APK is left in APK.
        assertEquals(List.of(broken), new JunkDataAPI(app).scan().get(JunkGroup.APK).files);
    }
}
