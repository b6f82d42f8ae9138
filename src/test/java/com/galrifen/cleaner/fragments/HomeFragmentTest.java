/*
 * Sets up fixed device figures (storage stats, memory info, two installed apps with launcher
 * entries and one app with a pending update), then opens MainActivity and finds its HomeFragment.
 * The first test checks the figures on each card of the five-page pager. It also checks that every
 * tile and card button opens its tool, and where the pager stands after ten seconds. The second
 * test records a premium purchase and expects the lock image to replace the app lock button.
 * card(), text() and iconRes() read the pager's pages, and clicked() reports the screen a tap
 * opens.
 */
package com.galrifen.cleaner.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.Intent;
import android.content.pm.*;
import android.os.*;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.vending.billing.InAppBillingService;
import com.galrifen.cleaner.R;
import com.galrifen.cleaner.activity.MainActivity;
import com.galrifen.cleaner.softwareupdate.AppPreferences;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.*;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.time.Duration;
import java.util.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as StartTest: one sandbox, so one set of stand-in servers
public class HomeFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 4096-byte blocks: 4,096,000 bytes in all, 1,024,000 free: 75 % used.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 250, 250);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Three of four billion bytes free means 25 % used, and 1,000,000,000 used bytes show as
        // 1.0 GB.
        memory.totalMem = 4_000_000_000L;
        memory.availMem = 3_000_000_000L;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memory);
        for (String name : new String[]{"com.example.mail", "com.example.maps"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = name;
            // Both source paths point at a real temporary file, so code that reads an app's APK
            // path finds an existing file.
            info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = File.createTempFile("base", ".apk").getPath();
            shadowOf(app.getPackageManager()).installPackage(info);
            ResolveInfo launcher = new ResolveInfo();
            launcher.activityInfo = new ActivityInfo();
            launcher.activityInfo.packageName = name;
            // Each app also answers the main/launcher query, which is how launcher apps are
            // listed.
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
        }
        // One saved update, com.example.mail, is what the update card counts as 1 Apps.
        new AppPreferences(app).saveUpdateList(new ArrayList<>(List.of("com.example.mail")));
    }

    private View home() {
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fragment is looked up by type; get() throws if MainActivity has not added a
        // HomeFragment.
        return main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).findFirst().get().getView();
    }

    /** The home pager's card holding a view with id (and none with without). */
    private static View card(ViewPager pager, int id, int without) {
        // Scans the pager's attached pages in order and returns the first that holds id but not
        // without; it relies on every page being attached, and callers pass 0 when nothing is to
        // be excluded.
        for (int i = 0; ; i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(id) != null && page.findViewById(without) == null) return page;
        }
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static int iconRes(View card, int id) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so icons compare as
        // resource ids.
        return shadowOf(((ImageView) card.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private String clicked(View view) {
        while (shadowOf(app).getNextStartedActivity() != null) ;
        view.performClick();
        return shadowOf(app).getNextStartedActivity().getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    @Test
    public void cardsShowDeviceFiguresAndEveryTileAndCardOpensItsTool() throws Exception {
        View home = home();
        ViewPager pager = home.findViewById(R.id.homePager);
        assertEquals(5, pager.getAdapter().getCount());
        // An offscreen limit of four keeps all five pages attached, so card() can find each of
        // them among the pager's children.
        pager.setOffscreenPageLimit(4);
        View storage = card(pager, R.id.arc_storage, 0), ram = card(pager, R.id.arc_ram, 0), junk = card(pager, R.id.clean_button, 0);
        // The batch card is the page with total_apps but no update_txt, because the update card
        // has a total_apps view too.
        View update = card(pager, R.id.update_txt, 0), batch = card(pager, R.id.total_apps, R.id.update_txt);
        // The storage figure may be filled in late, so the loop polls for up to forty rounds of
        // 100 ms until it reads 75.
        for (int i = 0; i < 40 && !text(storage, R.id.seekArcProgress).equals("75"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The expected sizes use 1000-based units: 3,072,000 used bytes show as 3.1 MB and
        // 4,096,000 in all as 4.1 MB.
        assertEquals("75 3.1 MB/4.1 MB", text(storage, R.id.seekArcProgress) + " " + text(storage, R.id.txt_space));
        // Only the first seven characters of the RAM text are compared, the used part 1.0 GB and
        // its slash.
        assertEquals("25 1.0 GB/", text(ram, R.id.seekArcProgress2) + " " + text(ram, R.id.txt_space).substring(0, 7));
        assertEquals("2 Apps", text(batch, R.id.total_apps));
        // Two installed apps fill two icon slots with the default app icon, and the third slot
        // keeps the app_slot drawable.
        assertEquals(List.of(android.R.drawable.sym_def_app_icon, android.R.drawable.sym_def_app_icon, R.drawable.app_slot),
                List.of(iconRes(batch, R.id.aap1), iconRes(batch, R.id.app2), iconRes(batch, R.id.app3)));
        assertEquals("1 Apps Update Now", text(update, R.id.total_apps) + " " + text(update, R.id.update_txt));

        // Each row gives the view to search, the id to click and the short class name of the
        // screen that click must open.
        Object[][] targets = {{home, R.id.ram_cleaner_rl, "RAMActivity"}, {home, R.id.junk_files_rl, "JunkCleanActivity"},
                {home, R.id.sft_update_rl, "SoftwareUpdateActivity"}, {home, R.id.batch_uninstaller_rl, "BatchUninstaller"},
                {storage, R.id.arc_storage, "JunkCleanActivity"}, {ram, R.id.arc_ram, "RAMActivity"}, {junk, R.id.clean_button, "JunkCleanActivity"},
                {batch, R.id.uninstall_button, "BatchUninstaller"}, {batch, R.id.more, "BatchUninstaller"},
                {update, R.id.uninstall_button, "SoftwareUpdateActivity"}, {update, R.id.more, "SoftwareUpdateActivity"}};
        for (Object[] target : targets) {
            assertEquals(target[2], clicked(((View) target[0]).findViewById((Integer) target[1])));
        }
        // After ten seconds of looper time the pager is expected to have moved from the first page
        // to the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void purchaserGetsTheLockImageInsteadOfTheButton() {
        // The purchase is cleared in finally so that later tests do not run as a purchaser.
        InAppBillingService.setPurchase("premium_pro", "inapp");
        try {
            View home = home();
            assertEquals(View.GONE, home.findViewById(R.id.appLock).getVisibility());
            assertEquals("AppLockActivity", clicked(home.findViewById(R.id.applock_image)));
        } finally {
            InAppBillingService.setPurchase("premium_pro", null);
        }
    }
}
