/*
 * Tests JunkCleanActivity from scan to clean. It plants sized files on external storage and in the
 * app's cache dir, and it registers fake cache stats for two installed packages. It then starts
 * the activity, waits for the scan to end, and checks the total and the size and default check of
 * each group row. Last, it unchecks one group, presses clean, and checks the freed text, which
 * files were deleted and the refreshed row. The public static helpers build this setup; installApp
 * must run for a package before cacheStats can find it.
 */
package org.lordatro.cleanexpert.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.text.format.Formatter;
import android.widget.ListView;
import android.widget.TextView;

import com.galrifen.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class JunkCleanActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes a file of exactly bytes zero bytes, creating missing parent directories first, so its
     * length is known to the assertions; an existing file is overwritten.
     */
    public static File file(File dir, String path, int bytes) throws Exception {
        File file = new File(dir, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
        return file;
    }

    /**
     * Registers a StorageStats whose cacheBytes is bytes for pkg, on the default volume and the
     * current user; the shadow package manager must already hold pkg, so the test's own package
     * works at once and others need installApp first.
     */
    public static void cacheStats(Context context, String pkg, long bytes) throws Exception {
        // Apps on internal storage, as on a device (Robolectric leaves the volume unset).
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.storageUuid = StorageManager.UUID_DEFAULT;
        StorageStats stats = new StorageStats();
        stats.cacheBytes = bytes;
        shadowOf(context.getSystemService(StorageStatsManager.class)).addStorageStats(StorageManager.UUID_DEFAULT, pkg, Process.myUserHandle(), stats);
    }

    /**
     * A minimal PackageInfo with an ApplicationInfo is enough for the shadow package manager to
     * list the package and let cacheStats look it up.
     */
    public static void installApp(Context context, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /**
     * Polls up to 200 rounds, each sleeping 10 ms and then running the tasks queued on the main
     * looper, so results that background work posts there can land; if done is still false after
     * about 2 seconds of sleeping, the final assert fails the test.
     */
    public static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The expected list text: group title, two spaces, formatted size; for example,
     * row(R.string.junkclean_apk, 3000) is the apk title, two spaces and formatFileSize(3000).
     */
    private String row(int title, long bytes) {
        return app.getString(title) + "  " + Formatter.formatFileSize(app, bytes);
    }

    @Test
    public void scanShowsEachGroupAndCleanDeletesTheCheckedOnes() throws Exception {
        File ext = Environment.getExternalStorageDirectory();
        File apk = file(ext, "Download/broken.apk", 3000);
        File log = file(ext, "logs/app.log", 700);
        File tmp = file(ext, "x.tmp", 200);
        File keep = file(ext, "notes.txt", 100);
        // Counted by its real size of 1000 bytes when cleaned, while the scan reports the
        // package's 4000 bytes from its stats instead.
        File otherCache = file(ext, "Android/data/com.other/cache/c.bin", 1000);
        File ownCache = file(app.getCacheDir(), "own.bin", 500);
        installApp(app, "com.other");
        cacheStats(app, app.getPackageName(), 500);
        cacheStats(app, "com.other", 4000);

        // As the storage tile, the junk card and click_value storage_key / junk_key start it.
        JunkCleanActivity activity = Robolectric.buildActivity(JunkCleanActivity.class, new Intent(app, JunkCleanActivity.class)).setup().get();
        TextView total = activity.findViewById(R.id.junkclean_total);
        ListView list = activity.findViewById(R.id.junkclean_list);
        String scanning = activity.getString(R.string.junkclean_scanning);
        waitFor(() -> !total.getText().toString().equals(scanning));

        // The total is 4500 cache (500 own + 4000 other, from stats, not file sizes) + 3000 apk +
        // 700 log + 200 temp = 8400; notes.txt is in no group.
        assertEquals(app.getString(R.string.junkclean_total, Formatter.formatFileSize(app, 4500 + 3000 + 700 + 200)), total.getText().toString());
        assertEquals(row(R.string.junkclean_cache, 4500), list.getItemAtPosition(0));
        assertEquals(row(R.string.junkclean_apk, 3000), list.getItemAtPosition(1));
        assertEquals(row(R.string.junkclean_log, 700), list.getItemAtPosition(2));
        assertEquals(row(R.string.junkclean_temp, 200), list.getItemAtPosition(3));
        // Only rows 0 and 3 are asserted as checked by default after the scan.
        assertTrue(list.isItemChecked(0) && list.isItemChecked(3));

        // Unchecking the temp row means x.tmp must survive the clean.
        list.setItemChecked(3, false);
        activity.findViewById(R.id.junkclean_button).performClick();
        TextView freed = activity.findViewById(R.id.junkclean_freed);
        // Done once the freed text is set and the total has left the scanning text again.
        waitFor(() -> freed.getText().length() > 0 && !total.getText().toString().equals(scanning));

        // Freed is 1000 + 500 (the cache files' real sizes) + 3000 + 700 = 5200; the unchecked
        // 200-byte temp file adds nothing.
        assertEquals(app.getString(R.string.junkclean_freed, Formatter.formatFileSize(app, 1000 + 500 + 3000 + 700)), freed.getText().toString());
        assertFalse(apk.exists() || log.exists() || otherCache.exists() || ownCache.exists());
        assertTrue(tmp.exists() && keep.exists());
        // After the clean the apk group is empty, shows size 0 and is no longer checked.
        assertEquals(row(R.string.junkclean_apk, 0), list.getItemAtPosition(1));
        assertFalse(list.isItemChecked(1));
    }
}
