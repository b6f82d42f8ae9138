package app.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.promo.data.AppSettings;
import billing.BillingManager;

/**
 * The main screen's side of the premium offer. attach restores the owned tiers from the store;
 * each time the host resumes, a user who owns no tier is offered the premium screen as request
 * 530, until the user turns it down (onRequestCanceled).
 */
public class InAppManager {
    static final int REQUEST_PREMIUM = 530;
    private final Context context;
    private Activity host;
    private boolean declined;

    public InAppManager(Context context) {
        this.context = context;
    }

    public void attach(Activity host) {
        this.host = host;
        new BillingManager(context, null).startSetup();
    }

    public void onHostResume() {
        if (!declined && !AppSettings.hasAnyPurchase(context)) {
            host.startActivityForResult(new Intent(host, BillingDetailActivity.class), REQUEST_PREMIUM);
        }
    }

    public void onRequestCanceled() {
        declined = true;
    }
}
