/*
 * Every query or purchase first claims the single mAsyncOperation slot through flagStartAsync, and
 * a second one started before it is released throws IabException. The inventory query releases the
 * slot inside its posted task. A purchase releases it at once when the store refuses the buy
 * intent, or later in handleActivityResult. startSetup should run first: it records whether
 * subscriptions are supported, and queryInventoryAsync skips them otherwise. Outcomes reach
 * callers as IabResult, owned items as PurchaseInfo and store details as DetailsClickListener, all
 * gathered into one Inventory.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.InAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Talks to the store's in-app billing service (API version 3): sets up, lists the owned
 * purchases and runs a purchase through the store's purchase screen, whose answer comes back to
 * the activity's onActivityResult and from there to handleActivityResult. One query or purchase
 * runs at a time.
 */
public class IabHelper {
    /**
     * Code 0 is the store's success. The negative codes are this class's own and lie outside the
     * store's range, so IabResult can tell them apart.
     */
    static final int BILLING_RESPONSE_RESULT_OK = 0;
    static final int IABHELPER_BAD_RESPONSE = -1002;
    static final int IABHELPER_USER_CANCELLED = -1005;
    static final String ITEM_TYPE_INAPP = "inapp";
    static final String ITEM_TYPE_SUBS = "subs";
    /**
     * Passed to every service call.
     */
    private static final int API_VERSION = 3;

    /**
     * Holds the application context rather than the one given, so the helper keeps no activity
     * alive.
     */
    private final Context mContext;
    /**
     * Set only by startSetup and false until then, so an inventory query before setup lists in-app
     * items only.
     */
    private boolean mSubscriptionsSupported;
    /**
     * Name of the running operation, or null when none runs; flagStartAsync uses it as the lock.
     */
    private String mAsyncOperation;
    /**
     * The request code, item type and listener of the purchase in flight are stored only after the
     * buy intent is obtained; handleActivityResult matches them and clears the listener.
     */
    private int mRequestCode;
    private String mPurchasingItemType;
    private IabPurchaseFinishedListener mPurchaseListener;

    /**
     * The store's public key is not held here: purchases come only from the billing service, and
     * the callers check them (BillingManager.verifyPurchase, BillingDetailActivity.isPurchaseValid).
     */
    public IabHelper(Context context, String base64PublicKey) {
        mContext = context.getApplicationContext();
    }

    public interface IabSetupFinishedListener {
        void onSetupFinished(IabResult result);
    }

