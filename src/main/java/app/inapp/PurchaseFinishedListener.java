/*
 * Receives the outcome of a purchase flow. A failed result, a null purchase or one that
 * isPurchaseValid rejects shows an error and changes nothing. Otherwise the tier's boolean on the
 * activity is set true and stored in settings. The matching AppSettings flag is copied from
 * settings, and refreshUi runs. Unlike InventoryQueryListener, it only turns tiers on and never
 * clears the others.
 */
package app.inapp;

import app.promo.data.AppSettings;
import app.promo.data.ProductItem;
import app.promo.data.ProductRepository;
import billing.IabHelper;
import billing.IabResult;
import billing.PurchaseInfo;

import java.util.ArrayList;

/**
 * Handles a finished purchase: finds each product whose sku matches the bought product id and
 * turns on that tier's AppSettings flag. The failure or thank-you message is shown to the user.
 */
class PurchaseFinishedListener implements IabHelper.IabPurchaseFinishedListener {
    final BillingDetailActivity activity;

    PurchaseFinishedListener(BillingDetailActivity activi) {
        this.activity = activi;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, PurchaseInfo info) {
        System.out.println("inside iab purchase finish 01");

        // With a null helper the result is dropped and no message is shown.
        if (activity.iabHelper == null) return;

        if (result.isFailure()) {
            activity.showMessage("Error purchasing: " + result);
            return;
        } else if (info == null || !activity.isPurchaseValid(info)) {
            activity.showMessage("Error purchasing. Purchase could not be verified.");
            return;
        } else {
            System.out.println("purchase successful");
            ArrayList<ProductItem> list = ProductRepository.getInstance().getProducts();
            // Every product is checked, so two products with the same sku would both be handled,
            // each showing a message and refreshing. A product id that matches no sku ends with no
            // message at all. Skus are compared with equals, so case must match exactly.
            for (ProductItem item : list
                    ) {

                if (info.getProductId().equals(item.sku)) {
                    int action = -1;
                    // A switch on a String is case-sensitive, so a type such as "Pro" leaves
                    // action at -1 and falls through to the default branch, even though the other
                    // listeners compare types ignoring case. The numbers 0 to 4 serve only to
                    // select a branch in the next switch.
                    switch (item.type) {
                        case "pro":
                            action = 0;
                            break;
                        case "weekly":
                            action = 1;
                            break;
                        case "monthly":
                            action = 2;
                            break;
                        case "halfYear":
                            action = 3;
                            break;
                        case "yearly":
                            action = 4;
                            break;

                    }
                    // Example: a purchase whose product id equals the sku of the "monthly" product
                    // gives action 2. That sets monthlyPurchased, writes it to settings, sets
                    // bannerEnabled from settings.isMonthly(), and refreshes the screen.
                    switch (action) {
                        case 0:
                            activity.showMessage("Thank you for upgrading to premium!");
                            activity.proPurchased = true;

                            activity.settings.setPremium(activity.proPurchased);
                            AppSettings.adsEnabled = activity.settings.isPremium();
                            System.out.println("INAPP CHECKS HANDLER 02 " + activity.proPurchased + " " + AppSettings.adsEnabled);

                            activity.refreshUi();
                            break;
                        case 1:
                            activity.showMessage("Thank you for upgrading to weekly premium membership");
                            activity.weeklyPurchased = true;
                            activity.settings.setWeekly(activity.weeklyPurchased);
                            AppSettings.interstitialEnabled = activity.settings.isWeekly();
                            System.out.println("INAPP CHECKS HANDLER 04 " + activity.weeklyPurchased + " " + AppSettings.interstitialEnabled);
                            activity.refreshUi();
                            break;

                        case 2:
                            activity.showMessage("Thank you for upgrading to monthly premium membership");
                            activity.monthlyPurchased = true;
                            activity.settings.setMonthly(activity.monthlyPurchased);
                            AppSettings.bannerEnabled = activity.settings.isMonthly();
                            System.out.println("INAPP CHECKS HANDLER 05 " + activity.monthlyPurchased + " " + AppSettings.bannerEnabled);
                            activity.refreshUi();
                            break;
                        case 3:
                            // The half-year and yearly cases reuse the pro thank-you text.
                            activity.showMessage("Thank you for upgrading to premium!");
                            activity.halfYearPurchased = true;
                            activity.settings.setHalfYear(activity.halfYearPurchased);
                            AppSettings.nativeEnabled = activity.settings.isHalfYear();
                            System.out.println("INAPP CHECKS HANDLER 06 " + activity.halfYearPurchased + " " + AppSettings.nativeEnabled);
                            activity.refreshUi();
                            break;
                        case 4:
                            activity.showMessage("Thank you for upgrading to premium!");
                            activity.yearlyPurchased = true;
                            activity.settings.setYearly(activity.yearlyPurchased);
                            AppSettings.rewardEnabled = activity.settings.isYearly();
                            System.out.println("INAPP CHECKS HANDLER 07 " + activity.yearlyPurchased + " " + AppSettings.rewardEnabled);
                            activity.refreshUi();
                            break;
                        // Reached when the type matches none of the five names: a line is printed,
                        // no flag changes and no message is shown.
                        default:
                            System.out.println("INAPP CHECKIS HANDLER dafault case");
                    }
                }
            }
        }
    }
}
