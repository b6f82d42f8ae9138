/*
 * Drives MainActivity through the deeplink extras that start puts on its intent, and reads what it
 * opened through started. started drains the shadow application's started activities into short
 * class names or actions. Tests cover routing by click_value, and the update check, which needs a
 * network and a newer store version. They also cover usage access before app lock, the storage
 * permission dialog, bottom navigation with back and the exit ad, and the more menu. setUp starts
 * StubServers and grants both storage permissions before each test.
 */
package com.galrifen.cleaner.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.*;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.*;
import android.widget.ListView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.applockapi.*;
import com.galrifen.cleaner.engine.TransLaunchFullAdsActivity;
import com.galrifen.cleaner.permissionpromp.PermissionActivity;
import com.galrifen.cleaner.service.SleepingIntentService;
import com.galrifen.cleaner.softwareupdate.*;
import com.galrifen.cleaner.stubserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.*;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.*;

import app.cyvabex.FullPagePromo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as StartTest: one sandbox, so one set of stand-in servers
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        // With both storage permissions granted, start goes straight to routing instead of
        // stopping at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private MainActivity start(String clickValue) {
        Intent intent = new Intent(app, MainActivity.class).putExtra("click_type", "deeplink").putExtra("click_value", clickValue);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** What the app started since the last call, in order, by class name or action (a chooser's by its intent's); the premium offer left out. */
    private List<String> started() {
        List<String> names = new ArrayList<>();
        // Each name is inserted at the front, reversing the order in which the shadow hands the
        // intents back.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            // A chooser carries the real intent in EXTRA_INTENT, so the inner intent is the one
            // recorded.
            Intent shown = next.hasExtra(Intent.EXTRA_INTENT) ? next.getParcelableExtra(Intent.EXTRA_INTENT) : next;
            // replaceFirst keeps only what follows the last dot, e.g. ".activity.RAMActivity"
            // becomes "RAMActivity"; an intent with no component, such as ACTION_SEND, is recorded
            // by its action.
            names.add(0, shown.getComponent() != null ? shown.getComponent().getShortClassName().replaceFirst(".*\\.", "") : shown.getAction());
        }
        // remove(Object) drops only the first premium-offer entry; a second one would stay in the
        // list.
        names.remove("BillingDetailActivity");
        return names;
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void clickValueOpensItsScreenAndUnknownKeyStaysOnMain() {
        // A row holding only a key expects no screen at all; each other row expects exactly the
        // one named screen.
        String[][] routes = {{"ram_key", "RAMActivity"}, {"cpu_cooler_key", "CPUCoolerActivity"}, {"storage_key", "JunkCleanActivity"},
                {"junk_key", "JunkCleanActivity"}, {"cache_key", "CleanerActivity"}, {"sleeping_key", "SleepingAppsActivity"},
                {"batchuninstall_key", "BatchUninstaller"}, {"sw_update_key", "SoftwareUpdateActivity"}, {"appsbackup_key", "BackupActivity"},
                {"notification_cleaner_key", "JunkNotificationsActivity"}, {"apps_setting_key", "SettingActivity"},
                {"duplicate_image", "DuplicateImageActivity"}, {"no_such_key"}};
        for (String[] route : routes) {
            assertFalse(start(route[0]).isFinishing());
            // subList(1, length) makes a one-element row expect an empty list, and the key serves
            // as the failure message.
            assertEquals(route[0], Arrays.asList(route).subList(1, route.length), started());
        }
    }

    @Test
    public void updateNotificationKeyNeedsNetworkAndThenReadsTheStorePage() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        // The default network is kept so it can be restored after the offline check.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        start("update_notification_key");
        assertEquals(app.getString(R.string.internetConnetion), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), started());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.versionName = "1.0";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        shadowOf(app.getPackageManager()).installPackage(game);
        // The store reports 2.0 against the installed 1.0, so the package is expected to end up in
        // the update list.
        PlayStoreStub.publish(game.packageName, "2.0");
        start("update_notification_key");
        assertEquals(List.of("UpdatesAppsActivity"), started());
        // The updates screen is built on its own, then the scan prompt is built from the intent
        // that was started next.
        Robolectric.buildActivity(UpdatesAppsActivity.class).setup();
        Activity scan = Robolectric.buildActivity(ScanPromptActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // Polls up to 100 times at 100 ms while the store page is read off the main thread, until
        // the prompt finishes itself.
        for (int i = 0; i < 100 && !scan.isFinishing(); i++) {
            Thread.sleep(100);
            idle(0);
        }
        assertEquals(List.of(game.packageName), new AppPreferences(app).getUpdateList());
    }

    @Test
    public void appLockAsksUsageAccessThenOpensSetUpOrPasswordPage() {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // MODE_DEFAULT leaves usage access ungranted, so app lock first opens the usage-access
        // settings.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        MainActivity main = start("apps_lock_key");
        assertEquals(List.of(Settings.ACTION_USAGE_ACCESS_SETTINGS), started());
        // 1500 ms later the permission guide screen follows on top of the settings page.
        idle(1500);
        assertEquals(List.of("PermissionActivity"), started());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Even with RESULT_CANCELED the returning result makes the activity check the mode again;
        // now MODE_ALLOWED, it opens the set-up page.
        shadowOf(main).receiveResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), Activity.RESULT_CANCELED, null);
        assertEquals(List.of("AppLockActivity"), started());
        // Once a PIN is stored, the app lock button opens the PIN page instead of set-up.
        new LockPreferences(app).setPin(app, "1234");
        main.findViewById(R.id.appLock).performClick();
        assertEquals(List.of("PinLock"), started());
    }

    @Test
    public void storagePermissionDeniedAsksAgainOrCloses() {
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = start(null);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(171, asked.requestCode);
        for (int button : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            // last is read before the result, so a new request shows up as a different object.
            ShadowActivity.PermissionsRequest last = shadowOf(main).getLastRequestedPermission();
            // Denying both shows a dialog: the positive button requests again and the negative one
            // closes the activity.
            main.onRequestPermissionsResult(171, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
            ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
            idle(0);
            assertEquals(button == DialogInterface.BUTTON_POSITIVE, last != shadowOf(main).getLastRequestedPermission());
            assertEquals(button == DialogInterface.BUTTON_NEGATIVE, main.isFinishing());
        }
        // Once both permissions are granted, the activity starts SleepingIntentService.
        main.onRequestPermissionsResult(171, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(SleepingIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void bottomNavigationMovesTabsAndBackReturnsHomeThenExits() throws Exception {
        MainActivity main = start(null);
        Menu tabs = main.bottomNavigation.getMenu();
        assertEquals(3, main.mainPager.getAdapter().getCount());
        assertEquals("Home Tools Settings", tabs.getItem(0).getTitle() + " " + tabs.getItem(1).getTitle() + " " + tabs.getItem(2).getTitle());
        // Each row is a tab id, the page it should show and the title; the settings tab sets the
        // title to "App Setting", not its tab label.
        Object[][] taps = {{R.id.action_tool, 1, "Tools"}, {R.id.action_setting, 2, "App Setting"}, {R.id.action_home, 0, "Super Cleaner"}, {R.id.action_tool, 1, "Tools"}};
        for (Object[] tap : taps) {
            main.findViewById((Integer) tap[0]).performClick();
            idle(0);
            assertEquals(tap[1], main.mainPager.getCurrentItem());
            assertEquals(tap[2], main.title.getText().toString());
            assertTrue(tabs.getItem((Integer) tap[1]).isChecked());
        }
        // Drops the starts made while switching tabs, so the back check sees only what back opens.
        started();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // Away from home, back returns to page 0 and starts nothing.
        main.dispatchKeyEvent(back);
        idle(0);
        assertEquals(0, main.mainPager.getCurrentItem());
        assertTrue(tabs.getItem(0).isChecked());
        assertEquals(List.of(), started());

        // On home, back starts the exit ad screen with type "Exit" instead of finishing at once.
        main.dispatchKeyEvent(back);
        Intent exit = shadowOf(app).getNextStartedActivity();
        assertEquals(TransLaunchFullAdsActivity.class.getName(), exit.getComponent().getClassName());
        assertEquals("Exit", exit.getStringExtra("full_ads_type"));
        Activity exitScreen = Robolectric.buildActivity(TransLaunchFullAdsActivity.class, exit).setup().get();
        // Polls up to 50 times; whenever the promo dialog shows, clicking the second child of its
        // content's first view closes it, and the exit screen then finishes.
        for (int i = 0; i < 50 && !exitScreen.isFinishing(); i++) {
            Thread.sleep(100); // the exit ad comes from the ad engine on its own thread; closing it ends the app
            idle(100);
            Dialog ad = ShadowDialog.getLatestDialog();
            if (ad instanceof FullPagePromo && ad.isShowing()) {
                ((ViewGroup) ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
            }
        }
        assertTrue(exitScreen.isFinishing());
    }

    @Test
    public void moreMenuItemsReachTheirTargets() {
        MainActivity main = start(null);
        started();
        // Targets follow the popup's item order; null is rate us, which opens a dialog, and share,
        // mail and view are recorded by action.
        String[] targets = {"BillingListActivity", null, Intent.ACTION_SEND, Intent.ACTION_SENDTO, Intent.ACTION_VIEW, "AboutActivity"};
        for (int item = 0; item < targets.length; item++) {
            main.moreMenuButton.performClick();
            // The popup's list may be wrapped in other views, so the loop follows first children
            // until it reaches the ListView.
            View list = shadowOf(app).getLatestPopupWindow().getContentView();
            while (!(list instanceof ListView)) list = ((ViewGroup) list).getChildAt(0);
            ((ListView) list).performItemClick(((ListView) list).getChildAt(item), item, 0);
            assertEquals(targets[item] == null ? List.of() : List.of(targets[item]), started());
        }
        // Rate us (item 1) asks in a dialog first.
        assertEquals("Rate us", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
