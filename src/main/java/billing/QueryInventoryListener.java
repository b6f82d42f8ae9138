/*
 * Restores plan state after a store inventory query. On success it walks every item from
 * ProductRepository. For each of the five known types it looks up that item's sku in the Inventory
 * and counts the plan as owned when a purchase exists and verifyPurchase accepts it. It writes the
 * result to the BillingManager flag, to PurchaseManager and to one AppSettings switch. Unlike the
 * purchase listener, it also writes false for plans that are not owned, and it never restarts the
 * app.
 */
package billing;

import android.util.Log;

import app.promo.data.AppSettings;
import app.promo.data.ProductItem;
import app.promo.data.ProductRepository;

import java.util.ArrayList;

class QueryInventoryListener implements IabHelper.IabInventoryListener {
    final BillingManager billingManager;

    QueryInventoryListener(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
        Log.d("Engine Billing Handler", "Query inventory finished.");
        // When the inner helper is null, the result is dropped silently instead of being reported.
        if (this.billingManager.iabHelper != null) {
            String message;
            if (result.isFailure()) {
                message = "Failed to query inventory: " + result;
                this.billingManager.reportError(message);
                // Returning here leaves all flags and settings as they were instead of clearing
                // them.
                return;
            }
            Log.d("Engine Billing Handler", "Query inventory was successful.");
            ArrayList<ProductItem> productItem = ProductRepository.getInstance().getProducts();
            System.out.println("ding ming ping 01");
            // A null or empty product list also leaves every flag unchanged.
            if (productItem != null && productItem.size() > 0) {
                int i = 0;
                while (i < productItem.size()) {
                    // The comparison ignores case, so "PRO" and "pro" both select this branch;
                    // items of any other type are skipped.
                    if (productItem.get(i).type.equalsIgnoreCase("pro")) {
                        PurchaseInfo premiumPurchase = inventory.getPurchase(productItem.get(i).sku);
                        BillingManager manager = this.billingManager;
                        // getPurchase returns null for an unowned sku, which gives false, and the
                        // short-circuit keeps verifyPurchase from receiving null.
                        boolean premiumOwned = premiumPurchase != null && this.billingManager.verifyPurchase(premiumPurchase);
                        // The last write wins: if two items share a type and the first is owned
                        // but the second is not, the flag ends as false.
                        manager.premium = premiumOwned;
                        message = "User is ";
                        Log.d("Engine Billing Handler", new StringBuilder(String.valueOf(message)).append(this.billingManager.premium ? "PREMIUM" : "NOT PREMIUM").toString());
                        this.billingManager.inAppManager.setPremium(this.billingManager.premium);
                        // Read back from PurchaseManager so the setting follows the stored value.
                        AppSettings.adsEnabled = this.billingManager.inAppManager.isPremium();
                        System.out.println("ding ming ping 02 " + this.billingManager.inAppManager.isPremium());
                    } else if (productItem.get(i).type.equalsIgnoreCase("weekly")) {
                        System.out.println("ding ming ping 03");
                        PurchaseInfo weeklyPurchase = inventory.getPurchase(productItem.get(i).sku);
                        BillingManager manager = this.billingManager;
                        boolean weeklyOwned = weeklyPurchase != null && this.billingManager.verifyPurchase(weeklyPurchase);
                        manager.weekly = weeklyOwned;
                        this.billingManager.inAppManager.setWeekly(this.billingManager.weekly);
                        AppSettings.interstitialEnabled = this.billingManager.inAppManager.isWeekly();
                        System.out.println("ding ming ping 03 " + this.billingManager.inAppManager.isWeekly());
                    } else if (productItem.get(i).type.equalsIgnoreCase("monthly")) {
                        PurchaseInfo monthlyPurchase = inventory.getPurchase(productItem.get(i).sku);
                        BillingManager manager = this.billingManager;
                        boolean monthlyOwned = monthlyPurchase != null && this.billingManager.verifyPurchase(monthlyPurchase);
                        manager.monthly = monthlyOwned;
                        this.billingManager.inAppManager.setMonthly(this.billingManager.monthly);
                        AppSettings.bannerEnabled = this.billingManager.inAppManager.isMonthly();
                        System.out.println("ding ming ping 04 " + this.billingManager.inAppManager.isMonthly());
                    } else if (productItem.get(i).type.equalsIgnoreCase("halfYear")) {
                        PurchaseInfo halfYearPurchase = inventory.getPurchase(productItem.get(i).sku);
                        BillingManager manager = this.billingManager;
                        boolean halfYearOwned = halfYearPurchase != null && this.billingManager.verifyPurchase(halfYearPurchase);
                        manager.halfYear = halfYearOwned;
                        this.billingManager.inAppManager.setHalfYear(this.billingManager.halfYear);
                        AppSettings.nativeEnabled = this.billingManager.inAppManager.isHalfYear();
                        System.out.println("ding ming ping 05 " + this.billingManager.inAppManager.isHalfYear());
                    } else if (productItem.get(i).type.equalsIgnoreCase("yearly")) {
                        PurchaseInfo yearlyPurchase = inventory.getPurchase(productItem.get(i).sku);
                        BillingManager manager = this.billingManager;
                        boolean yearlyOwned = yearlyPurchase != null && this.billingManager.verifyPurchase(yearlyPurchase);
                        manager.yearly = yearlyOwned;
                        this.billingManager.inAppManager.setYearly(this.billingManager.yearly);
                        AppSettings.rewardEnabled = this.billingManager.inAppManager.isYearly();
                        System.out.println("ding ming ping 06 " + this.billingManager.inAppManager.isYearly());
                    }
                    // The index advances for every item, including unmatched types, so the loop
                    // always terminates.
                    i++;
                }
            }
        }
    }
}
