/*
 * Runs TransLaunchFullAdsActivity for launch and exit pages and AdsManager.showFullAds for
 * navigation pages. They run against the WITH_LAUNCH_PAGE master parsed in setUp, and tearDown
 * parses MASTER again. A launch page shows its image with the close button hidden for two seconds,
 * and closing it opens MainActivity and finishes. Closing an exit page finishes without opening
 * anything. With false, the first navigation call only fetches the page, the next one shows it,
 * and the one-argument call requests it again straight away.
 */
package app.cyvabex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.widget.ImageView;

import com.galrifen.cleaner.activity.MainActivity;
import com.galrifen.cleaner.engine.TransLaunchFullAdsActivity;
import com.galrifen.cleaner.stubserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;

import app.promo.data.AdContentLoader;

/** Full page ads: launch and exit pages as TransLaunchFullAdsActivity shows them, navigation and forced pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // StartTest's sandbox, so both share one set of stand-in servers
public class FullPagePromoTest {

    @Before
    public void setUp() throws Exception {
        StubServers.start();
        AdServiceStub.REQUESTS.clear();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FullPagePromo.class, "cache")).clear(); // pages that earlier tests fetched ahead
        new AdContentLoader().parseMasterResponse(RuntimeEnvironment.getApplication(), AdServiceStub.WITH_LAUNCH_PAGE);
    }

    @After
    public void tearDown() {
        new AdContentLoader().parseMasterResponse(RuntimeEnvironment.getApplication(), AdServiceStub.MASTER);
    }

    /**
     * A fixed 30 passes of idling plus a 50 ms sleep, about 1.5 seconds, with no stop condition.
     * This gives background fetches and main-thread posts time to finish.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static ViewGroup page() {
        // The page is the first child of the latest dialog's content view. Its child 0 is the
        // image and child 1 is the close button.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    private Activity trans(String type) throws InterruptedException {
        // full_ads_type selects the page kind, and these tests pass Launch or Exit.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransLaunchFullAdsActivity.class).putExtra("full_ads_type", type);
        Activity screen = Robolectric.buildActivity(TransLaunchFullAdsActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    @Test
    public void launchPageClosesAfterItsTimeIntoMainScreen() throws Exception {
        Activity screen = trans("Launch");
        assertTrue(ShadowDialog.getLatestDialog() instanceof FullPagePromo && page().getChildAt(0) instanceof ImageView);
        View close = page().getChildAt(1);
        // The close button stays invisible until two seconds of looper time have passed.
        assertEquals(View.INVISIBLE, close.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        settle();
        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void exitPageClosesTheApp() throws Exception {
        Activity screen = trans("Exit");
        page().getChildAt(1).performClick();
        settle();
        assertTrue(screen.isFinishing());
        // No next activity: closing an exit page ends the app instead of going to MainActivity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void navigationPageShowsOnceCachedAndForcedPageAtOnce() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The dialog from before the call is kept to prove that the first call opens nothing.
        Dialog before = ShadowDialog.getLatestDialog();
        AdsManager.getInstance().showFullAds(host, false);
        settle();
        // The first call with false only fetches nav_a ahead and shows nothing.
        assertSame(before, ShadowDialog.getLatestDialog());
        AdsManager.getInstance().showFullAds(host, false);
        settle();
        // The second call shows the cached page without a new request, as the single recorded
        // request proves.
        assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[inhouse nav_a]", AdServiceStub.REQUESTS.toString());
        AdsManager.getInstance().showFullAds(host);
        settle();
        // The one-argument call requests nav_a again even though it is already cached.
        assertEquals("[inhouse nav_a, inhouse nav_a]", AdServiceStub.REQUESTS.toString());
    }
}
