/*
 * Tests the app-lock list screen and how MainActivity reaches it. setUp installs one system app
 * and three user apps that are launchable, plus a package with no launcher. open() builds
 * AppLockActivity, clicks a tab and polls until appList reaches the expected count. Taps on the
 * lock switches are saved to the GlobalAppList store, on pause or through saveLists(true), and
 * saved() reads them back. Whether a PIN is stored decides if a switch locks at once or goes
 * through a dialog and PinLock, and if MainActivity's lock button opens the list or the PIN page.
 */
package com.galrifen.cleaner.applockapi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AppLockActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A launchable app, as the package manager lists it. */
    private void install(String pkg, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // FLAG_SYSTEM puts the app on the native tab, otherwise on the downloaded tab; Browser and
        // Camera are the native ones below.
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.installPackage(info);
        ComponentName main = new ComponentName(pkg, pkg + ".Main");
        // The launcher filter is what gets the app listed; the service package below has none.
        pm.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(main, launcher);
    }

    @Before
    public void setUp() {
        install("com.example.browser", "Browser", true);
        install("com.example.zeta", "Zeta Chat", false);
        install("com.example.bank", "Bank", false);
        install("com.example.bravo", "Bravo", false);
        PackageInfo service = new PackageInfo();
        service.packageName = "com.example.service"; // no launcher: not listed
        shadowOf(app.getPackageManager()).installPackage(service);
    }

    /** The list as MainActivity or the fragments open it, on the given tab, once its apps are loaded. */
    private ActivityController<AppLockActivity> open(int tab, int apps) throws InterruptedException {
        ActivityController<AppLockActivity> c = Robolectric.buildActivity(AppLockActivity.class, new Intent(app, AppLockActivity.class)).setup();
        c.get().findViewById(tab).performClick();
        // Polls up to 100 times with 20 ms sleeps, then asserts the exact count so a wrong tab
        // fails here.
        for (int i = 0; i < 100 && c.get().appList.size() != apps; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(apps, c.get().appList.size());
        return c;
    }

    private static SwitchCompat row(AppLockActivity a, int i) {
        ListView list = a.findViewById(R.id.applock_list);
        // Laying out at 1000x2000 creates the rows; each row's switch has its position as its view
        // id, so index i finds the switch whose id is i.
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(i).findViewById(i);
    }

    private HashSet<String> saved() {
        return new HashSet<>(AppListStore.loadList(app, "GlobalAppList"));
    }

    @Test
    public void tabsListAppsLockUnlockSaveAndReadBack() throws Exception {
        new LockPreferences(app).setPin(app, "2580");
        // The native tab holds only the system browser.
        assertEquals("com.example.browser", open(R.id.applock_tab_native, 1).get().appList.get(0).getPackageName());
        ActivityController<AppLockActivity> c = open(R.id.applock_tab_downloaded, 3);
        AppLockActivity a = c.get();
        // Installed as Zeta, Bank, Bravo, yet listed by title: Bank, Bravo, Zeta Chat.
        assertEquals("Bank Bravo Zeta Chat", a.appList.get(0).getTitle() + " " + a.appList.get(1).getTitle() + " " + a.appList.get(2).getTitle());
        // Rows 0 and 1 lock Bank and Bravo; row 2 is tapped twice, locking and then unlocking Zeta
        // Chat.
        row(a, 0).performClick();
        row(a, 1).performClick();
        row(a, 2).performClick();
        row(a, 2).performClick();
        // Pausing saves the locked set.
        c.pause();
        assertEquals(new HashSet<>(Arrays.asList("com.example.bank", "com.example.bravo")), saved());

        // A new screen reads the saved set back into its switches.
        AppLockActivity again = open(R.id.applock_tab_downloaded, 3).get();
        assertTrue(row(again, 0).isChecked() && row(again, 1).isChecked());
        assertFalse(row(again, 2).isChecked());
    }

    @Test
    public void searchFiltersByTitleAndLockAllLocksTheTab() throws Exception {
        new LockPreferences(app).setPin(app, "2580");
        install("com.example.camera", "Camera", true);
        AppLockActivity a = open(R.id.applock_tab_downloaded, 3).get();
        // "b" matches Bank and Bravo, whose titles only have an uppercase B, so matching ignores
        // case; Zeta Chat drops out.
        a.searchView.setQuery("b", false);
        assertEquals(2, a.mAdapter.getCount());
        // A query matching nothing shows the no-apps text.
        a.searchView.setQuery("q", false);
        assertEquals("No Apps Found", a.noAppsView.getText().toString());
        assertEquals(View.VISIBLE, a.noAppsView.getVisibility());
        // An empty query restores all three.
        a.searchView.setQuery("", false);
        assertEquals(3, a.mAdapter.getCount());

        ActivityController<AppLockActivity> c = open(R.id.applock_tab_native, 2);
        // Lock All on the native tab locks Browser and Camera and changes its own label.
        c.get().lockAllText.performClick();
        assertEquals("Unlock All", c.get().lockAllText.getText().toString());
        assertTrue(row(c.get(), 0).isChecked() && row(c.get(), 1).isChecked());
        c.pause();
        assertEquals(new HashSet<>(Arrays.asList("com.example.browser", "com.example.camera")), saved());
    }

    /** Set-up from a lock switch with no PIN stored: the dialog opens the PIN screen, whose result locks the app. */
    @Test
    public void switchWithoutPinSetsUpPinThenLocks() throws Exception {
        // No PIN is set here, so tapping a switch opens a dialog instead of locking.
        AppLockActivity a = open(R.id.applock_tab_downloaded, 3).get();
        row(a, 2).performClick();
        // The positive button asks for the PIN screen with request code 100.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(100, asked.requestCode);

        PinLock pin = Robolectric.buildActivity(PinLock.class, asked.intent).setup().get();
        // The same PIN entered twice, first to set it and then to confirm it.
        PinLockTest.typeAndProceed(pin, "2580");
        PinLockTest.typeAndProceed(pin, "2580");
        // Passing PinLock's result back locks row 2, Zeta Chat.
        shadowOf(a).receiveResult(asked.intent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        assertTrue(row(a, 2).isChecked());
        // Saves directly, without pausing.
        a.saveLists(true);
        assertEquals(new HashSet<>(Arrays.asList("com.example.zeta")), saved());
    }

    /** The main screen's lock button asks for usage access first; then no PIN opens the list, a PIN the PIN page. */
    @Test
    public void lockButtonAsksUsageAccessThenOpensListOrPinPage() {
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
        // With usage stats ignored, the lock button first asks for usage access.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivityForResult() != null) ; // the offer screens MainActivity opens itself
        main.findViewById(R.id.appLock).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, asked.intent.getAction());
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Once access is allowed and RESULT_OK returns, no PIN is stored, so the list opens.
        shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertEquals(AppLockActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        new LockPreferences(app).setPin(app, "2580");
        // Clears the queue so the next started activity comes from this click.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(R.id.appLock).performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        // The PIN page is opened with key "10".
        assertEquals("10", page.getStringExtra("key"));
        PinLock pin = Robolectric.buildActivity(PinLock.class, page).setup().get();
        // A wrong PIN, 2581, starts nothing.
        PinLockTest.type(pin, "2581");
        assertNull(shadowOf(pin).getNextStartedActivity());
        // tv_pin_x drops the last digit: 258 plus 0 makes 2580, which finishes PinLock and opens
        // the list.
        pin.findViewById(R.id.tv_pin_x).performClick();
        PinLockTest.type(pin, "0");
        assertTrue(pin.isFinishing());
        assertEquals(AppLockActivity.class.getName(), shadowOf(pin).getNextStartedActivity().getComponent().getClassName());
    }
}