    public interface IabInventoryListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface IabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, PurchaseInfo purchase);
    }

    /**
     * Thrown when a query or purchase is started while another one is still running.
     */
    public static class IabException extends Exception {
        IabException(String message) {
            super(message);
        }
    }

    public void startSetup(IabSetupFinishedListener listener) {
        String packageName = mContext.getPackageName();
        // In-app support is checked first; on failure the store's code is reported and
        // subscriptions stay unsupported.
        int response = InAppBillingService.isBillingSupported(API_VERSION, packageName, ITEM_TYPE_INAPP);
        if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
            return;
        }
        // A missing subscription support does not fail the setup.
        mSubscriptionsSupported = InAppBillingService.isBillingSupported(API_VERSION, packageName,
                ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
        // The listener is called synchronously, on the caller's thread.
        listener.onSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public boolean isSubscriptionSupported() {
        return mSubscriptionsSupported;
    }

    /**
     * Lists the owned items and subscriptions with their store details; the listener gets them on
     * the main thread once the current message is done.
     */
    public void queryInventoryAsync(IabInventoryListener listener) throws IabException {
        // Throws before anything is posted, so the listener is not called for a refused query.
        flagStartAsync("refresh inventory");
        // The work runs on the main looper, not on a background thread; it only waits until the
        // current message is done.
        new Handler(Looper.getMainLooper()).post(() -> {
            Inventory inventory = new Inventory();
            IabResult result;
            try {
                // Subscriptions are queried only when the in-app query succeeded and setup found
                // them supported.
                int response = queryPurchases(inventory, ITEM_TYPE_INAPP);
                if (response == BILLING_RESPONSE_RESULT_OK && mSubscriptionsSupported) {
                    response = queryPurchases(inventory, ITEM_TYPE_SUBS);
                }
                result = response == BILLING_RESPONSE_RESULT_OK
                        ? new IabResult(response, "Inventory refresh successful.")
                        : new IabResult(response, "Error refreshing inventory (querying owned items).");
            } catch (JSONException e) {
                // Malformed JSON gives -1002; items added before the failure stay in the
                // inventory.
                result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
            }
            // Released before the listener runs, so the listener may start the next operation.
            mAsyncOperation = null;
            listener.onQueryInventoryFinished(result, inventory);
        });
    }

    private int queryPurchases(Inventory inventory, String itemType) throws JSONException {
        Bundle owned = InAppBillingService.getPurchases(API_VERSION, mContext.getPackageName(), itemType, null);
        // A nonzero code is returned as-is, and nothing of this type is added.
        int response = owned.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            return response;
        }
        ArrayList<String> purchases = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        // The i-th signature belongs to the i-th purchase.
        for (int i = 0; i < purchases.size(); i++) {
            inventory.addPurchase(new PurchaseInfo(itemType, purchases.get(i), signatures.get(i)));
        }
        // Details are asked only for owned ids of this type; with none owned, no details call is
        // made and the result is OK.
        List<String> skus = inventory.getProductIdsByType(itemType);
        if (skus.isEmpty()) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
        Bundle details = InAppBillingService.getSkuDetails(API_VERSION, mContext.getPackageName(), itemType, query);
        response = details.getInt("RESPONSE_CODE");
        // A failed details call returns its code, but the purchases already added stay.
        if (response == BILLING_RESPONSE_RESULT_OK) {
            for (String json : details.getStringArrayList("DETAILS_LIST")) {
                inventory.addSkuDetails(new DetailsClickListener(json));
            }
        }
        return response;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   IabPurchaseFinishedListener listener, String extraData) throws IabException {
        launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, null, requestCode, listener, extraData);
    }

    /**
     * Opens the store's purchase screen for sku with requestCode; the answer is read by
     * handleActivityResult. oldSkus (subscriptions to replace) is not sent: API version 3 has no
     * replacement.
     */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, List<String> oldSkus, int requestCode,
                                   IabPurchaseFinishedListener listener, String extraData) throws IabException {
        // Claims the lock before asking for the buy intent.
        flagStartAsync("launchPurchaseFlow");
        Bundle buy = InAppBillingService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, itemType, extraData);
        int response = buy.getInt("RESPONSE_CODE");
        if (response != BILLING_RESPONSE_RESULT_OK) {
            // A refused intent releases the lock at once and reports a null purchase.
            mAsyncOperation = null;
            listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
            return;
        }
        mRequestCode = requestCode;
        mPurchasingItemType = itemType;
        mPurchaseListener = listener;
        act.startActivityForResult((Intent) buy.getParcelable("BUY_INTENT"), requestCode);
    }

    /**
     * Reads the purchase screen's answer; returns false when requestCode is not the purchase's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Another request code, or no purchase pending, returns false so the caller handles the
        // result itself.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        // The listener is cleared and the lock released before calling out, so a repeated result
        // is ignored and the listener can start another operation.
        IabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        mAsyncOperation = null;
        // With no data the code is -1002; a missing RESPONSE_CODE extra counts as OK.
        int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
        // Cancellation is checked first, so a cancelled screen reports -1005 even when data is
        // null.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else if (response != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(response, "Problem purchasing item."), null);
        } else {
            try {
                // Uses the item type stored at launch.
                PurchaseInfo purchase = new PurchaseInfo(mPurchasingItemType,
                        data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE"));
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        }
        return true;
    }

    /**
     * For example, a purchase during an inventory query throws "Can't start async operation
     * (launchPurchaseFlow) because another async operation (refresh inventory) is in progress."
     */
    private void flagStartAsync(String operation) throws IabException {
        if (mAsyncOperation != null) {
            throw new IabException("Can't start async operation (" + operation
                    + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
    }
}
