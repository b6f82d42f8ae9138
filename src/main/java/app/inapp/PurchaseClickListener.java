/*
 * Starts the billing purchase flow for one product when its view is tapped. A "pro" product is
 * bought as a one-time item; any other type is bought as a "subs" subscription, but only if the
 * helper reports that subscriptions are supported, otherwise it prints a message and stops. Both
 * paths pass 74 and the activity's purchaseFinishedListener, and a launch exception is only
 * printed.
 */
package app.inapp;

import android.view.View;

import app.promo.data.ProductItem;
import billing.IabHelper;

class PurchaseClickListener implements View.OnClickListener {
    final BillingDetailActivity activity;
    final ProductItem product;

    PurchaseClickListener(BillingDetailActivity activity, ProductItem product) {
        this.activity = activity;
        this.product = product;
    }

    @Override
    public void onClick(View v) {
        if (product.type.equalsIgnoreCase("pro")) {
            try {
                activity.iabHelper.launchPurchaseFlow(activity,
                        product.sku, 74, activity.purchaseFinishedListener, "");
            } catch (IabHelper.IabException e) {
                e.printStackTrace();
            }
        } else {
            if (!activity.iabHelper.isSubscriptionSupported()) {

                System.out.println("Subscriptions not supported on your device yet. Sorry!");
                return;
            }

            String payload = "";

            System.out.println("Launching purchase flow for monthly subscription.");
            try {
                activity.iabHelper.launchPurchaseFlow(activity, product.sku, "subs",
                        null, 74, activity.purchaseFinishedListener, payload);
            } catch (IabHelper.IabException e) {
                e.printStackTrace();
            }
        }

    }
}
