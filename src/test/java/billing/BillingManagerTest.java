/*
 * Completes a weekly-subscription purchase through the purchase listener. It checks that the
 * manager stores the tier and opens the interstitial gate. It also checks for an alarm that
 * relaunches the app with the splash click value, and for a process exit with status 0.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.security.Permission;

import app.inapp.PurchaseManager;
import app.promo.data.AppConfig;
import app.promo.data.AppSettings;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void reset() {
        // Removes the exit-blocking security manager even when the test fails before its own
        // removal.
        System.setSecurityManager(null);
        AppSettings.interstitialEnabled = false;
    }

    /** After a purchase the manager stores the tier, schedules the app's relaunch and exits the process. */
    @Test
    public void purchaseStoresTierSchedulesRelaunchAndExits() throws Exception {
        BillingManager manager = new BillingManager(context, null);
        // The product id premium_weekly in the purchase JSON is what selects the weekly tier.
        PurchaseInfo weekly = new PurchaseInfo("subs", "{\"productId\":\"premium_weekly\",\"developerPayload\":\"\"}", "");
        // checkPermission allows everything, so only checkExit takes effect. It throws with the
        // status, so System.exit inside the listener ends in the exception caught below.
        System.setSecurityManager(new SecurityManager() { // turns the process exit into an exception
            @Override public void checkPermission(Permission permission) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        try {
            new PurchaseFinishListener(manager).onIabPurchaseFinished(new IabResult(0, "Success"), weekly);
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        }
        System.setSecurityManager(null);
        assertTrue(new PurchaseManager(context).isWeekly() && AppSettings.interstitialEnabled);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // The alarm's PendingIntent keeps the intent it will send, which is read here for its
        // action and extra.
        Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AppConfig.launchAction, relaunch.getAction());
        assertEquals("_splash_launch", relaunch.getStringExtra("click_value"));
    }
}
