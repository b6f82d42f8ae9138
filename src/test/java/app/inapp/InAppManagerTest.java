/*
 * Checks when the premium screen is offered. The main screen starts it for a result with request
 * 530 for a user who owns nothing, and not again after the user backs out of it. A host whose user
 * owns half-year gets no offer once the manager has restored that tier. offered() scans the
 * started-for-result queue for the premium screen.
 */
package app.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.galrifen.cleaner.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.promo.data.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class InAppManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        InAppBillingService.setPurchase("premium_half_year", null);
        AppSettings.nativeEnabled = false;
    }

    /** The premium screen the host offered (request 530), or null. */
    static ShadowActivity.IntentForResult offered(Activity host) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(host).getNextStartedActivityForResult();
        } while (started != null && !new Intent(host, BillingDetailActivity.class).filterEquals(started.intent));
        return started;
    }

    @Test
    public void mainScreenOffersPremiumToUnpaidUserUntilDeclined() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowActivity.IntentForResult offer = offered(controller.get());
        assertEquals(530, offer.requestCode);

        BillingDetailActivity detail = Robolectric.buildActivity(BillingDetailActivity.class, offer.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        detail.onBackPressed(); // the user turns the offer down
        // Hands the back press's result to the main screen, then pauses and resumes it so it gets
        // another chance to offer.
        shadowOf(controller.get()).receiveResult(offer.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        controller.pause().resume();
        assertNull(offered(controller.get()));
    }

    @Test
    public void attachRestoresOwnedTiersAndOwnerIsNotOffered() {
        InAppBillingService.setPurchase("premium_half_year", "subs");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        InAppManager manager = new InAppManager(host);
        // Attaching starts the billing query, and the looper run after it lets the owned half-year
        // tier be stored with its native gate.
        manager.attach(host);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new PurchaseManager(context).isHalfYear() && AppSettings.nativeEnabled);
        manager.onHostResume();
        assertNull(offered(host));
    }
}
