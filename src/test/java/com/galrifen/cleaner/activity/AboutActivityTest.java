/*
 * Opens the About screen with the servers from StubServers running, taps its rows and checks what
 * each one starts. It also checks that feedback is refused offline with a toast. The update check
 * must compare the installed version with the version the store page reports. tap() clicks a row
 * and reads the intent it started, unwrapping one held in EXTRA_INTENT.
 */
package com.galrifen.cleaner.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.galrifen.cleaner.R;
import com.galrifen.cleaner.stubserver.PlayStoreStub;
import com.galrifen.cleaner.stubserver.StubServers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // as every server test: the stand-in servers answer from one sandbox
public class AboutActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AboutActivity about;

    @Before
    public void setUp() throws Exception {
        // Started before the screen is built, so the store page the update check reads is being
        // served.
        StubServers.start();
        // As AdsManager.showAboutUs starts it from the "more" menu.
        about = Robolectric.buildActivity(AboutActivity.class, new Intent(app, AboutActivity.class)).setup().get();
    }

    @After
    public void tearDown() {
        // Clears the version published for the app's package, so the next test begins without one.
        PlayStoreStub.publish(app.getPackageName(), null);
    }

    private String tap(int row) {
        about.findViewById(row).performClick();
        Intent sent = shadowOf(app).getNextStartedActivity();
        // A wrapped intent is read from EXTRA_INTENT and a plain one as sent, giving for example
        // "android.intent.action.SENDTO mailto:" for feedback.
        Intent shown = sent.hasExtra(Intent.EXTRA_INTENT) ? sent.getParcelableExtra(Intent.EXTRA_INTENT) : sent;
        return shown.getAction() + " " + shown.getDataString();
    }

    @Test
    public void showsVersionAndRowsOpenWebsiteFacebookDeveloperPageAndFeedback() {
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.versionName)).getText().toString());
        assertEquals("android.intent.action.VIEW http://app-website.example", tap(R.id.website));
        assertEquals("android.intent.action.VIEW https://www.facebook.com/example-app-page/", tap(R.id.likeonfb));
        assertEquals("android.intent.action.VIEW https://play.google.com/store/apps/developer?id=ExampleDeveloper", tap(R.id.moreappplaystore));
        assertEquals("android.intent.action.SENDTO mailto:", tap(R.id.feedback));

        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        // With no active network the feedback tap starts nothing and shows a toast; the network is
        // put back right after the tap.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        about.findViewById(R.id.feedback).performClick();
        shadowOf(connectivity).setActiveNetworkInfo(online);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkForUpdateComparesInstalledVersionWithStorePage() throws Exception {
        // Each pair is the version the store page publishes and the toast expected: newer than the
        // installed 1.0, equal to it, or an answer with no version.
        String[][] cases = {{"1.1", "Version 1.1 is available in the store"}, {"1.0", "Version 1.0 is the latest version"},
                {"", "Could not check for updates"}};
        for (String[] storeAnswer : cases) {
            PlayStoreStub.publish(app.getPackageName(), storeAnswer[0]);
            // Clears earlier toasts so the wait below stops on this round's toast, not the
            // previous one.
            ShadowToast.reset();
            about.findViewById(R.id.checkForUpdate).performClick();
            // The answer arrives in real time, so the loop sleeps 50 ms and runs the main looper
            // until a toast shows, at most 100 times, about 5 seconds.
            for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(storeAnswer[1], ShadowToast.getTextOfLatestToast());
        }
    }
}
