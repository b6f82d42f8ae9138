/*
 * Follows the path from the main screen's "more" menu to the tier cards, and from a card to the
 * premium screen. It checks which cards show, which one is highlighted and what each card starts.
 * The second test marks half-year owned and lets the premium screen restore it. It then checks
 * that the cards highlight that tier and grey the cheaper ones. next() reads started intents in
 * order and skips those for other classes.
 */
package app.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.galrifen.cleaner.R;
import com.galrifen.cleaner.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.promo.data.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class BillingListActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
    }

    @After
    public void reset() {
        // Undoes the owned half-year SKU and the native gate it opens, so later tests start with
        // nothing owned.
        InAppBillingService.setPurchase("premium_half_year", null);
        AppSettings.nativeEnabled = false;
    }

    /** "Go premium" in the main screen's menu opens the tier cards; a paid tier's card opens the premium screen for it. */
    @Test
    public void menuItemOpensTierCardsAndCardOpensItsTier() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.more_menu).performClick();
        // The menu is the content view of the newest popup window the application has seen.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0); // "Go premium"

        // The first started intent for the list screen is the one the menu item sent.
        BillingListActivity list = Robolectric.buildActivity(BillingListActivity.class, next(main, BillingListActivity.class)).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) ; // the main screen's other starts
        int[] cards = {R.id.parentFree, R.id.parentPro, R.id.parentweekly, R.id.parentMonthly, R.id.parentHalfYear, R.id.parentYearly};
        for (int card : cards) assertEquals(View.VISIBLE, list.findViewById(card).getVisibility());
        assertEquals("Half-year", ((TextView) list.findViewById(R.id.tv_halfYear_title)).getText().toString());
        assertEquals("Billed every 6 months", ((TextView) list.findViewById(R.id.tv_halfYear_price)).getText().toString());
        // nothing owned: the free card is the one highlighted
        assertEquals(R.drawable.corner_color, shadowOf(list.findViewById(R.id.rl_parentFree).getBackground()).getCreatedFromResId());

        // A paid card starts the premium screen for that tier only. Its product list holds the
        // heading and one row, against six for the full screen.
        list.findViewById(R.id.parentYearly).performClick();
        BillingDetailActivity detail = Robolectric.buildActivity(BillingDetailActivity.class, next(list, BillingDetailActivity.class)).setup().get();
        ViewGroup rows = detail.findViewById(R.id.billing_products);
        assertEquals(2, rows.getChildCount()); // the heading and the yearly row
        assertEquals("Yearly", ((TextView) rows.getChildAt(1).findViewById(R.id.billing_item_title)).getText().toString());
        list.findViewById(R.id.btn_pro).performClick();
        // The pro button passes "pro" as the type extra rather than opening all tiers.
        assertEquals("pro", next(list, BillingDetailActivity.class).getStringExtra(BillingDetailActivity.EXTRA_TYPE));
        list.findViewById(R.id.parentFree).performClick();
        // The free card starts nothing.
        assertNull(shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void ownedTierIsHighlightedAndTheOnesBelowGreyed() {
        InAppBillingService.setPurchase("premium_half_year", "subs"); // the test's own call
        // Opening the premium screen and running the looper is what copies the service's half-year
        // purchase into the stored tiers the cards read.
        Robolectric.buildActivity(BillingDetailActivity.class, new Intent(context, BillingDetailActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle(); // the premium screen restores what the store reports
        BillingListActivity list = Robolectric.buildActivity(BillingListActivity.class).setup().get();
        assertEquals(R.drawable.corner_color, shadowOf(list.findViewById(R.id.rl_parentHalfYear).getBackground()).getCreatedFromResId());
        // The greyed cards use a ColorDrawable of this colour, so their colour is compared rather
        // than a resource id.
        int grey = list.getColor(R.color.color_disable);
        for (int below : new int[]{R.id.rl_parentFree, R.id.rl_parentweekly, R.id.rl_parentMonthly}) {
            assertEquals(grey, ((ColorDrawable) list.findViewById(below).getBackground()).getColor());
        }
        assertNull(list.findViewById(R.id.rl_parentYearly).getBackground()); // tiers above keep their layout's look
    }

    /** The next activity of the target class that from started. */
    static Intent next(Activity from, Class<?> target) {
        Intent intent;
        // Each getNextStartedActivity call removes one intent from the queue, so skipped intents
        // are gone for later calls, and null comes back once the queue is empty. For a queue
        // holding another screen and then BillingListActivity, the first is dropped and the second
        // returned.
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !target.getName().equals(intent.getComponent().getClassName()));
        return intent;
    }
}
