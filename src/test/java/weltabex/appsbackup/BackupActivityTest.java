package weltabex.appsbackup;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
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
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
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
import com.galrifen.cleaner.StartApp;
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

    @Before
    public void setUp() throws Exception {
        prepare();
    }

    static void prepare() throws Exception {
        StubServers.start();
        StartApp.installProviders();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The cache and its preference are process singletons; each test is a fresh process.
        ReflectionHelpers.setStaticField(AppCacheDbHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(AppPreference.class, "appPreference", null);
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>()); // its roots, of this test's files dir
    }

    /** Installs a launchable app whose source dir is a real APK (made by aapt) with that package, version and label. */
    static PackageInfo install(String pkg, String label, int version) throws Exception {
        File dir = Files.createTempDirectory("apk").toFile();
        File manifest = new File(dir, "AndroidManifest.xml"), apk = new File(dir, "base.apk");
        Files.writeString(manifest.toPath(), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"" + pkg
                + "\" android:versionCode=\"" + version + "\"><uses-permission android:name=\"android.permission.INTERNET\"/>"
                + "<application android:label=\"" + label + "\"/></manifest>");
        Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
                "/usr/share/android-framework-res/framework-res.apk", "-F", apk.getPath()).inheritIO().start();
        assertEquals(0, aapt.waitFor());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionCode = version;
        info.requestedPermissions = new String[]{"android.permission.INTERNET"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new BitmapDrawable(app.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
        return info;
    }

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
        waitFor(() -> AppPreference.getInstance(app).isFetchInfoEnabled());
    }

    /** BackupActivity as the Tools tile opens it, with both tabs loaded. */
    static BackupActivity open(Intent intent) throws InterruptedException {
        BackupActivity activity = Robolectric.buildActivity(BackupActivity.class, intent).setup().get();
        waitFor(() -> activity.findViewById(R.id.pager) != null && grid(activity, 0).getVisibility() == View.VISIBLE
                && ((View) grid(activity, 0).getParent()).findViewById(R.id.progressBar).getVisibility() == View.GONE
                && ((View) grid(activity, 1).getParent()).findViewById(R.id.progressBar).getVisibility() == View.GONE);
        return activity;
    }

    static RecyclerView grid(BackupActivity activity, int tab) {
        return activity.adapter.getItem(tab).getView().findViewById(R.id.tabGrid);
    }

    /** Each row's name, with "*" when its badge shows. */
    static List<String> rows(BackupActivity activity, int tab) {
        RecyclerView grid = grid(activity, tab);
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // item animations end
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.txt_medianame)).getText()
                    + (row.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView).getVisibility() == View.VISIBLE ? "*" : ""));
        }
        return rows;
    }

    @Test
    public void listsInstalledAppsWithBadgeOnBackedUpAndSearchFiltersBothTabs() throws Exception {
        install("com.example.notes", "Notes", 7);
        PackageInfo maps = install("com.example.maps", "Maps", 3);
        scanAsMainActivityDoes();
        File backups = app.getExternalFilesDir("AppsBackup");
        Files.copy(new File(maps.applicationInfo.sourceDir).toPath(), new File(backups, "Maps_V3.apk").toPath());

        BackupActivity activity = open(new Intent(app, BackupActivity.class));
        assertEquals(List.of("Cleaner", "Maps*", "Notes"), rows(activity, 0)); // this app too, as the scan caches it
        assertEquals(List.of("Maps"), rows(activity, 1));

        ((SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search).getActionView()).setQuery("NOT", false);
        assertEquals(List.of("Notes"), rows(activity, 0));
        assertEquals(List.of(), rows(activity, 1));
    }

    static View row(BackupActivity activity, int tab, String name) {
        rows(activity, tab);
        RecyclerView grid = grid(activity, tab);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View row = grid.getChildAt(i);
            if (((TextView) row.findViewById(R.id.txt_medianame)).getText().toString().equals(name)) return row;
        }
        throw new AssertionError(name + " not listed");
    }

    /** Picks an entry of the long-press options dialog. */
    static void choose(int which) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tapBacksUpTheApkNotifiesAndTheBackupsTabShowsIt() throws Exception {
        PackageInfo notes = install("com.example.notes", "Notes", 7);
        install("com.example.maps", "Maps", 3);
        scanAsMainActivityDoes();
        BackupActivity activity = open(new Intent(app, BackupActivity.class));
        File copy = new File(app.getExternalFilesDir("AppsBackup"), "Notes_V7.apk");

        row(activity, 0, "Notes").performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertArrayEquals(Files.readAllBytes(new File(notes.applicationInfo.sourceDir).toPath()), Files.readAllBytes(copy.toPath()));
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Notes.apk", shadowOf(posted).getContentText());
        assertEquals(List.of("Cleaner", "Maps", "Notes*"), rows(activity, 0));

        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);
        assertEquals(List.of("Notes"), rows(activity, 1));

        row(activity, 0, "Maps").performLongClick();   // "backup" among the long-press options
        choose(1);
        waitFor(() -> new File(copy.getParent(), "Maps_V3.apk").isFile() && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(List.of("Cleaner", "Maps*", "Notes*"), rows(activity, 0));
    }

    @Test
    public void backupsTabInstallsShowsDetailsSharesAndDeletes() throws Exception {
        PackageInfo notes = install("com.example.notes", "Notes", 7);
        scanAsMainActivityDoes();
        File copy = new File(app.getExternalFilesDir("AppsBackup"), "Notes_V7.apk");
        Files.copy(new File(notes.applicationInfo.sourceDir).toPath(), copy.toPath());
        BackupActivity activity = open(new Intent(app, BackupActivity.class));
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(1);

        row(activity, 1, "Notes").performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(Files.readAllBytes(copy.toPath()), app.getContentResolver().openInputStream(install.getData()).readAllBytes());

        row(activity, 1, "Notes").performLongClick();
        choose(1);
        Intent details = shadowOf(activity).getNextStartedActivity();
        DetailsActivity shown = Robolectric.buildActivity(DetailsActivity.class, details).setup().get();
        assertEquals("Notes", ((TextView) shown.findViewById(R.id.appName)).getText().toString());
        String text = ((TextView) shown.findViewById(R.id.txt_text)).getText().toString();
        assertTrue(text, text.startsWith("Package: com.example.notes\nVersion code: 7\nSize: " + FileUtils.formatSize(copy.length())));
        assertTrue(text, text.endsWith("File: " + copy.getPath()));
        assertEquals("android.permission.INTERNET", ((TextView) shown.findViewById(R.id.permission_title)).getText().toString());

        row(activity, 1, "Notes").performLongClick();
        choose(2);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        Uri shared = share.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        assertArrayEquals(Files.readAllBytes(copy.toPath()), app.getContentResolver().openInputStream(shared).readAllBytes());

        row(activity, 1, "Notes").performLongClick();
        choose(3);
        assertFalse(copy.exists());
        assertEquals(List.of(), rows(activity, 1));
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(0);
        assertEquals(List.of("Cleaner", "Notes"), rows(activity, 0));
    }
}
