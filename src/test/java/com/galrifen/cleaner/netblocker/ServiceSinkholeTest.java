/*
 * Tests ServiceSinkhole, a VpnService, through ShadowVpnBuilder, which records the packages left
 * out of each VPN interface it establishes. setUp installs two packages and blocks each of them on
 * one network. start() sends the "start" command and waits for a new interface. On Android, an app
 * added as disallowed bypasses the VPN, so an app blocked on the current network is the one
 * missing from that list.
 */
package com.galrifen.cleaner.netblocker;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.*;
import android.net.*;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
public class ServiceSinkholeTest {
    /**
     * The two names differ in length (17 and 16 characters), which gives distinct uids below.
     */
    private static final String WIFI_BLOCKED = "com.example.video", MOBILE_BLOCKED = "com.example.maps";
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<ServiceSinkhole> sinkhole;

    @Before
    public void setUp() {
        for (String pkg : new String[]{WIFI_BLOCKED, MOBILE_BLOCKED}) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            // For example, 10000 + 17 = 10017 and 10000 + 16 = 10016.
            info.applicationInfo.uid = 10000 + pkg.length();
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // The "wifi" and "other" preference files are keyed by package name; true marks the app as
        // blocked on that kind of network.
        app.getSharedPreferences("wifi", 0).edit().putBoolean(WIFI_BLOCKED, true).commit();
        app.getSharedPreferences("other", 0).edit().putBoolean(MOBILE_BLOCKED, true).commit();
        // A null prepare result means consent is given, so establish returns an interface.
        ShadowVpnService.setPrepareResult(null);
        // Only created here; each test starts it by calling startCommand.
        sinkhole = Robolectric.buildService(ServiceSinkhole.class, new Intent(app, ServiceSinkhole.class).putExtra("command", "start")).create();
    }

    @After
    public void tearDown() {
        sinkhole.destroy();
    }

    /**
     * Polls up to 50 times, 50 ms apart in real time (about 2.5 s), then idles the main looper
     * once before the final check.
     */
    private void await(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    private ShadowVpnBuilder start() {
        // Remembers the previous builder so that a rebuilt interface can be told apart from the
        // old one.
        ShadowVpnBuilder before = ShadowVpnBuilder.last;
        sinkhole.startCommand(0, 1);
        await(() -> ShadowVpnBuilder.last != before);
        return ShadowVpnBuilder.last;
    }

    @Test
    public void takesInTheAppsBlockedOnTheNetworkInUseAndFollowsANetworkChange() {
        // Before any change, the service builds for the mobile network: the app blocked only on
        // Wi-Fi bypasses the VPN, and the app blocked on mobile is routed into it.
        ShadowVpnBuilder mobile = start();
        assertTrue(mobile.disallowed.contains(WIFI_BLOCKED));
        assertFalse(mobile.disallowed.contains(MOBILE_BLOCKED));

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Calls every registered callback by hand with the new Wi-Fi network, as the platform
        // would on a switch.
        shadowOf(connectivity).getNetworkCallbacks().forEach(callback -> callback.onAvailable(connectivity.getActiveNetwork()));
        // A switch must yield a new interface and also close the old one.
        await(() -> ShadowVpnBuilder.last != mobile && mobile.closed());
        assertTrue(ShadowVpnBuilder.last.disallowed.contains(MOBILE_BLOCKED));
        assertFalse(ShadowVpnBuilder.last.disallowed.contains(WIFI_BLOCKED));
    }

    @Test
    public void withoutConsentNoVpnComesUpAndARevokeTurnsTheBlockerOff() {
        // A pending consent intent makes establish return null, and the service logs "Not
        // prepared" under the NetBlocker.Sinkhole tag.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.CONSENT"));
        ShadowVpnBuilder before = ShadowVpnBuilder.last;
        sinkhole.startCommand(0, 1);
        await(() -> ShadowLog.getLogsForTag("NetBlocker.Sinkhole").stream().anyMatch(log -> log.msg.equals("Not prepared")));
        assertSame(before, ShadowVpnBuilder.last);

        ShadowVpnService.setPrepareResult(null);
        // Both switches are set on first, so that onRevoke visibly turns each of them off.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("enabled", true).commit();
        new AppSharedPreferences(app).setServiceSwitch(true);
        start();
        // Revoking consent clears both switches and stops the service.
        sinkhole.get().onRevoke();
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("enabled", true));
        assertFalse(new AppSharedPreferences(app).getServiceSwitch());
        assertTrue(shadowOf(sinkhole.get()).isStoppedBySelf());
    }
}
