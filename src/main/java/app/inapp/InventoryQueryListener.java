/*
 * Handles the result of the inventory query that SetupFinishedListener starts after billing setup
 * succeeds. For each product in ProductRepository it looks up that product's sku in the inventory.
 * It then sets the activity's purchased boolean, the stored setting and the AppSettings flag that
 * BillingListActivity reads for highlighting. refreshUi runs at the end, but only if the query
 * succeeded and the helper still exists.
 */
package app.inapp;

import app.Logger;
import app.promo.data.AppSettings;
import app.promo.data.ProductItem;
import app.promo.data.ProductRepository;
import billing.IabHelper;
import billing.IabResult;
import billing.Inventory;
import billing.PurchaseInfo;

import java.util.ArrayList;

/**
 * Recomputes each tier's flag from the owned purchases reported in the inventory, and shows them
 * on the screen.
 */
class InventoryQueryListener implements IabHelper.IabInventoryListener {
    final BillingDetailActivity activity;

    InventoryQueryListener(BillingDetailActivity activi) {
        this.activity = activi;
    }


    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        Logger.print("Query inventory finished.");

        // A null iabHelper stops all work, the same guard the setup and purchase listeners use, so
        // no flag changes once the activity has dropped its helper.
        if (activity.iabHelper == null) return;
        // Is it a failure?
        if (result.isFailure()) {
            Logger.print("Failed to query inventory: " + result);
            return;
        } else {
            Logger.print("Query inventory was successful.");
        }

        // Check each product for a valid purchase
        ArrayList<ProductItem> products = ProductRepository.getInstance().getProducts();
        System.out.println("ding ming ping 01");
        // A null or empty list skips every update but still reaches refreshUi. If two products
        // share a type, the last one's result wins.
        if (products != null && products.size() > 0) {
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).type.equalsIgnoreCase("pro")) {
                    // A tier counts as owned only if the inventory holds a purchase for its sku
                    // and isPurchaseValid accepts it. Otherwise the value is false, so a missing
                    // purchase clears an earlier true.
                    PurchaseInfo purchase = inventory.getPurchase(products.get(i).sku);
                    activity.proPurchased = (purchase != null && activity.isPurchaseValid(purchase));

                    Logger.print("User is " + (activity.proPurchased ? "PREMIUM" : "NOT PREMIUM"));
                    // The setting is written first and the flag is read back from it, so the
                    // AppSettings flag follows what settings reports; each tier writes only its
                    // own flag.
                    activity.settings.setPremium(activity.proPurchased);
                    AppSettings.adsEnabled = activity.settings.isPremium();
                    System.out.println("ding ming ping 02 " + activity.settings.isPremium());
                } else if (products.get(i).type.equalsIgnoreCase("weekly")) {
                    System.out.println("ding ming ping 03");
                    PurchaseInfo purchase = inventory.getPurchase(products.get(i).sku);
                    activity.weeklyPurchased = purchase != null && activity.isPurchaseValid(purchase);

                    activity.settings.setWeekly(activity.weeklyPurchased);
                    AppSettings.interstitialEnabled = activity.settings.isWeekly();
                    System.out.println("ding ming ping 03 " + activity.settings.isWeekly());
                } else if (products.get(i).type.equalsIgnoreCase("monthly")) {
                    PurchaseInfo purchase = inventory.getPurchase(products.get(i).sku);

                    activity.monthlyPurchased = purchase != null && activity.isPurchaseValid(purchase);

                    activity.settings.setMonthly(activity.monthlyPurchased);
                    AppSettings.bannerEnabled = activity.settings.isMonthly();
                    System.out.println("ding ming ping 04 " + activity.settings.isMonthly());
                } else if (products.get(i).type.equalsIgnoreCase("halfYear")) {

                    PurchaseInfo purchase = inventory.getPurchase(products.get(i).sku);
                    activity.halfYearPurchased = (purchase != null && activity.isPurchaseValid(purchase));

                    activity.settings.setHalfYear(activity.halfYearPurchased);
                    AppSettings.nativeEnabled = activity.settings.isHalfYear();
                    System.out.println("ding ming ping 05 " + activity.settings.isHalfYear());

                } else if (products.get(i).type.equalsIgnoreCase("yearly")) {

                    PurchaseInfo purchase = inventory.getPurchase(products.get(i).sku);
                    activity.yearlyPurchased = purchase != null && activity.isPurchaseValid(purchase);
                    activity.settings.setYearly(activity.yearlyPurchased);
                    AppSettings.rewardEnabled = activity.settings.isYearly();
                    System.out.println("ding ming ping 06 " + activity.settings.isYearly());
                }

            }
        }
        activity.refreshUi();
    }
}
