// Stands for the app store's purchase screen, opened by billing.IabHelper with the buy intent of
// InAppBillingService. It answers at once: RESULT_CANCELED with response 1 (user canceled), or, for an item
// a test's own InAppBillingService.setPurchase call made owned, RESULT_OK with the purchase.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PurchaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent buy = getIntent();
        String sku = buy.getStringExtra("sku");
        Intent answer = new Intent();
        if (InAppBillingService.owns(sku, buy.getStringExtra("type"))) {
            answer.putExtra("RESPONSE_CODE", 0)
                    .putExtra("INAPP_PURCHASE_DATA", InAppBillingService.purchaseJson(getPackageName(), sku,
                            buy.getStringExtra("developerPayload")))
                    .putExtra("INAPP_DATA_SIGNATURE", "");
            setResult(RESULT_OK, answer);
        } else {
            setResult(RESULT_CANCELED, answer.putExtra("RESPONSE_CODE", 1));
        }
        finish();
    }
}
