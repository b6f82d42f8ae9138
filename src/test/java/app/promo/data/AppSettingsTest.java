/*
 * Opens the premium screen so it restores what the billing service reports, then reads the
 * AppSettings tier checks and static gate flags. It also launches the splash to see whether the
 * splash sets up the campaign and store managers. With nothing owned every gate is closed and the
 * splash sets both up. With the weekly subscription owned, pack two and the interstitial gate open
 * and the splash sets up neither.
 */
package app.promo.data;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;
import com.galrifen.cleaner.activity.SplashActivityV3;
import com.galrifen.cleaner.server.campaign.CampaignManager;
import com.galrifen.cleaner.store.StoreManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import app.inapp.BillingDetailActivity;

/** The purchase gates: closed while nothing is owned, open once the store reports a tier bought. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // Clears the weekly purchase and its interstitial flag for the next test.
        InAppBillingService.setPurchase("premium_weekly", null);
        AppSettings.interstitialEnabled = false;
    }

    /** Launches the splash; true when it set up the campaign and store managers. */
    private boolean splashLoadsCampaignAndStore() throws Exception {
        // Both fields are private, so reflection reads and writes them on the singletons.
        Field campaign = CampaignManager.class.getDeclaredField("mContext"), store = StoreManager.class.getDeclaredField("assets");
        campaign.setAccessible(true);
        store.setAccessible(true);
        // Nulled first, so a value left from an earlier launch cannot make the check pass.
        campaign.set(CampaignManager.getInstance(), null);
        store.set(StoreManager.getInstance(), null);
        // The package's launch intent is what starts the splash screen, as a launcher would.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Robolectric.buildActivity(SplashActivityV3.class, launch).setup();
        return campaign.get(CampaignManager.getInstance()) != null && store.get(StoreManager.getInstance()) != null;
    }

    private boolean anyTier() {
        // True when the general purchase check or any of the five pack checks holds.
        return AppSettings.hasAnyPurchase(context) || AppSettings.hasPackOne(context) || AppSettings.hasPackTwo(context)
                || AppSettings.hasPackThree(context) || AppSettings.hasPackFour(context) || AppSettings.hasPackFive(context);
    }

    @Test
    public void gatesStayClosedWhileTheStoreReportsNothingOwned() throws Exception {
        Robolectric.buildActivity(BillingDetailActivity.class, new Intent(context, BillingDetailActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(anyTier() || AppSettings.adsEnabled || AppSettings.interstitialEnabled || AppSettings.bannerEnabled
                || AppSettings.nativeEnabled || AppSettings.rewardEnabled);
        assertTrue(splashLoadsCampaignAndStore());
    }

    @Test
    public void tierMarkedBoughtThroughTheStandInOpensGates() throws Exception {
        InAppBillingService.setPurchase("premium_weekly", "subs"); // the test's own call
        Robolectric.buildActivity(BillingDetailActivity.class, new Intent(context, BillingDetailActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle(); // the premium screen restores what the store reports
        assertTrue(AppSettings.hasAnyPurchase(context) && AppSettings.hasPackTwo(context) && AppSettings.interstitialEnabled);
        // Only the weekly tier's pack and gate open; pack one, pack three and the ads flag stay
        // closed.
        assertFalse(AppSettings.hasPackOne(context) || AppSettings.hasPackThree(context) || AppSettings.adsEnabled);
        assertFalse(splashLoadsCampaignAndStore());
    }
}
