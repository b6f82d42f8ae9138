/*
 * Opens the full-screen ad activity with an ad type and a deeplink to ram_key, and checks where it
 * sends the user. Without an active network a Launch type goes straight to MainActivity carrying
 * the click value, while an Exit type only closes. Pressing back on a Launch ad also ends in
 * MainActivity. started() checks that at most one screen has been launched since the previous
 * check.
 */
package com.galrifen.cleaner.engine;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as StartTest: one sandbox, so one set of stand-in servers
public class TransLaunchFullAdsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call builds a fresh activity through setup(), so the start-up routing has already run
     * when it returns.
     */
    private Activity open(String type) throws Exception {
        StubServers.start();
        Intent intent = new Intent(app, TransLaunchFullAdsActivity.class).putExtra("full_ads_type", type)
                .putExtra("click_type", "deeplink").putExtra("click_value", "ram_key");
        return Robolectric.buildActivity(TransLaunchFullAdsActivity.class, intent).setup().get();
    }

    /** The only screen started since the last call, as "Class click_value", or "none". */
    private String started() {
        // Robolectric hands back the started intents one at a time; the second call must return
        // null, so a second launch fails the test.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNull(shadowOf(app).getNextStartedActivity());
        // getShortClassName can give a name such as .activity.MainActivity, and the greedy pattern
        // strips everything up to the last dot, leaving MainActivity.
        return next == null ? "none" : next.getComponent().getShortClassName().replaceFirst(".*\\.", "") + " " + next.getStringExtra("click_value");
    }

    @Test
    public void withoutNetworkLaunchGoesStraightToMainAndExitCloses() throws Exception {
        // A null active network makes the device look offline to code that asks
        // ConnectivityManager.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertTrue(open("Launch").isFinishing());
        assertEquals("MainActivity ram_key", started());
        assertTrue(open("Exit").isFinishing());
        assertEquals("none", started());
    }

    @Test
    public void backOnTheLaunchAdGoesToMain() throws Exception {
        Activity ad = open("Launch");
        while (shadowOf(app).getNextStartedActivity() != null) ;
        ad.onBackPressed();
        assertTrue(ad.isFinishing());
        assertEquals("MainActivity ram_key", started());
    }
}
