/*
 * Tests BackupActivity's two tabs: installed apps (tab 0, a badge on rows already backed up) and
 * backups (tab 1). Each test calls prepare to reset process singletons. It installs shadow apps
 * whose source is a real APK built by aapt and fills the app cache with AppScanTask. It then opens
 * the activity and waits for both tabs to load. It drives the tabs by tap, long-press menu choice,
 * search and tab switch, and checks grid rows, files in the AppsBackup dir, the notification and
 * started intents. The static helpers are reused by NewAppInstalledPromptTest, and the order
 * install, scan, open matters because the tabs read the scanned cache.
 */
package weltabex.appsbackup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the other tests that start the stand-in servers
public class BackupActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * External files dir "AppsBackup", where backups are expected to appear; backUp copies APKs
     * here to mimic backups made before the test.
     */
    private File backups;

    @Before
    public void setUp() throws Exception {
        // Runs before the dir lookup so external storage already reads as mounted.
        prepare();
        backups = app.getExternalFilesDir("AppsBackup");
    }

    /**
     * Starts StubServers and reports external storage as mounted. It must run before anything
     * calls AppCacheDbHelper or AppPreference, because getInstance would otherwise return an
     * object left from a previous test.
     */
    static void prepare() throws Exception {
        StubServers.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Process singletons (the app cache, its preference, FileProvider's roots); each test is a fresh process.
        ReflectionHelpers.setStaticField(AppCacheDbHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(AppPreference.class, "appPreference", null);
        // An empty map makes FileProvider resolve its path roots again against this test's
        // directories.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
    }

    /** Installs a launchable app whose source dir is a real APK, made by aapt, of that package, version and label. */
    static PackageInfo install(String pkg, String label, int version) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A new temp directory per call keeps the manifests and APKs of several installs apart.
        File dir = Files.createTempDirectory("apk").toFile(), manifest = new File(dir, "AndroidManifest.xml"), apk = new File(dir, "base.apk");
        Files.writeString(manifest.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pkg
                + "\" android:versionCode=\"" + version + "\"><application android:label=\"" + label + "\"/></manifest>");
        // Needs aapt on the PATH and the framework resources at that path; a nonzero exit code
        // fails the test, and waitFor blocks until the APK is written.
        assertEquals(0, new ProcessBuilder("aapt", "package", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start().waitFor());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = version;
        // The details screen is expected to list this permission.
        info.requestedPermissions = new String[]{"android.permission.INTERNET"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The label is what the grid shows and what the backup file name is built from, as in
        // Notes_V7.apk for version 7.
        info.applicationInfo.nonLocalizedLabel = label;
        // Both dirs point at the built APK, whose bytes every backup and shared copy must equal.
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        // A MAIN/LAUNCHER filter on an activity of pkg makes the package show as launchable.
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        return info;
    }

    /**
     * Up to 100 rounds, each sleeping 50 ms of real time for background threads and then advancing
     * the main looper by 100 ms so delayed posts such as dialog dismissals run; after about 5
     * seconds of sleep the assert fails.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The app cache filled as MainActivity fills it at start. */
    static void scanAsMainActivityDoes() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        new AppScanTask(app).execute();
        // isFetchInfoEnabled turning true is taken as the sign that the scan has finished filling
        // the cache.
        waitFor(() -> AppPreference.getInstance(app).isFetchInfoEnabled());
    }

    /** BackupActivity opened by that intent, both tabs loaded. */
    static BackupActivity open(Intent intent) throws InterruptedException {
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class, intent).setup().get();
        // Each tab hides its progress bar once its list has loaded.
        waitFor(() -> progress(activity, 0) == View.GONE && progress(activity, 1) == View.GONE);
        return activity;
    }

    private static int progress(BackupActivity activity, int tab) {
        // Reads the tab fragment through activity.adapter, so the fragment's view must already
        // exist.
        return activity.adapter.getItem(tab).getView().findViewById(R.id.progressBar).getVisibility();
    }

    /** Each row of the tab's grid by name, with "*" when its badge shows. */
    static List<String> rows(BackupActivity activity, int tab) {
        RecyclerView grid = activity.adapter.getItem(tab).getView().findViewById(R.id.tabGrid);
        // An exact 480 by 4000 measure and layout makes the RecyclerView attach child views for
        // its rows; without it getChildCount stays 0.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // item animations end
        List<String> rows = new ArrayList<>();
        // Only attached children are read, in their on-screen order.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.txt_medianame)).getText()
                    + (row.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView).getVisibility() == View.VISIBLE ? "*" : ""));
        }
        return rows;
    }

    private static View row(BackupActivity activity, int tab, String name) {
        RecyclerView grid = activity.adapter.getItem(tab).getView().findViewById(R.id.tabGrid);
        // name must match rows exactly, with "*" when the row is badged; otherwise indexOf gives
        // -1 and getChildAt returns no view.
        return grid.getChildAt(rows(activity, tab).indexOf(name));
    }

    private static void tab(BackupActivity activity, int tab) {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(tab);
    }

    /**
     * Sets the query without submitting; the tests show that it filters both tabs and ignores case
     * ("NOT" matches Notes).
     */
    private static void search(BackupActivity activity, String text) {
        ((SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView()).setQuery(text, false);
    }

    /** Long-presses the row and picks that entry of its options dialog. */
    private static void choose(BackupActivity activity, int tab, String name, int which) {
        row(activity, tab, name).performLongClick();
        // The long-press is expected to open an AlertDialog with a list of options.
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // A fresh item view from the adapter, with position and id both set to which, is enough to
        // fire the list's item click.
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        // Runs the work that the choice posts to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void backUp(PackageInfo info, String name) throws Exception {
        // Files.copy throws if the name already exists, so each backup name is set up once per
        // test.
        Files.copy(new File(info.applicationInfo.sourceDir).toPath(), new File(backups, name).toPath());
    }

    private byte[] read(Uri uri) throws Exception {
        // Reads through the content resolver, so URIs handed out in intents can be checked byte
        // for byte.
        return app.getContentResolver().openInputStream(uri).readAllBytes();
    }

    @Test
    public void listsInstalledAppsWithBadgeOnBackedUpAndSearchFiltersBothTabs() throws Exception {
        install("com.example.notes", "Notes", 7);
        // Maps is backed up before the scan, so its row is badged from the start.
        backUp(install("com.example.maps", "Maps", 3), "Maps_V3.apk");
        scanAsMainActivityDoes();
        BackupActivity activity = open(new Intent(app, BackupActivity.class)); // as the Tools tile opens it
        assertEquals(List.of("Cleaner", "Maps*", "Notes"), rows(activity, 0)); // this app too: the scan caches it
        assertEquals(List.of("Maps"), rows(activity, 1));

        // Matches Notes but not Maps, so the backups tab, which holds only Maps, ends up empty.
        search(activity, "NOT");
        assertEquals(List.of("Notes"), rows(activity, 0));
        assertEquals(List.of(), rows(activity, 1));
    }

    @Test
    public void tapOrLongPressBacksUpTheApkNotifiesAndTheBackupsTabShowsIt() throws Exception {
        PackageInfo notes = install("com.example.notes", "Notes", 7);
        install("com.example.maps", "Maps", 3);
        scanAsMainActivityDoes();
        BackupActivity activity = open(new Intent(app, BackupActivity.class));

        // A tap backs up the app; the shown dialog closes when the copy is done.
        row(activity, 0, "Notes").performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The backup is named label_Vversion.apk and equals the source APK byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(notes.applicationInfo.sourceDir).toPath()), Files.readAllBytes(new File(backups, "Notes_V7.apk").toPath()));
        Notification posted = shadowOf((NotificationManager) app.getSystemService("notification")).getAllNotifications().get(0);
        assertEquals("Notes.apk", shadowOf(posted).getContentText());
        // The notification's tap intent carries click_value appsbackup_key.
        assertEquals("appsbackup_key", shadowOf(posted.contentIntent).getSavedIntent().getStringExtra("click_value"));
        assertEquals(List.of("Cleaner", "Maps", "Notes*"), rows(activity, 0));
        tab(activity, 1);
        assertEquals(List.of("Notes"), rows(activity, 1));

        // In the installed-apps menu, entry 1 backs up the app.
        choose(activity, 0, "Maps", 1); // "backup"
        waitFor(() -> new File(backups, "Maps_V3.apk").isFile() && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("Cleaner", "Maps*", "Notes*"), rows(activity, 0));
    }

    @Test
    public void backupsTabInstallsShowsDetailsSharesAndDeletes() throws Exception {
        backUp(install("com.example.notes", "Notes", 7), "Notes_V7.apk");
        scanAsMainActivityDoes();
        File copy = new File(backups, "Notes_V7.apk");
        BackupActivity activity = open(new Intent(app, BackupActivity.class));
        tab(activity, 1);

        // A tap in the backups tab asks to install the backup: ACTION_VIEW with the APK MIME type
        // and a content URI that reads back the file.
        row(activity, 1, "Notes").performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", install.getAction() + " " + install.getType());
        assertArrayEquals(Files.readAllBytes(copy.toPath()), read(install.getData()));

        // In the backups menu, entry 1 opens details, 2 shares and 3 deletes.
        choose(activity, 1, "Notes", 1);
        // The started intent is turned into a real DetailsActivity so its views can be checked.
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("Notes", ((TextView) details.findViewById(R.id.appName)).getText().toString());
        String text = ((TextView) details.findViewById(R.id.txt_text)).getText().toString();
        assertTrue(text, text.startsWith("Package: com.example.notes\nVersion code: 7\nSize: " + FileUtils.formatSize(copy.length())));
        assertTrue(text, text.endsWith("File: " + copy.getPath()));
        assertEquals("android.permission.INTERNET", ((TextView) details.findViewById(R.id.permission_title)).getText().toString());
        details.findViewById(R.id.tv_back).performClick();
        assertTrue(details.isFinishing());

        choose(activity, 1, "Notes", 2);
        // The started intent is a wrapper whose EXTRA_INTENT holds the ACTION_SEND_MULTIPLE share
        // with the file URIs.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertArrayEquals(Files.readAllBytes(copy.toPath()), read(share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0)));

        choose(activity, 1, "Notes", 3);
        // Deleting removes the file, empties the backups tab and takes the badge off Notes in the
        // apps tab.
        assertFalse(copy.exists());
        assertEquals(List.of(), rows(activity, 1));
        tab(activity, 0);
        assertEquals(List.of("Cleaner", "Notes"), rows(activity, 0));
    }

    @Test
    public void deleteWhileSearchingAndDeleteOfAnUninstalledAppsBackup() throws Exception {
        backUp(install("com.example.notes", "Notes", 7), "Notes_V7.apk");
        backUp(install("com.example.maps", "Maps", 3), "Maps_V3.apk");
        scanAsMainActivityDoes();
        // Maps is marked uninstalled in the cache after the scan, so only its backup remains.
        AppCacheDbHelper.getInstance(app).updateAppInstallStatus("com.example.maps", false); // as PackageReceiver on its removal
        BackupActivity activity = open(new Intent(app, BackupActivity.class));
        tab(activity, 1);
        // Deleting while a filter is on must leave the other backup listed once the filter is
        // cleared.
        search(activity, "not");
        choose(activity, 1, "Notes", 3);
        assertEquals(List.of(), rows(activity, 1));
        search(activity, "");
        assertEquals(List.of("Maps"), rows(activity, 1)); // the other backup stays listed

        // Deleting the backup of an uninstalled app must also work.
        choose(activity, 1, "Maps", 3);
        tab(activity, 0); // Maps has no row there
        assertEquals(List.of("Cleaner", "Notes"), rows(activity, 0));
    }
}
