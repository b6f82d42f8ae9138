// Stands for the app store's in-app billing service (API version 3) that billing.IabHelper talks to.
// Plain stand-in, no network: billing is supported, nothing is owned, and the purchase screen answers
// "cancelled by the user", unless a test's own setPurchase call makes the account own an item.
package com.android.vending.billing;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InAppBillingService {
    /** Owned items: product id to its type, "inapp" or "subs". */
    private static final Map<String, String> owned = new HashMap<>();

    /** A test's own call: the account owns sku of the given type; a null type takes it back. */
    public static void setPurchase(String sku, String type) {
        owned.put(sku, type);
    }

    static boolean owns(String sku, String type) {
        return type.equals(owned.get(sku));
    }

    static String purchaseJson(String packageName, String sku, String developerPayload) {
        Map<String, Object> purchase = new HashMap<>();
        purchase.put("orderId", "order." + sku);
        purchase.put("packageName", packageName);
        purchase.put("productId", sku);
        purchase.put("purchaseTime", System.currentTimeMillis());
        purchase.put("purchaseState", 0);
        purchase.put("developerPayload", developerPayload);
        purchase.put("purchaseToken", "token." + sku);
        return new JSONObject(purchase).toString();
    }

    public static int isBillingSupported(int apiVersion, String packageName, String type) {
        return 0;
    }

    public static Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> items = new ArrayList<>();
        ArrayList<String> data = new ArrayList<>();
        ArrayList<String> signatures = new ArrayList<>();
        for (Map.Entry<String, String> item : owned.entrySet()) {
            if (type.equals(item.getValue())) {
                items.add(item.getKey());
                data.add(purchaseJson(packageName, item.getKey(), ""));
                signatures.add("");
            }
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    public static Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
            Map<String, Object> detail = new HashMap<>();
            detail.put("productId", sku);
            detail.put("type", type);
            details.add(new JSONObject(detail).toString());
        }
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("DETAILS_LIST", details);
        return answer;
    }

    /** The intent of the store's purchase screen for sku. */
    public static Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", new Intent().setClassName(packageName, PurchaseActivity.class.getName())
                .putExtra("sku", sku).putExtra("type", type).putExtra("developerPayload", developerPayload));
        return answer;
    }
}
