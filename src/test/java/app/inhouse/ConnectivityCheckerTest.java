/*
 * Calls the three "more" menu actions on a bare activity and reads the intents they start. These
 * are a share of a text with the app's store link, a feedback mail, and the developer's store
 * page.
 */
package app.inhouse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityCheckerTest {

    @Test
    public void menuShareFeedbackAndMoreAppsSendTheirIntents() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // As the "more" menu calls them.
        new ConnectivityChecker().shareApp(main, "Share this cool & fast performance app with friends & family");
        // The started intent carries the actual share intent in EXTRA_INTENT, so the checks read
        // that inner one.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Joining action and type lets one assertion cover both, as in "android.intent.action.SEND
        // text/plain".
        assertEquals(Intent.ACTION_SEND + " text/plain", share.getAction() + " " + share.getType());
        assertEquals("Share this cool & fast performance app with friends & family\nhttps://play.google.com/store/apps/details?id=com.galrifen.cleaner",
                share.getStringExtra(Intent.EXTRA_TEXT));

        new ConnectivityChecker().sendFeedback(main, "Please share your valuable feedback.");
        // Feedback is wrapped the same way, and its inner intent holds the mailto data and the
        // subject.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO + " mailto:", mail.getAction() + " " + mail.getDataString());
        assertEquals("Please share your valuable feedback.", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        new ConnectivityChecker().openMoreApps(main);
        // The more-apps intent is not wrapped, so it is read as started.
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " https://play.google.com/store/apps/developer?id=ExampleDeveloper", more.getAction() + " " + more.getDataString());
    }
}
