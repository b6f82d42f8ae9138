/*
 * Shows the rate-us dialog twice on a bare activity. It taps the negative button first and the
 * positive one second, and checks that only the positive tap starts an activity, one that opens
 * the store page for the app's package.
 */
package app.cyvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RateUsDialogTest {

    @Test
    public void rateNowOpensTheStorePageAndLaterNothing() {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // Negative runs first, so the null check at the top of the second pass proves that the
        // negative tap started nothing.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            new RateUsDialog().showRateUs(main); // as the "more" menu's rate us item
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Rate us", shadowOf(dialog).getTitle());
            assertNull(shadowOf(main).getNextStartedActivity());
            dialog.getButton(button).performClick();
            // Runs the work the click posted before the next check reads the started activities.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("market://details?id=com.galrifen.cleaner", shadowOf(main).getNextStartedActivity().getDataString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
