/*
 * Builds DNDActivity after AdContentLoader parses a master response with two footer providers, the
 * first having no creative on AdServiceStub, then checks what lands in the footer slot. In
 * footerSlot the servers are started, the recorded requests cleared and the footer_t creative
 * registered before the screen exists, so the slot loads against that state. The tests cover an
 * HTML creative in a WebView whose link loads in place, and an image creative whose tap opens its
 * click link. They also cover a yearly purchase that leaves the slot empty without sending any
 * request.
 */
package app.cyvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import java.time.Duration;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.activity.DNDActivity;
import com.galrifen.cleaner.stubserver.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

import app.inapp.PurchaseManager;
import app.promo.data.AdContentLoader;

/**
 * DNDActivity's footer slot takes the master config's providers in order, each an in-house creative
 * (HTML or image) from the ad server; a purchase turns ads off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // StartTest's sandbox, so both share one set of stand-in servers
public class AdsManagerTest {

    /** The footer slot when the footer's providers are no_such_ad (no creative on the server), then footer_t. */
    private ViewGroup footerSlot(String creative) throws Exception {
        StubServers.start();
        // Clearing first lets each test assert the exact list of requests made by its own screen.
        AdServiceStub.REQUESTS.clear();
        AdServiceStub.CREATIVES.put("footer_t", creative);
        new AdContentLoader().parseMasterResponse(RuntimeEnvironment.getApplication(), "{\"status\":\"0\",\"message\":\"success\",\"adsresponse\":["
                + "{\"slot\":\"banner_footer\",\"ad_key\":\"no_such_ad\"},{\"slot\":\"banner_footer\",\"ad_key\":\"footer_t\"}]}");
        DNDActivity screen = Robolectric.buildActivity(DNDActivity.class).setup().get();
        ViewGroup slot = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.adsbannerdnd)).getChildAt(0);
        // Polls up to 100 times, about 5 seconds of sleep plus 5 seconds of looper time, and stops
        // as soon as the slot has a child. An empty slot is still returned, which
        // purchaseTurnsSlotsOff relies on.
        for (int i = 0; i < 100 && slot.getChildCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // Picasso batches its results on a timer
            Thread.sleep(50);
        }
        return slot;
    }

    @Test
    public void failedProviderGivesWayToHtmlCreative() throws Exception {
        ViewGroup banner = (ViewGroup) footerSlot("{\"campType\":\"html\",\"html\":\"<a href='https://adserver.example/go/h'>Try</a>\"}").getChildAt(0);
        // The provider without a creative is asked first, then the next one, in the order of the
        // master response.
        assertEquals("[inhouse no_such_ad, inhouse footer_t]", AdServiceStub.REQUESTS.toString());
        WebView web = banner.findViewById(R.id.webView);
        assertEquals("<a href='https://adserver.example/go/h'>Try</a>", shadowOf(web).getLastLoadData().data);
        // Passing the link to the WebView's client and then reading the last loaded URL shows that
        // the link loads in the same WebView.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://adserver.example/go/h");
        assertEquals("https://adserver.example/go/h", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void imageCreativeShowsAndTapOpensClickLink() throws Exception {
        ViewGroup banner = (ViewGroup) footerSlot("{\"campType\":\"image\",\"src\":\"https://adserver.example/i/ad.png\",\"clicklink\":\"https://adserver.example/go/f\"}").getChildAt(0);
        assertEquals(ImageView.class, banner.getChildAt(0).getClass());
        assertTrue(banner.getBackground() instanceof BitmapDrawable); // the loaded image, not the placeholder
        banner.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tap opens a VIEW intent for clicklink, not for the image src.
        assertEquals(Intent.ACTION_VIEW + " https://adserver.example/go/f", opened.getAction() + " " + opened.getDataString());
    }

    @Test
    public void purchaseTurnsSlotsOff() throws Exception {
        // Set before footerSlot builds the screen, so the slot is decided with the purchase in
        // place. Zero requests shows that no provider was asked.
        new PurchaseManager(RuntimeEnvironment.getApplication()).setYearly(true);
        assertEquals(0, footerSlot("{\"campType\":\"html\",\"html\":\"ad\"}").getChildCount());
        assertEquals(0, AdServiceStub.REQUESTS.size());
    }
}
