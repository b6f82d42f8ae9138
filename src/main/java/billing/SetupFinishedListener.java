/*
 * Handles the end of IabHelper.startSetup. A failed result, or an IabException thrown because
 * another operation is running, goes to the manager's reportError. A successful setup starts the
 * inventory query with the manager's inventoryListener.
 */
package billing;

import android.util.Log;

/**
 * Once billing is set up, asks for the owned purchases; they go to the manager's inventory
 * listener.
 */
class SetupFinishedListener implements IabHelper.IabSetupFinishedListener {
    final BillingManager billingManager;

    SetupFinishedListener(BillingManager billingManager) {
        this.billingManager = billingManager;
    }

    @Override
    public void onSetupFinished(IabResult result) {
        Log.d("Engine Billing Handler", "Setup finished.");
        if (!result.isSuccess()) {
            this.billingManager.reportError("Problem setting up in-app billing: " + result);
            return;
        }
        // A cleared helper ends here without any report.
        if (this.billingManager.iabHelper == null) {
            return;
        }
        Log.d("Engine Billing Handler", "Setup successful. Querying inventory.");
        try {
            this.billingManager.iabHelper.queryInventoryAsync(this.billingManager.inventoryListener);
        } catch (IabHelper.IabException e) {
            this.billingManager.reportError("Error querying inventory. " + e.getMessage());
        }
    }
}
