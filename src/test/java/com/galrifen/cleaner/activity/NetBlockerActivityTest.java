/*
 * Drives the internet-blocker screen under Robolectric against the fake package list, usage-access
 * mode and phone-state grant that setUp installs, and checks the rule list, the enable switch and
 * the commands the screen sends to ServiceSinkhole. Helpers open the screen, poll with await until
 * background loading has reached the main looper, and read each visible row as its label plus "
 * blocked" when its switch is checked. Rules are read back from the "wifi" and "other" preference
 * files and from the default preferences' "enabled", "nodoze" and "nodata" keys. Tests that run
 * the sinkhole build it through runSinkhole and keep it in a field so tearDown can destroy it.
 */
package com.galrifen.cleaner.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.net.*;
import android.os.*;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.*;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.netblocker.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class NetBlockerActivityTest {
    /**
     * Package names the rule assertions look up; the expected lists put Browser in row 0 and Mail
     * in row 1.
     */
    private static final String BROWSER = "com.example.browser", MAIL = "com.example.mail";
    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private final Intent consent = new Intent("android.net.vpn.CONSENT");
    private ActivityController<NetBlockerActivity> controller;
    private NetBlockerActivity screen;
    /**
     * Created lazily by runSinkhole and set back to null when a test destroys it itself, so
     * tearDown destroys it at most once.
     */
    private ServiceController<ServiceSinkhole> sinkhole;

    @Before
    public void setUp() {
        // Only Browser and Mail show as rows: Notes requests no INTERNET permission and System
        // carries FLAG_SYSTEM, and the expected lists leave both out.
        install(BROWSER, "Browser", 0, Manifest.permission.INTERNET);
        install(MAIL, "Mail", 0, Manifest.permission.INTERNET);
        install("com.example.notes", "Notes", 0);
        install("com.example.system", "System", ApplicationInfo.FLAG_SYSTEM, Manifest.permission.INTERNET);
        // With usage access allowed the screen shows its list; the test that sets MODE_DEFAULT
        // sees the permission layout instead.
        usageAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() {
        if (sinkhole != null) sinkhole.destroy(); // its worker thread would keep the test JVM up
    }

    private void install(String pkg, String label, int flags, String... permissions) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.requestedPermissions = permissions;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // The remainder of the hash lies in -999..999, so Math.abs keeps each uid within
        // 10000..10999 even for a negative hash.
        info.applicationInfo.uid = 10000 + Math.abs(pkg.hashCode() % 1000);
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private void usageAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(), app.getPackageName(), mode);
    }

    /** Opens the screen as the Tools tile does; with loaded, waits for its list. */
    private void open(boolean loaded) {
        controller = Robolectric.buildActivity(NetBlockerActivity.class, new Intent(app, NetBlockerActivity.class)).setup();
        screen = controller.get();
        // With loaded false the condition is already true and await returns at once; the loop
        // after it drains the started-service queue, so later getNextStartedService calls see only
        // commands sent after the screen opened.
        await(() -> !loaded || !rows().isEmpty());
        while (shadowOf(app).getNextStartedService() != null) ;
    }

    private void await(BooleanSupplier done) {
        // Polls at most 50 times, sleeping 50 ms before each main-looper idle, so a background
        // load gets about 2.5 s to post its result before the assertion fails with "timed out".
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> rows() {
        RecyclerView list = screen.findViewById(R.id.rv_netblocker);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children the RecyclerView has laid out are read; a checked switch adds "
            // blocked", giving strings such as "Mail blocked".
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.txt_appName)).getText() + (rowSwitch(i).isChecked() ? " blocked" : ""));
        }
        return rows;
    }

    private Switch rowSwitch(int position) {
        return ((RecyclerView) screen.findViewById(R.id.rv_netblocker)).getChildAt(position).findViewById(R.id.switch_net_block);
    }

    private String count() {
        // Reads the screen's field directly, text such as "Apps blocked: 1".
        return screen.blockedCountText.getText().toString();
    }

    private void clickDialog(AlertDialog dialog, int button) {
        // Idles after the click so the button's handler, and any dialog it opens next, have run
        // before the caller asserts.
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void listsTheRulesOfTheInstalledAppsAndReloadsOnPullAndInstall() {
        // With the phone-state grant denied the screen asks for it on opening; the "wifi" rule
        // stored for Mail beforehand must show as Mail's checked switch.
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        app.getSharedPreferences("wifi", 0).edit().putBoolean(MAIL, true).commit();
        open(false);
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        controller.pause().resume(); // a denial brings the screen back without asking again
        // assertSame proves no new request was made: the last recorded request is still the first
        // one.
        assertSame(asked, shadowOf(screen).getLastRequestedPermission());
        // The permission dialog pauses the screen; it loads the list when it comes back.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        controller.pause().resume();
        await(() -> !rows().isEmpty());
        assertEquals(List.of("Browser", "Mail blocked"), rows());

        install("com.example.atlas", "Atlas", 0, Manifest.permission.INTERNET);
        // SwipeRefreshLayout offers no public way to fire its listener without a gesture, so the
        // private mListener field is read by reflection and called as a pull would.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(screen.swipeRefreshLayout, "mListener").onRefresh();
        await(() -> rows().size() == 3);
        assertEquals(List.of("Atlas", "Browser", "Mail blocked"), rows());
        install("com.example.zoo", "Zoo", 0, Manifest.permission.INTERNET);
        // The platform's package-added broadcast alone must make the screen reload, taking the
        // list from 3 rows to 4.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.zoo")));
        await(() -> rows().size() == 4);

        String shown = count();
        controller.pause().stop().destroy(); // a closed screen hears nothing more
        // Sent after destroy, the local "custom-message" status and the "enabled" change must
        // leave the count text and the switch unchanged, and no NetBlockerReceiver may stay
        // registered.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("custom-message").putExtra("status", "7"));
        prefs.edit().putBoolean("enabled", true).commit();
        idle();
        assertEquals(shown, count());
        assertFalse(screen.enableSwitch.isChecked());
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().noneMatch(r -> r.broadcastReceiver instanceof NetBlockerReceiver));
    }

    @Test
    public void withoutUsageAccessTheAllowButtonOpensItsSettings() {
        usageAccess(AppOpsManager.MODE_DEFAULT);
        open(false);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.permission_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rl_netBlocker).getVisibility());
        screen.findViewById(R.id.btn_apply_permission).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void rowSwitchBlocksAnAppOnWifiAndMobileAndReloadsTheSinkhole() {
        // The blocker was switched on earlier.
        prefs.edit().putBoolean("enabled", true).commit();
        // Both the "enabled" preference and the service switch are set, the state in which a row
        // switch takes effect at once instead of asking.
        new AppSharedPreferences(app).setServiceSwitch(true);
        open(true);
        // Row 0 is Browser; the rule must land in both the "wifi" and "other" files, followed by a
        // "reload" command to the sinkhole.
        rowSwitch(0).performClick();
        await(() -> count().equals("Apps blocked: 1"));
        assertEquals(List.of("Browser blocked", "Mail"), rows());
        assertTrue(app.getSharedPreferences("wifi", 0).getBoolean(BROWSER, false));
        assertTrue(app.getSharedPreferences("other", 0).getBoolean(BROWSER, false));
        assertEquals("reload", shadowOf(app).getNextStartedService().getStringExtra("command"));
    }

    @Test
    public void withTheBlockerOffARowSwitchAsksToTurnItOnFirst() {
        open(true);
        // With neither flag set the click is undone, a dialog asks to turn the blocker on, and no
        // "wifi" rule is written.
        rowSwitch(0).performClick();
        assertFalse(rowSwitch(0).isChecked());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertFalse(app.getSharedPreferences("wifi", 0).contains(BROWSER));
    }

    /** Runs the next command the screen sent the sinkhole, as the platform does, and waits for the VPN it builds. */
    private ShadowVpnBuilder runSinkhole() {
        // Delivers the command the screen queued as the platform would, creating the service from
        // the first command only and reusing it after that.
        Intent command = shadowOf(app).getNextStartedService();
        ShadowVpnBuilder before = ShadowVpnBuilder.last;
        if (sinkhole == null) sinkhole = Robolectric.buildService(ServiceSinkhole.class, command).create();
        sinkhole.withIntent(command).startCommand(0, 1);
        // The builder seen before the call is compared by identity, so the wait ends only once
        // this command has built a new VPN.
        await(() -> ShadowVpnBuilder.last != before);
        return ShadowVpnBuilder.last;
    }

    @Test
    public void switchAsksVpnConsentThenTheSinkholeTakesInTheBlockedAppsOnly() {
        // A non-null prepare result means consent is still needed, so enabling goes through the
        // dialog and then starts that intent for a result.
        ShadowVpnService.setPrepareResult(consent);
        open(true);
        screen.enableSwitch.performClick();
        clickDialog(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertSame(consent, shadowOf(screen).getNextStartedActivityForResult().intent);
        // Cleared before the consent reply, so any later prepare call sees consent as given.
        ShadowVpnService.setPrepareResult(null);
        shadowOf(screen).receiveResult(consent, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.msg_on), ShadowToast.getTextOfLatestToast());

        ShadowVpnBuilder vpn = runSinkhole();
        // The VPN takes every IPv4 and IPv6 address while this app and every unblocked app are
        // excluded, so only blocked apps' traffic enters the tunnel.
        assertEquals(List.of("0.0.0.0/0", "::/0"), vpn.routes);
        assertTrue(vpn.disallowed.containsAll(List.of(app.getPackageName(), BROWSER, MAIL)));
        await(() -> count().equals("Apps blocked: 0"));

        // Blocking Browser sends a reload; the rebuilt VPN no longer excludes Browser, still
        // excludes Mail, and the previous builder's VPN is closed.
        rowSwitch(0).performClick();
        ShadowVpnBuilder reloaded = runSinkhole();
        assertFalse(reloaded.disallowed.contains(BROWSER));
        assertTrue(reloaded.disallowed.contains(MAIL));
        await(vpn::closed);
        assertEquals("Apps blocked: 1", count());

        // Switching off stops the service; destroying it here and clearing the field keeps
        // tearDown from destroying it twice, and Browser's stored rule must then be gone with the
        // count back to 0.
        screen.enableSwitch.performClick();
        assertNotNull(shadowOf(app).getNextStoppedService());
        sinkhole.destroy();
        sinkhole = null;
        await(reloaded::closed);
        assertFalse(app.getSharedPreferences("wifi", 0).contains(BROWSER));
        await(() -> count().equals("Apps blocked: 0"));
    }

    /** A device where preparing the VPN fails. */
    @Implements(VpnService.class)
    public static class FailingPrepare extends ShadowVpnService {
        @Implementation
        protected static Intent prepare(Context context) {
            // Every prepare call throws, so enabling never reaches the consent step.
            throw new IllegalStateException("no VPN here");
        }
    }

    /**
     * Idles first so the switch handler has finished; "enabled" is read with default true so a
     * missing key fails, and a null toast argument expects that no toast was shown.
     */
    private void expectOff(String toast) {
        idle();
        assertFalse(screen.enableSwitch.isChecked());
        assertFalse(prefs.getBoolean("enabled", true));
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void switchGoesBackOffOnAnotherAlwaysOnVpnOrLockdownOrRefusedConsent() {
        open(true);
        ContentResolver settings = app.getContentResolver();
        // Another package set as the always-on VPN turns the switch back off with msg_always_on
        // and clears the service switch.
        Settings.Secure.putString(settings, "always_on_vpn_app", "com.example.othervpn");
        screen.enableSwitch.performClick();
        expectOff(app.getString(R.string.msg_always_on));
        assertFalse(new AppSharedPreferences(app).getServiceSwitch());
        // With this app itself always-on but in lockdown and the "filter" preference set, enabling
        // is refused with msg_always_on_lockdown.
        Settings.Secure.putString(settings, "always_on_vpn_app", app.getPackageName());
        Settings.Secure.putInt(settings, "always_on_vpn_lockdown", 1);
        prefs.edit().putBoolean("filter", true).commit();
        screen.enableSwitch.performClick();
        expectOff(app.getString(R.string.msg_always_on_lockdown));

        Settings.Secure.putInt(settings, "always_on_vpn_lockdown", 0);
        ShadowVpnService.setPrepareResult(consent);
        screen.enableSwitch.performClick();
        clickDialog(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        // The consent screen answering RESULT_CANCELED after the dialog's positive button turns
        // the switch off with msg_vpn_cancelled.
        shadowOf(screen).receiveResult(consent, Activity.RESULT_CANCELED, null);
        expectOff(app.getString(R.string.msg_vpn_cancelled));
    }

    @Test
    @Config(shadows = {ShadowVpnBuilder.class, FailingPrepare.class})
    public void switchGoesBackOffWhenPreparingTheVpnFails() {
        open(true);
        screen.enableSwitch.performClick();
        // A throwing prepare turns the switch off without a toast and without any command to the
        // sinkhole.
        expectOff(null);
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void afterConsentTheBatteryThenTheDataSaverPromptShows() {
        Intent battery = new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
        Intent dataSaver = new Intent(Settings.ACTION_IGNORE_BACKGROUND_DATA_RESTRICTIONS_SETTINGS, Uri.parse("package:" + app.getPackageName()));
        // Each settings intent gets a resolver entry so the screen finds an activity to handle it,
        // and background data is restricted so the data-saver prompt applies.
        for (Intent intent : List.of(battery, dataSaver)) {
            ResolveInfo info = new ResolveInfo();
            info.activityInfo = new ActivityInfo();
            info.activityInfo.packageName = "com.android.settings";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, info);
        }
        shadowOf(app.getSystemService(ConnectivityManager.class)).setRestrictBackgroundStatus(ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED);
        ShadowVpnService.setPrepareResult(null); // consent was given before: no consent dialog
        open(true);
        screen.enableSwitch.performClick();
        // With consent already given, enabling sends "start" at once and then shows the battery
        // prompt.
        assertEquals("start", shadowOf(app).getNextStartedService().getStringExtra("command"));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        ((CheckBox) prompt.findViewById(R.id.cbDontAsk)).setChecked(true);
        clickDialog(prompt, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(prefs.getBoolean("nodoze", false));
        assertNotSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        // Its positive button opens the data-saver settings for this package and leaves "nodata"
        // false.
        clickDialog(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertTrue(dataSaver.filterEquals(shadowOf(app).getNextStartedActivity()));
        assertFalse(prefs.getBoolean("nodata", true));
    }
}
