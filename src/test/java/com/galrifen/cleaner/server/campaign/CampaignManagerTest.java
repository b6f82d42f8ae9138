/*
 * Exercises CampaignManager as SplashActivityV3 and CampaignActivity fill it from BannerFeedStub's
 * two feed hosts. setUp starts the stub servers and serves good engine and store feeds. Each test
 * then launches a screen and polls the main looper until ConfigStore's fallback leaves "NA", the
 * sign that a reply was stored. The checks cover the stored envelope, the priority order and
 * top/other split of the singleton's items, and the hour thresholds written to AppSettings. Other
 * cases are a premium user who sends no request, a down server falling back to a stored or bundled
 * feed, and a feed without features.
 */
package com.galrifen.cleaner.server.campaign;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.galrifen.cleaner.activity.SplashActivityV3;
import com.galrifen.cleaner.preferences.AppSettings;
import com.galrifen.cleaner.server.CampaignActivity;
import com.galrifen.cleaner.server.campaign2.CampaignItem;
import com.galrifen.cleaner.stubserver.BannerFeedStub;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import app.inapp.PurchaseManager;
import app.promo.data.ConfigStore;

/** The campaign feed as the splash (and the campaign screen) load it from the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of StartApp, so both share the stand-in servers' one start
public class CampaignManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same instance the screens fill, read back after each load.
     */
    private final CampaignManager manager = CampaignManager.getInstance();

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        // Both hosts start with good feeds; a test that needs a failing or altered engine feed
        // overrides it afterwards.
        BannerFeedStub.serve("engine.example", BannerFeedStub.CAMPAIGN);
        BannerFeedStub.serve("store.example", BannerFeedStub.STORE);
    }

    /**
     * Unlike the other tests' helpers, this one does not assert. After up to 200 rounds of 50 ms
     * (about 10 s), the caller's own assertions report a failure.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private void launchSplash() {
        // Built from the app's launcher intent, the way the splash is started.
        Robolectric.buildActivity(SplashActivityV3.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
    }

    private static String priorities(List<CampaignItem> items) {
        // Joins priorities with commas, so items of priority 1, 2, 3 and 4 give "1,2,3,4" and each
        // order check is one string compare.
        return items.stream().map(item -> item.priority).collect(Collectors.joining(","));
    }

    private static long hours(int h) {
        // The long literal makes the multiply long; an int product would overflow above 596 hours.
        // For example, 12 gives 43,200,000 ms.
        return h * 3600000L;
    }

    @Test
    public void splashLoadsSortsAndStoresTheFeed() throws Exception {
        launchSplash();
        ConfigStore store = new ConfigStore(context);
        waitFor(() -> !store.getFallback().equals("NA"));

        assertEquals(BannerFeedStub.envelope(BannerFeedStub.CAMPAIGN), store.getFallback());
        // getAllItems comes back sorted by priority; the top list holds priority 1 and the other
        // list the rest.
        assertEquals("1,2,3,4", priorities(manager.getAllItems()));
        assertEquals("1", priorities(manager.getTopItems()));
        assertEquals("2,3,4", priorities(manager.getOtherItems()));
        assertEquals("ram_key", manager.getNotices().get(0).pageId);
        AppSettings settings = new AppSettings(context);
        // Feature values are hours and AppSettings returns milliseconds, so KEY_RAM 12 reads back
        // as hours(12).
        assertEquals(hours(12), settings.getRamThreshold());
        assertEquals(hours(30), settings.getTempThreshold());
        assertEquals(hours(40), settings.getJunkThreshold());
        assertEquals(hours(60), settings.getImageThreshold());
    }

    @Test
    public void buyerSendsNoFeedRequest() throws Exception {
        new PurchaseManager(context).setPremium(true);
        // Counts are taken before launch, so any request from this splash would raise them.
        int campaign = BannerFeedStub.requests("engine.example"), store = BannerFeedStub.requests("store.example");
        launchSplash();
        // A fixed real-time wait, since there is no reply to poll for when none should be sent.
        Thread.sleep(1000);
        assertEquals(campaign, BannerFeedStub.requests("engine.example"));
        assertEquals(store, BannerFeedStub.requests("store.example"));
    }

    @Test
    public void serverDownUsesStoredReplyElseBundledFeed() throws Exception {
        // null makes the engine host serve no feed, so the first load must fall back to the
        // bundled value.txt asset.
        BannerFeedStub.serve("engine.example", null);
        ConfigStore store = new ConfigStore(context);
        Robolectric.buildActivity(CampaignActivity.class, new Intent(context, CampaignActivity.class)).setup();
        waitFor(() -> !store.getFallback().equals("NA"));
        assertEquals(new CampaignHelper(context).readAsset("value.txt"), store.getFallback());
        assertEquals(hours(48), new AppSettings(context).getRamThreshold());

        // A stored reply that differs from the feed only in KEY_RAM, 99 instead of 12, so the
        // threshold shows which source was read.
        String stored = BannerFeedStub.envelope(BannerFeedStub.CAMPAIGN.replace("\"KEY_RAM\":\"12\"", "\"KEY_RAM\":\"99\""));
        store.save(stored);
        Robolectric.buildActivity(CampaignActivity.class, new Intent(context, CampaignActivity.class)).setup();
        // The engine host is still down, so reaching 99 hours shows the stored reply was used over
        // the bundled asset.
        waitFor(() -> new AppSettings(context).getRamThreshold() == hours(99));
        assertEquals(hours(99), new AppSettings(context).getRamThreshold());
        assertEquals("1,2,3,4", priorities(manager.getAllItems()));
    }

    @Test
    public void feedWithoutFeaturesWritesDefaultThresholds() throws Exception {
        // The regex drops the comma and the whole features object, which has no nested braces,
        // leaving a feed without thresholds.
        BannerFeedStub.serve("engine.example", BannerFeedStub.CAMPAIGN.replaceFirst(",\\s*\"features\":\\{[^}]*}", ""));
        AppSettings settings = new AppSettings(context);
        // Every threshold is preset to 12, so each default below is seen to overwrite it.
        settings.setRamThreshold(12);
        settings.setTempThreshold(12);
        settings.setImageThreshold(12);
        settings.setStorageThreshold(12);
        settings.setCacheThreshold(12);
        settings.setJunkThreshold(12);
        Robolectric.buildActivity(CampaignActivity.class, new Intent(context, CampaignActivity.class)).setup();
        ConfigStore store = new ConfigStore(context);
        waitFor(() -> !store.getFallback().equals("NA"));
        assertEquals(hours(48), settings.getRamThreshold());
        assertEquals(hours(87), settings.getTempThreshold());
        assertEquals(hours(237), settings.getImageThreshold());
        assertEquals(hours(165), settings.getStorageThreshold());
        assertEquals(hours(113), settings.getCacheThreshold());
        assertEquals(hours(213), settings.getJunkThreshold());
    }
}
