/*
 * Checks the store feed from splash to screen. Stub servers are started with a campaign feed and a
 * store feed, the splash is launched with the launcher's intent, and the test polls PromoData
 * until the store reply has been saved. The store screen is then built from that data and its rows
 * and taps are checked, with reaches following the chain of started screens from a campaign button
 * to RAMActivity. A second test takes the store server down and expects the splash to fall back on
 * a reply saved beforehand.
 */
package com.galrifen.cleaner.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.activity.SplashActivityV3;
import com.galrifen.cleaner.activity.rambooster.RAMActivity;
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
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.promo.data.PromoData;

/** The store feed as the splash loads it, and the store screen drawn from it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of StartApp, so both share the stand-in servers' one start
public class StoreActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so both tests start with the same two feeds; the second test then
        // replaces the store feed with null.
        StubServers.start();
        BannerFeedStub.serve("engine.example", BannerFeedStub.CAMPAIGN);
        BannerFeedStub.serve("store.example", BannerFeedStub.STORE);
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about 10 s, idling the main looper each round so
     * callbacks posted from network threads run. On timeout it returns quietly and leaves the
     * failure to the caller's assertion.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private void launchSplash() {
        // Uses the package's launch intent so the splash gets the same intent as a start from the
        // launcher.
        Robolectric.buildActivity(SplashActivityV3.class, context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
    }

    /** Follows the screens intent leads to (tapping a first launch's start layout) until one starts target. */
    static boolean reaches(Intent intent, Class<? extends Activity> target) throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Breadth-first queue of intents still to open; at most six screens are built, so a chain
        // that never reaches target ends with false.
        Deque<Intent> next = new ArrayDeque<>();
        next.add(intent);
        for (int screen = 0; screen < 6 && !next.isEmpty(); screen++) {
            Intent in = next.poll();
            // Built by class name, so each queued intent must name an Activity subclass in its
            // component.
            Activity activity = Robolectric.buildActivity(Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class), in).setup().get();
            View start = activity.findViewById(R.id.layoutStart);
            // A start layout is tapped if the screen has one; screens without it are only created.
            if (start != null) start.performClick();
            Intent started = null;
            // Waits up to 20 rounds, each a 50 ms sleep plus 500 ms of looper time, for the first
            // activity this screen starts.
            for (int i = 0; i < 20 && (started = app.getNextStartedActivity()) == null; i++) {
                Thread.sleep(50); // replies from the stand-in servers come on other threads
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            }
            // Drains every activity this screen started. Intents without a component, such as a
            // browser view, cannot be built and are skipped.
            for (; started != null; started = app.getNextStartedActivity()) {
                if (started.getComponent() == null) continue;
                if (started.getComponent().getClassName().equals(target.getName())) return true;
                next.add(started);
            }
        }
        return false;
    }

    @Test
    public void storeScreenDrawsFeedAndItsTapsAct() throws Exception {
        launchSplash();
        // Waits until the stored value is no longer NA, which the test takes as nothing saved yet;
        // the saved value must then equal the store feed as envelope wraps it.
        waitFor(() -> !new PromoData(context).getStoreData().equals("NA"));
        assertEquals(BannerFeedStub.envelope(BannerFeedStub.STORE), new PromoData(context).getStoreData());

        StoreActivity store = Robolectric.buildActivity(StoreActivity.class, new Intent(context, StoreActivity.class)).setup().get();
        ViewGroup list = store.findViewById(R.id.campaignContainer);
        // Four rows: a large-image campaign, a card with header and button, a small-image row, and
        // an ad slot with no large image.
        assertEquals(4, list.getChildCount());
        View large = list.getChildAt(0).findViewById(R.id.largeImageCampaign);
        View card = list.getChildAt(1);
        assertEquals("Phone running slow?", ((TextView) card.findViewById(R.id.header)).getText().toString());
        assertEquals("Boost", ((TextView) card.findViewById(R.id.btn_campaign)).getText().toString());
        assertNotNull(list.getChildAt(2).findViewById(R.id.iv_small_image));
        assertNull(list.getChildAt(3).findViewById(R.id.largeImageCampaign)); // the N_M ad slot

        // Tapping the large image must open the campaign link as an ACTION_VIEW intent.
        large.performClick();
        Intent browser = shadowOf(store).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://app-website.example/store", browser.getDataString());

        // The card's button starts an intent carrying click_value ram_key, which reaches follows
        // through the screens until RAMActivity starts.
        card.findViewById(R.id.btn_campaign).performClick();
        Intent mapper = shadowOf(store).getNextStartedActivity();
        assertEquals("ram_key", mapper.getStringExtra("click_value"));
        assertTrue(reaches(mapper, RAMActivity.class));
    }

    @Test
    public void storeServerDownUsesStoredReply() throws Exception {
        // With nothing served for the store host, the splash has only the saved reply. That copy
        // has priority 0 instead of 4, so the wait below can tell it from the served feed.
        BannerFeedStub.serve("store.example", null);
        String stored = BannerFeedStub.envelope(BannerFeedStub.STORE.replace("\"priority\":\"4\"", "\"priority\":\"0\""));
        new PromoData(context).saveStoreData(stored);
        launchSplash();
        // Done once StoreManager holds items whose first entry has priority 0, the marker set in
        // the saved copy.
        waitFor(() -> {
            List<CampaignItem> items = StoreManager.getInstance().getItems();
            return items != null && !items.isEmpty() && "0".equals(items.get(0).priority);
        });
        assertEquals("ADS", StoreManager.getInstance().getItems().get(0).type);
        // The saved reply must be left unchanged by the failed fetch.
        assertEquals(stored, new PromoData(context).getStoreData());
    }
}
