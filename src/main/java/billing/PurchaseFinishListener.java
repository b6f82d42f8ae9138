/*
 * Handles the end of a purchase flow. A failed result goes to reportError. Otherwise the purchase
 * passes through verifyPurchase and its product id is compared with the sku of each item from
 * ProductRepository. The matched item's type string then picks one plan: the listener sets that
 * plan's BillingManager flag, stores it through PurchaseManager, mirrors it into one AppSettings
 * switch and restarts the app.
 */
package billing;

import app.promo.data.AppSettings;
import app.promo.data.ProductItem;
import app.promo.data.ProductRepository;

import java.util.ArrayList;

class PurchaseFinishListener implements IabHelper.IabPurchaseFinishedListener {
    final BillingManager billingManager;

    PurchaseFinishListener(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, PurchaseInfo purchase) {
        String message;
        System.out.println("inside iab purchase finish 01");
        // A null inner helper makes the result be dropped without any report.
        if (this.billingManager.iabHelper == null) {
            return;
        }
        if (result.isFailure()) {
            message = "Error purchasing: " + result;
            this.billingManager.reportError(message);
        } else if (this.billingManager.verifyPurchase(purchase)) {
            System.out.println("inside iab purchase finish 02");
            System.out.println("purchase successful");
            // Linear scan over every catalog item; a matching sku triggers its plan branch.
            ArrayList<ProductItem> products = ProductRepository.getInstance().getProducts();
            int i = 0;
            while (i < products.size()) {
                if (purchase.getProductId().equals(products.get(i).sku)) {
                    // Type strings are matched case-sensitively here, while QueryInventoryListener
                    // ignores case, so an item typed "Weekly" is restored on query but lands in
                    // the default case after a purchase.
                    String productType = products.get(i).type;
                    // Stays -1 for any type not listed below, which sends control to the default
                    // branch.
                    int typeIndex = -1;
                    switch (productType) {
                        case "weekly":
                            typeIndex = 1;
                            break;
                        case "yearly":
                            typeIndex = 4;
                            break;
                        case "halfYear":
                            typeIndex = 3;
                            break;
                        case "pro":
                            typeIndex = 0;
                            break;
                        case "monthly":
                            typeIndex = 2;
                            break;
                        default:
                            break;
                    }
                    // Index order is pro 0, weekly 1, monthly 2, halfYear 3, yearly 4; for example
                    // a "monthly" item maps to 2 and sets bannerEnabled.
                    switch (typeIndex) {
                        case 0:
                            this.billingManager.showMessage("Thank you for upgrading to premium!");
                            this.billingManager.premium = true;
                            this.billingManager.inAppManager.setPremium(this.billingManager.premium);
                            // The setting takes the value read back from PurchaseManager rather
                            // than the local flag.
                            AppSettings.adsEnabled = this.billingManager.inAppManager.isPremium();
                            System.out.println("INAPP CHECKS HANDLER 02 " + this.billingManager.premium + " " + AppSettings.adsEnabled);
                            // restartApp ends the process with System.exit, so neither the break
                            // nor any remaining loop iterations run after a plan branch.
                            this.billingManager.restartApp();
                            break;
                        case 1:
                            this.billingManager.showMessage("Thank you for upgrading to weekly premium membership");
                            this.billingManager.weekly = true;
                            this.billingManager.inAppManager.setWeekly(this.billingManager.weekly);
                            AppSettings.interstitialEnabled = this.billingManager.inAppManager.isWeekly();
                            System.out.println("INAPP CHECKS HANDLER 04 " + this.billingManager.weekly + " " + AppSettings.interstitialEnabled);
                            this.billingManager.restartApp();
                            break;
                        case 2:
                            this.billingManager.showMessage("Thank you for upgrading to monthly premium membership");
                            this.billingManager.monthly = true;
                            this.billingManager.inAppManager.setMonthly(this.billingManager.monthly);
                            AppSettings.bannerEnabled = this.billingManager.inAppManager.isMonthly();
                            System.out.println("INAPP CHECKS HANDLER 05 " + this.billingManager.monthly + " " + AppSettings.bannerEnabled);
                            this.billingManager.restartApp();
                            break;
                        case 3:
                            this.billingManager.showMessage("Thank you for upgrading to premium!");
                            this.billingManager.halfYear = true;
                            this.billingManager.inAppManager.setHalfYear(this.billingManager.halfYear);
                            AppSettings.nativeEnabled = this.billingManager.inAppManager.isHalfYear();
                            System.out.println("INAPP CHECKS HANDLER 06 " + this.billingManager.halfYear + " " + AppSettings.nativeEnabled);
                            this.billingManager.restartApp();
                            break;
                        case 4:
                            this.billingManager.showMessage("Thank you for upgrading to premium!");
                            this.billingManager.yearly = true;
                            this.billingManager.inAppManager.setYearly(this.billingManager.yearly);
                            AppSettings.rewardEnabled = this.billingManager.inAppManager.isYearly();
                            System.out.println("INAPP CHECKS HANDLER 07 " + this.billingManager.yearly + " " + AppSettings.rewardEnabled);
                            this.billingManager.restartApp();
                            break;
                        default:
                            // Reached by a matching sku whose type is none of the five strings; no
                            // flag changes and the app is not restarted.
                            this.billingManager.showMessage("dafault case");
                            break;
                    }
                }
                i++;
            }
        } else {
            this.billingManager.reportError("Error purchasing. Authenticity verification failed.");
        }
    }
}
