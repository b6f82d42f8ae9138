/*
 * Tests SoftwareUpdateActivity's version scan and its four tabs. table and install, also used by
 * DownLoadAppDetailsTest, publish versions on PlayStoreStub and UpdateServerStub and install
 * packages with a 2 KB APK. scan runs the ScanPromptActivity that the screen starts, then pauses
 * and resumes the screen so it reads the saved result. The tests check the update and varies lists
 * stored in AppPreferences, each tab's rows read reflectively from its adapter field, and search
 * filtering. They also cover a resume that arrives while the update list is loading, and leaving
 * from the prompt with Back.
 */
package com.galrifen.cleaner.softwareupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.stubserver.PlayStoreStub;
import com.galrifen.cleaner.stubserver.StubServers;
import com.galrifen.cleaner.stubserver.UpdateServerStub;
import com.galrifen.cleaner.util.AppInfo;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The version scan that the software-update screen opens, and the four tabs it then shows. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // StartApp's sandbox: the stand-in servers answer from one sandbox's routes
public class SoftwareUpdateActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** Starts the stand-ins and publishes the version table: the store page's, and the update server's for apps the page says vary. */
    static void table() throws Exception {
        StubServers.start();
        // "old" is behind the store's 2.0; "same" matches 3.1.
        PlayStoreStub.publish("com.example.old", "2.0");
        PlayStoreStub.publish("com.example.same", "3.1");
        // The store gives these three no plain version, so their latest comes from the update
        // server: varies 1.6 over 1.5, current equal at 2.0, unknown none.
        for (String pkg : new String[] {"varies", "current", "unknown"}) PlayStoreStub.publish("com.example." + pkg, "Varies with device");
        UpdateServerStub.publish("com.example.varies", "1.6");
        UpdateServerStub.publish("com.example.current", "2.0");
    }

    /** Installs com.example.NAME, labelled NAME, at version, with an icon, two permissions and a 2 KB APK. */
    static void install(String name, String version, int flags) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example." + name;
        info.versionName = version;
        info.requestedPermissions = new String[] {"android.permission.INTERNET", "android.permission.CAMERA"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = name;
        info.applicationInfo.flags = flags;
        // Named after the app in the cache dir, so installing the same name again overwrites the
        // APK.
        File apk = new File(context.getCacheDir(), name + ".apk");
        // 2048 zero bytes, which each size row shows as 2 KB.
        Files.write(apk.toPath(), new byte[2048]);
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = apk.getPath();
        shadowOf(context.getPackageManager()).installPackage(info);
        // A plain 48x48 bitmap icon for the package.
        shadowOf(context.getPackageManager()).setApplicationIcon(info.packageName,
                new BitmapDrawable(context.getResources(), Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)));
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of main-looper idling and 20 ms of real sleep, about 6 s, then asserts.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /** Runs the scan prompt that the screen opened to its end, and brings the screen back. */
    static void scan(ActivityController<?> controller) throws Exception {
        // The screen starts the prompt on open; the intent is taken from the recorded starts and
        // the prompt is built by hand.
        Intent prompt = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ScanPromptActivity.class.getName(), prompt.getComponent().getClassName());
        ScanPromptActivity scan = Robolectric.buildActivity(ScanPromptActivity.class, prompt).setup().get();
        waitFor(scan::isFinishing);
        // Pause then resume makes the screen run its resume work again and read what the scan
        // saved.
        controller.pause().resume();
    }

    /** The list adapter of a page (each page keeps it in its field adapter). */
    static UpdatableAppAdapter adapter(Fragment page) {
        try {
            // getField finds only public fields, so each page's adapter must be public; a missing
            // one becomes an AssertionError.
            return (UpdatableAppAdapter) page.getClass().getField("adapter").get(page);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** A page's rows: name and size text. */
    private static String rows(Fragment page) {
        StringBuilder rows = new StringBuilder();
        // getPath holds the size text here, such as "2 KB". Each row ends with ';', so an empty
        // page gives "".
        for (AppInfo app : adapter(page).displayedApps) rows.append(app.getAppName()).append(' ').append(app.getPath()).append(';');
        return rows.toString();
    }

    private ActivityController<SoftwareUpdateActivity> open() {
        return Robolectric.buildActivity(SoftwareUpdateActivity.class, new Intent(context, SoftwareUpdateActivity.class)).setup();
    }

    @Test
    public void scanSavesListsThenTabsListAppsAndSearchFilters() throws Exception {
        table();
        // "missing" has no published version anywhere and appears only on the all-apps tab.
        for (String[] app : new String[][] {{"old", "1.0"}, {"same", "3.1"}, {"varies", "1.5"}, {"current", "2.0"}, {"unknown", "4.0"}, {"missing", "1"}}) {
            install(app[0], app[1], 0);
        }
        // FLAG_SYSTEM puts this package on the system tab only.
        install("system", "9", ApplicationInfo.FLAG_SYSTEM);
        ActivityController<SoftwareUpdateActivity> controller = open();
        scan(controller);
        AppPreferences prefs = new AppPreferences(context);
        // old (1.0 below 2.0) and varies (1.5 below 1.6) need updates. same and current are
        // current, unknown goes on the varies list, and missing is on neither.
        assertEquals(Arrays.asList("com.example.old", "com.example.varies"), prefs.getUpdateList());
        assertEquals(Arrays.asList("com.example.unknown"), prefs.getVariesList());

        SoftwareUpdateActivity activity = controller.get();
        AppTabsPagerAdapter pages = activity.pagerAdapter;
        assertEquals(pages, activity.viewPager.getAdapter());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Each tab is selected before its page is read, and waitFor polls until that page's
        // adapter field is set.
        for (int i = 0; i < 4; i++) {
            tabs.getTabAt(i).select();
            Fragment page = pages.getItem(i);
            waitFor(() -> adapter(page) != null);
        }
        assertEquals("old 2 KB;varies 2 KB;", rows(pages.getItem(0)));
        assertEquals("unknown 2 KB;", rows(pages.getItem(1)));
        // The all-apps tab lists every non-system install, here in alphabetical order.
        assertEquals("current 2 KB;missing 2 KB;old 2 KB;same 2 KB;unknown 2 KB;varies 2 KB;", rows(pages.getItem(2)));
        assertEquals("system 2 KB;", rows(pages.getItem(3)));

        // Filtering ignores case: "SYS" matches "system".
        activity.searchView.setQuery("SYS", false);
        assertEquals("system 2 KB;", rows(pages.getItem(3)));
        activity.searchView.setQuery("zzz", false);
        // A query with no match shows the system page's empty view.
        assertEquals(View.VISIBLE, ((SystemAppsFragment) pages.getItem(3)).emptyView.getVisibility());
    }

    @Test
    public void aResumeWhileTheUpdateListLoadsShowsEachAppOnce() throws Exception {
        table();
        for (String name : new String[] {"old", "slow", "varies"}) install(name, "1.0", 0);
        // reached fires when the load reads slow's label; resumed releases it after the screen's
        // pause and resume.
        CountDownLatch reached = new CountDownLatch(1), resumed = new CountDownLatch(1);
        // The label of "slow" holds the list's load at that app until the screen has come back.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo("com.example.slow").applicationInfo.nonLocalizedLabel =
                new CharSequence() {
                    public int length() { return 4; }
                    public char charAt(int index) { return "slow".charAt(index); }
                    public CharSequence subSequence(int start, int end) { return "slow".subSequence(start, end); }
                    @Override
                    public String toString() {
                        reached.countDown();
                        // Blocks for at most 5 s of real time, checking every 50 ms, so a run that
                        // never resumes still ends.
                        for (long end = System.currentTimeMillis() + 5000; resumed.getCount() > 0 && System.currentTimeMillis() < end; ) {
                            try { resumed.await(50, TimeUnit.MILLISECONDS); } catch (InterruptedException cancelled) { } // as a busy package manager would
                        }
                        return "slow";
                    }
                };
        AppPreferences prefs = new AppPreferences(context);
        // With a saved list and the switch checked, opening the screen starts loading the update
        // list, which reaches slow's label.
        prefs.saveUpdateList(new ArrayList<>(Arrays.asList("com.example.old", "com.example.slow", "com.example.varies")));
        prefs.setChecked(true);
        ActivityController<SoftwareUpdateActivity> controller = open();
        assertTrue(reached.await(5, TimeUnit.SECONDS));
        // The resume lands while the first load is held, and the rows must still list each app
        // once.
        controller.pause().resume();
        resumed.countDown();

        Fragment updates = controller.get().pagerAdapter.getItem(0);
        // Also waits until no shown dialog is still showing, so the load has ended before the rows
        // are read.
        waitFor(() -> adapter(updates) != null && ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals("old 2 KB;slow 2 KB;varies 2 KB;", rows(updates));
    }

    @Test
    public void scanWithNothingToUpdateShowsTabsAndBackInThePromptLeaves() throws Exception {
        table();
        install("same", "3.1", 0);
        ActivityController<SoftwareUpdateActivity> controller = open();
        scan(controller);
        // "same" is at the store's 3.1, so the saved update list is empty and the tabs still
        // appear.
        assertTrue(new AppPreferences(context).getUpdateList().isEmpty());
        assertNotNull(controller.get().viewPager.getAdapter());

        controller = open();
        Intent prompt = shadowOf(controller.get()).getNextStartedActivity();
        // Back while the scan runs (its end waits for the main looper, which nothing idles until the end)
        Robolectric.buildActivity(ScanPromptActivity.class, prompt).create().start().resume().get().onBackPressed();
        // After Back in the prompt, the resume finishes the screen and starts nothing else.
        controller.pause().resume();
        assertTrue(controller.get().isFinishing());
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        // The scan left running after Back keeps going; waiting for getScanPrompt lets it end
        // before the test returns.
        waitFor(new AppPreferences(context)::getScanPrompt); // the scan, left running, ends
    }
}
