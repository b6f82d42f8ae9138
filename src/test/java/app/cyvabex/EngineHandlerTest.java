/*
 * Launches SplashActivityV3 as a returning user and checks the engine start against AdServiceStub.
 * The steps checked are the referral and push token requests, version and master requests, the
 * master stored and parsed into AppSettings and ConfigValues, the launch page cached, and then
 * TransLaunchFullAdsActivity opened. Other tests cover a server that is down, where the stored
 * master is used and AppConfig.DEFAULT_KEY falls back to the bundled master. A further test keeps
 * a stored master with the same update key, and there no master is requested. setUp resets the
 * AdsManager singleton and the shared lists so each launch starts fresh, and tearDown restores the
 * stub and the parsed config.
 */
package app.cyvabex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.content.pm.*;
import android.os.*;

import com.galrifen.cleaner.activity.SplashActivityV3;
import com.galrifen.cleaner.engine.TransLaunchFullAdsActivity;
import com.galrifen.cleaner.stubserver.*;
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.config.values.ConfigValues;
import app.fcm.DeviceRegistry;
import app.promo.data.*;
import app.utils.device.DeviceUtils;

/** The engine start of a returning user's splash screen, against AdServiceStub. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // StartTest's sandbox, so both share one set of stand-in servers
public class EngineHandlerTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final DeviceRegistry registry = new DeviceRegistry(app);

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        // Nulling the static instance makes the next launch build a new AdsManager instead of
        // reusing one from an earlier test.
        ReflectionHelpers.setStaticField(AdsManager.class, "instance", null);
        AdServiceStub.REQUESTS.clear();
        AppSettings.adProviders.clear();
        // Changing swipe_interval from 3 to 5 lets the test see that this response, not an earlier
        // one, was parsed into ConfigValues.
        AdServiceStub.master = AdServiceStub.WITH_LAUNCH_PAGE.replace("\"swipe_interval\":\"3\"", "\"swipe_interval\":\"5\"");
        // Not a first launch, so the splash takes the returning-user path.
        registry.setFirstLaunch(false);
    }

    @After
    public void tearDown() {
        // Restoring and reparsing MASTER leaves AppSettings as later tests in the same sandbox
        // expect it.
        AdServiceStub.down = false;
        AdServiceStub.master = AdServiceStub.MASTER;
        new AdContentLoader().parseMasterResponse(app, AdServiceStub.MASTER);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 passes of idling plus a 50 ms sleep, about 10 seconds. It returns quietly when
        // time runs out, leaving the assertions after it to report the failure.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private SplashActivityV3 launch() {
        // Built with the launcher intent, as when the user opens the app.
        return Robolectric.buildActivity(SplashActivityV3.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
    }

    private boolean requested(String start) {
        // Requests are recorded as a kind followed by a body, such as "version {...}", so a prefix
        // selects one kind.
        return AdServiceStub.REQUESTS.stream().anyMatch(r -> r.startsWith(start));
    }

    /** The app store's install referrer service, as the referrer library looks it up and binds it. */
    private void playStoreReferrer(String referrer) {
        // Installs a package under the app store's name and registers its referrer service with
        // the bind action. Binding to that service is tied to an in-process binder, so the
        // referrer library finds and binds it as it would on a device.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        store.versionCode = 80837300;
        shadowOf(app.getPackageManager()).installPackage(store);
        ComponentName service = new ComponentName(store.packageName, "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            // Returns the given referrer under the install_referrer key.
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", referrer);
                return details;
            }
        });
    }

    @Test
    public void startRegistersReadsMasterAndCallsBack() throws Exception {
        playStoreReferrer("utm_source=stub");
        // The old topic lets the test show that start replaces it with APP_ID, an underscore and
        // the app version.
        registry.setToken("tok1");
        registry.setTopic("YOUR_APP_ID_old");
        SplashActivityV3 splash = launch();
        // Waits until the master is parsed, the referrer is marked sent and push registration is
        // done.
        waitFor(() -> AppSettings.adProviders.containsKey("full_launch") && registry.getReferrerState() && registry.isGcmRegistered());
        String requests = AdServiceStub.REQUESTS.toString();
        // The bodies must carry the referrer and token set above, which ties the requests to this
        // setup.
        assertTrue(requests.matches(".*referral \\{[^}]*\"referrer\":\"utm_source=stub\".*") && requests.matches(".*gcm \\{[^}]*\"token\":\"tok1\".*"));
        assertTrue(requested("version {") && requested("master {"));
        // The raw master is stored exactly as the server sent it.
        assertEquals(AdServiceStub.master, new ConfigStore(app).getMasterResponse());
        // Index 1 shows that the footer list keeps master order beyond its first provider.
        assertEquals("footer_b", AppSettings.adProviders.get("banner_footer").get(1).adKey);
        assertEquals("launch_a", AppSettings.launchFullAdProviders.get(0).adKey);
        assertEquals("exit_a", AppSettings.exitFullAdProviders.get(0).adKey);
        assertEquals("5", ConfigValues.swipeInterval);
        assertEquals(AppConfig.APP_ID + "_" + DeviceUtils.getVersion(app), registry.getTopic());

        // After the launch wait the launch page is fetched; then the callback opens the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Opening the next screen waits on the callback, which comes after the launch page is
        // fetched and cached.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(TransLaunchFullAdsActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(FullPagePromo.isCached("launch_a"));
    }

    @Test
    public void serverDownUsesStoredMasterElseDefault() throws Exception {
        // With the server down, the launch falls back to what ConfigStore holds. The replaced key
        // tells the stored master from the default.
        AdServiceStub.down = true;
        new ConfigStore(app).setMasterResponse(AdServiceStub.MASTER.replace("footer_a", "stored_footer"));
        launch();
        waitFor(() -> AppSettings.adProviders.containsKey("banner_footer") && requested("version"));
        assertEquals("stored_footer", AppSettings.adProviders.get("banner_footer").get(0).adKey);

        // For the second launch the parsed providers and the singleton are cleared and DEFAULT_KEY
        // is stored, so the start uses the bundled master, whose first footer key is
        // banner_footer.
        AppSettings.adProviders.clear();
        ReflectionHelpers.setStaticField(AdsManager.class, "instance", null);
        new ConfigStore(app).setMasterResponse(AppConfig.DEFAULT_KEY);
        launch();
        waitFor(() -> AppSettings.adProviders.containsKey("banner_footer"));
        assertEquals("banner_footer", AppSettings.adProviders.get("banner_footer").get(0).adKey); // assets/master.txt
    }

    @Test
    public void sameUpdateKeyKeepsStoredMasterWithoutAsking() throws Exception {
        new ConfigStore(app).setMasterResponse(AdServiceStub.MASTER.replace("footer_a", "stored_footer"));
        launch();
        waitFor(() -> AppSettings.adProviders.containsKey("banner_footer") && requested("version"));
        // The extra sleep and idle give a master request time to appear if one were made, so
        // assertFalse has weight.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("stored_footer", AppSettings.adProviders.get("banner_footer").get(0).adKey);
        assertFalse(requested("master"));
    }
}
