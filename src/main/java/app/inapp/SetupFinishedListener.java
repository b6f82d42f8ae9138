package app.inapp;

import app.Logger;
import billing.IabHelper;
import billing.IabResult;

/**
 * Once the billing helper is ready, it starts the owned-purchases query that restores the flags.
 */
class SetupFinishedListener implements IabHelper.IabSetupFinishedListener {
    final BillingDetailActivity activity;

    SetupFinishedListener(BillingDetailActivity activi) {
        this.activity = activi;
    }

    @Override
    public void onSetupFinished(IabResult result) {
        Logger.print("Setup finished.");

        // On failure no inventory query starts, so every flag keeps its stored value.
        if (!result.isSuccess()) {
            // Oh noes, there was a problem.
            Logger.print("Problem setting up in-app billing: " + result);
            return;
        }

        // Have we been disposed of in the meantime? If so, quit.
        if (activity.iabHelper == null) return;

        // IAB is fully set up. Now, let's get an inventory of stuff we own.
        Logger.print("Setup successful. Querying inventory.");
        try {
            // Results go to activity.inventoryListener. If this call throws, the exception is only
            // logged and the flags stay as they were.
            activity.iabHelper.queryInventoryAsync(activity.inventoryListener);

        } catch (IabHelper.IabException e) {

            Logger.print("Exception onTABSetupFinised " + e);
            e.printStackTrace();
        }
    }
}
