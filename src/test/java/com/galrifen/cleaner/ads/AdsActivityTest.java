/*
 * Exercises the cards AdsActivity builds from the ad feed, and the two prompt screens
 * AdPromptActivity and FullAdsInfoActivity. cards() builds the screen, waits for its progress view
 * to go away and returns the card container. waitFor() runs up to 200 rounds of 50 ms looper time
 * and 50 ms of real sleep, and does not assert at the end, leaving that to the checks that follow.
 * Each test starts StubServers itself. The first test also sets AdServiceStub.down to reach the
 * bundled feed, and resets it in a finally block.
 */
package com.galrifen.cleaner.ads;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.*;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.stubserver.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.promo.data.AdContentLoader;

/** The more-apps cards of AdsActivity, and the prompt screens. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // StartTest's sandbox, so both share one set of stand-in servers
public class AdsActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // Picasso hands its results on after a delay
            Thread.sleep(50);
        }
    }

    private ViewGroup cards() throws InterruptedException {
        Activity screen = Robolectric.buildActivity(AdsActivity.class).setup().get();
        // The progress view turning GONE is the signal that the cards are in place.
        waitFor(() -> screen.findViewById(R.id.adsProgress).getVisibility() == View.GONE);
        return screen.findViewById(R.id.ads_container);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void feedBecomesCardsThatLaunchOrDownload() throws Exception {
        StubServers.start();
        // Notes is installed and launchable; the middle card, whose click starts its Main
        // activity, must show the launch_app label.
        PackageInfo notes = new PackageInfo();
        notes.packageName = "com.example.notes";
        shadowOf(app.getPackageManager()).installPackage(notes);
        ComponentName main = new ComponentName(notes.packageName, "com.example.notes.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        ViewGroup cards = cards();
        // The feed yields three cards, in feed order.
        assertEquals(3, cards.getChildCount());
        assertEquals("Weather", text(cards.getChildAt(0), R.id.summary));
        assertEquals("Music", text(cards.getChildAt(2), R.id.summary)); // the last card stays too
        assertEquals("Top tools Clock", text(cards.getChildAt(1), R.id.title) + " " + text(cards.getChildAt(1), R.id.title_second));
        assertEquals(app.getString(R.string.launch_app), text(cards.getChildAt(1), R.id.button_one));
        // ll_one starts the notes launcher activity, which is found through the filter installed
        // above.
        cards.getChildAt(1).findViewById(R.id.ll_one).performClick();
        assertEquals(main, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
        // The weather package is not installed, so tapping the first card opens the ad server's
        // download URL for it instead.
        cards.getChildAt(0).findViewById(R.id.root).performClick();
        assertEquals("https://adserver.example/get/com.example.weather", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // With the feed down, a new screen fills its cards from the bundled file; the finally
        // clears the flag even if the assertion fails.
        AdServiceStub.down = true;
        try {
            assertEquals("Handy tools", text(cards().getChildAt(0), R.id.title)); // assets/ads.json
        } finally {
            AdServiceStub.down = false;
        }
    }

    @Test
    public void promptScreensShowTheirExtrasAndAd() throws Exception {
        StubServers.start();
        // Parses the master response first, so the prompt can fill its ad slot from it.
        new AdContentLoader().parseMasterResponse(app, AdServiceStub.MASTER);
        // The test expects footer "na" to hide the subtitle and _is_icon true to show the icon.
        Intent prompt = new Intent(app, AdPromptActivity.class).putExtra("_header", "Clean now?").putExtra("_footer", "na").putExtra("_is_icon", true);
        Activity screen = Robolectric.buildActivity(AdPromptActivity.class, prompt).setup().get();
        // The ad slot is the first child of layoutBottom; the wait ends once anything is added,
        // and the added view's first child must be an ImageView.
        ViewGroup slot = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.layoutBottom)).getChildAt(0);
        waitFor(() -> slot.getChildCount() > 0);
        assertEquals("Clean now?", text(screen.getWindow().getDecorView(), R.id.tv_title));
        assertEquals(View.GONE, screen.findViewById(R.id.tv_subTitle).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_icon).getVisibility());
        assertTrue(((ViewGroup) slot.getChildAt(0)).getChildAt(0) instanceof ImageView);

        Intent info = new Intent(app, FullAdsInfoActivity.class).putExtra("_header", "Done!").putExtra("_footer", "Junk cleaned");
        Activity infoScreen = Robolectric.buildActivity(FullAdsInfoActivity.class, info).setup().get();
        // The header goes to tv1 and the footer to tv2.
        assertEquals("Done! Junk cleaned", text(infoScreen.getWindow().getDecorView(), R.id.tv1) + " " + text(infoScreen.getWindow().getDecorView(), R.id.tv2));
        infoScreen.findViewById(R.id.complete).performClick();
        assertTrue(infoScreen.isFinishing());
    }
}
