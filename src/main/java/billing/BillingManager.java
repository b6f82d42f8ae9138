/*
 * Tracks which premium plans the user holds and restarts the app after a successful purchase. It
 * extends IabHelper but runs setup through its own separate IabHelper instance. The two listener
 * objects created here receive this manager, so they can write the plan flags, pass them to
 * PurchaseManager and call restartApp, reportError and verifyPurchase.
 */
package billing;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.Logger;
import app.inapp.PurchaseManager;
import app.promo.data.AppConfig;

public class BillingManager extends IabHelper {
    private Context mContext;
    boolean premium = false;
    boolean weekly = false;
    boolean monthly = false;
    boolean halfYear = false;
    boolean yearly = false;
    /**
     * Separate helper used for setup; both listeners treat a null value here as a signal to ignore
     * their result.
     */
    IabHelper iabHelper;

    IabHelper.IabInventoryListener inventoryListener = new QueryInventoryListener(this);
    PurchaseManager inAppManager;

    private IabHelper.IabPurchaseFinishedListener purchaseListener = new PurchaseFinishListener(this);

    public BillingManager(Context context, String base64PublicKey) {
        super(context, base64PublicKey);

        mContext = context;
        iabHelper = new IabHelper(context, base64PublicKey);
        inAppManager = new PurchaseManager(context);
    }

    final void restartApp() {

        System.out.println("inside restart application");
        Logger.print("<<<<here is the initDone 04 robin");
        Intent mStartActivity = new Intent(AppConfig.launchAction);
        mStartActivity.putExtra("click_value", "_splash_launch");
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code, so only
        // this one relaunch stays scheduled.
        PendingIntent pI = PendingIntent.getActivity(mContext, 123456, mStartActivity,
                PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // The alarm fires about 100 ms of wall-clock time later, after System.exit on the next
        // line has ended the process; without it the app would simply close.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pI);
        System.exit(0);
    }

    final void showMessage(String message) {


    }

    public void startSetup() {


        Log.d("Engine Billing Handler", "Starting setup.");
        // Setup runs on the inner helper, not the inherited one, and its result goes to a
        // SetupFinishedListener bound to this manager.
        iabHelper.startSetup(new SetupFinishedListener(this));

    }


    final void reportError(String message) {
        Log.e("Engine Billing Handler", "**** TrivialDrive Error: " + message);
        showMessage("Error: " + message);
    }

    boolean verifyPurchase(PurchaseInfo info) {
        // The developer payload is read but not checked; every purchase is accepted
        info.getDeveloperPayload();
        return true;
    }

}
