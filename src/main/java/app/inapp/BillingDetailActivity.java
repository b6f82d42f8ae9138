package app.inapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galrifen.cleaner.R;

import app.inhouse.ConnectivityChecker;
import app.promo.data.ProductItem;
import app.promo.data.ProductRepository;
import billing.IabHelper;
import billing.PurchaseInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * The premium screen: a row with a buy button for each paid tier, or only for the tier that the
 * EXTRA_TYPE extra names (a card of BillingListActivity); pro is bought once, the others are
 * subscriptions, and a purchase's result is shown as a message. Opening it sets up billing, which
 * restores the owned tiers into PurchaseManager; without a network it offers a retry. Its result
 * is RESULT_OK once a tier is owned.
 */
public class BillingDetailActivity extends Activity {
    static final String EXTRA_TYPE = "type";
    IabHelper iabHelper;
    PurchaseManager settings;
    boolean proPurchased;
    boolean weeklyPurchased;
    boolean monthlyPurchased;
    boolean halfYearPurchased;
    boolean yearlyPurchased;
    IabHelper.IabInventoryListener inventoryListener = new InventoryQueryListener(this);
    IabHelper.IabPurchaseFinishedListener purchaseFinishedListener = new PurchaseFinishedListener(this);
    private final Map<String, Button> buyButtons = new HashMap<>();
    private Dialog retryDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.billing_detail_layout);
        settings = new PurchaseManager(this);
        proPurchased = settings.isPremium();
        weeklyPurchased = settings.isWeekly();
        monthlyPurchased = settings.isMonthly();
        halfYearPurchased = settings.isHalfYear();
        yearlyPurchased = settings.isYearly();

        String tier = getIntent().getStringExtra(EXTRA_TYPE);
        LinearLayout rows = findViewById(R.id.billing_products);
        for (ProductItem product : ProductRepository.getInstance().getProducts()) {
            if (product.type.equalsIgnoreCase("free") || tier != null && !product.type.equals(tier)) {
                continue;
            }
            View row = getLayoutInflater().inflate(R.layout.billing_detail_item, rows, false);
            ((TextView) row.findViewById(R.id.billing_item_title)).setText(product.title);
            ((TextView) row.findViewById(R.id.billing_item_subtitle)).setText(product.subtitle);
            ((TextView) row.findViewById(R.id.billing_item_price)).setText(Html.fromHtml(product.priceHtml));
            Button buy = row.findViewById(R.id.billing_item_buy);
            buy.setOnClickListener(new PurchaseClickListener(this, product));
            buyButtons.put(product.type, buy);
            rows.addView(row);
        }
        refreshUi();

        retryDialog = new Dialog(this);
        retryDialog.setContentView(R.layout.billing_retry_dialog);
        retryDialog.setCancelable(false);
        retryDialog.findViewById(R.id.billing_retry).setOnClickListener(new RetryClickListener(this));
        retryDialog.findViewById(R.id.billing_close).setOnClickListener(new DialogDismissListener(this, retryDialog));
        iabHelper = new IabHelper(this, null);
        retryQuery();
    }

    /**
     * Sets up billing, which then queries the owned tiers; without a network it shows the retry
     * dialog instead.
     */
    void retryQuery() {
        if (!ConnectivityChecker.isNetworkAvailable(this)) {
            retryDialog.show();
            return;
        }
        retryDialog.dismiss();
        iabHelper.startSetup(new SetupFinishedListener(this));
    }

    /**
     * Marks the button of each owned tier, and answers RESULT_OK once any tier is owned.
     */
    void refreshUi() {
        markOwned("pro", proPurchased);
        markOwned("weekly", weeklyPurchased);
        markOwned("monthly", monthlyPurchased);
        markOwned("halfYear", halfYearPurchased);
        markOwned("yearly", yearlyPurchased);
        if (proPurchased || weeklyPurchased || monthlyPurchased || halfYearPurchased || yearlyPurchased) {
            setResult(RESULT_OK);
        }
    }

    private void markOwned(String type, boolean owned) {
        Button buy = buyButtons.get(type);
        if (buy == null) {
            return;
        }
        buy.setEnabled(!owned);
        buy.setText(owned ? R.string.billing_owned : R.string.billing_buy);
    }

    void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * A purchase counts when it carries the developer payload that this screen sends with every
     * buy request: an empty one.
     */
    boolean isPurchaseValid(PurchaseInfo info) {
        return "".equals(info.getDeveloperPayload());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        retryDialog.dismiss();
        iabHelper = null;
    }
}
