/*
 * Drives the premium screen through its tier rows. A tap on Buy starts a purchase for a result;
 * the purchase screen is built from that intent and its answer is handed back. The tests then read
 * the stored tiers, the AppSettings gates, the row's button and the screen's own result. They also
 * check that opening the screen reconciles stored tiers with what the billing service reports, and
 * that with no network it shows a retry dialog instead of querying.
 */
package app.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.vending.billing.InAppBillingService;
import com.android.vending.billing.PurchaseActivity;
import com.galrifen.cleaner.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.promo.data.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class BillingDetailActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // Each test leaves owned SKUs and static gate flags behind; they are put back to unowned
        // and closed here.
        for (String sku : new String[]{"premium_pro", "premium_monthly"}) InAppBillingService.setPurchase(sku, null);
        AppSettings.adsEnabled = AppSettings.bannerEnabled = false;
    }

    /** The premium screen as InAppManager opens it (all paid tiers), after its billing set-up and owned-items query. */
    private BillingDetailActivity open() {
        // A plain intent with no type extra gives the screen with every tier, six rows in all.
        BillingDetailActivity detail = Robolectric.buildActivity(BillingDetailActivity.class,
                new Intent(context, BillingDetailActivity.class)).setup().get();
        // The billing set-up and owned-items query finish only once the main looper's queued work
        // runs.
        shadowOf(Looper.getMainLooper()).idle();
        return detail;
    }

    /** Row 1..5: pro, weekly, monthly, half-year, yearly. */
    private static Button buyButton(Activity detail, int row) {
        // Child 0 of the product list is the heading, so row numbers map straight to child
        // indexes.
        return ((ViewGroup) detail.findViewById(R.id.billing_products)).getChildAt(row).findViewById(R.id.billing_item_buy);
    }

    /** Taps a Buy button; the store's purchase screen (stand-in) answers, and its answer goes back to the premium screen. */
    private static ShadowActivity.IntentForResult buy(BillingDetailActivity detail, int row) {
        buyButton(detail, row).performClick();
        // The purchase intent and its request code come from the activity's record of the results
        // it asked for.
        ShadowActivity.IntentForResult started = shadowOf(detail).getNextStartedActivityForResult();
        PurchaseActivity store = Robolectric.buildActivity(PurchaseActivity.class, started.intent).setup().get();
        // Feeds the purchase screen's result code and data back as if the system had returned
        // them, which is what moves the premium screen on.
        shadowOf(detail).receiveResult(started.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        return started;
    }

    @Test
    public void purchaseCancelledStaysUnpaidAndPurchaseMarkedBoughtUnlocksTier() {
        BillingDetailActivity detail = open();
        assertEquals(6, ((ViewGroup) detail.findViewById(R.id.billing_products)).getChildCount()); // heading and 5 tiers

        // Nothing is marked bought for the monthly SKU, so this purchase comes back cancelled.
        ShadowActivity.IntentForResult monthly = buy(detail, 3); // the stand-in answers: not completed
        assertEquals(74, monthly.requestCode);
        // Subscription tiers are asked for with type "subs", and the one-off pro tier below with
        // "inapp".
        assertEquals("subs", monthly.intent.getStringExtra("type"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error purchasing: IabResult: User canceled."));
        assertFalse(new PurchaseManager(context).isMonthly());
        assertFalse(AppSettings.hasAnyPurchase(context) || AppSettings.bannerEnabled);
        assertEquals("Buy", buyButton(detail, 3).getText().toString());
        // The failed purchase leaves the screen's result cancelled; the pro purchase below turns
        // it to OK.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());

        InAppBillingService.setPurchase("premium_pro", "inapp"); // the test's own call: the store completes it
        ShadowActivity.IntentForResult pro = buy(detail, 1);
        assertEquals(74, pro.requestCode);
        assertEquals("inapp", pro.intent.getStringExtra("type"));
        assertEquals("Thank you for upgrading to premium!", ShadowToast.getTextOfLatestToast());
        assertTrue(new PurchaseManager(context).isPremium() && AppSettings.adsEnabled);
        assertEquals("Purchased", buyButton(detail, 1).getText().toString());
        // A bought tier's button is relabelled and disabled.
        assertFalse(buyButton(detail, 1).isEnabled());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void openingRestoresOwnedTiersAndTakesBackOnesNoLongerOwned() {
        new PurchaseManager(context).setPremium(true); // stored earlier, but the store no longer lists it
        // The service lists only the monthly subscription, so opening grants monthly with its
        // banner gate and pack three, and withdraws the stored pro tier with its ads gate.
        InAppBillingService.setPurchase("premium_monthly", "subs");
        BillingDetailActivity detail = open();
        PurchaseManager owned = new PurchaseManager(context);
        assertTrue(owned.isMonthly() && AppSettings.bannerEnabled && AppSettings.hasPackThree(context));
        assertFalse(owned.isPremium() || AppSettings.adsEnabled);
        assertEquals("Purchased", buyButton(detail, 3).getText().toString());
        // Restoring an owned tier is enough to set the screen's result to OK, with no purchase
        // made on this screen.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void withoutNetworkOffersRetryAndQueriesOnceBack() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that the same network info can be put back before the retry.
        NetworkInfo wifi = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        InAppBillingService.setPurchase("premium_monthly", "subs");
        BillingDetailActivity detail = open();
        // The dialog shown at open is the retry prompt, still showing while offline.
        Dialog retry = ShadowDialog.getLatestDialog();
        assertTrue(retry.isShowing());
        assertFalse(new PurchaseManager(context).isMonthly()); // nothing queried

        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        // With the network back, the retry button dismisses the prompt and runs the owned-items
        // query that the first open skipped.
        retry.findViewById(R.id.billing_retry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(retry.isShowing());
        assertTrue(new PurchaseManager(context).isMonthly());
    }
}
