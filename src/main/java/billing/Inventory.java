/*
 * Holds the product details and purchases from one query, each keyed by product id, so a second
 * entry with the same id replaces the first.
 */
package billing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Inventory {
    private Map<String, DetailsClickListener> skuDetailsMap = new HashMap<>();
    private Map<String, PurchaseInfo> purchaseMap = new HashMap<>();

    Inventory() {
    }

    void addSkuDetails(DetailsClickListener d) {
        this.skuDetailsMap.put(d.getProductId(), d);
    }

    void addPurchase(PurchaseInfo p) {
        this.purchaseMap.put(p.getProductId(), p);
    }

    /**
     * Scans purchases only, not details, and returns an empty list when no purchase has the given
     * type.
     */
    List<String> getProductIdsByType(String type) {
        List<String> ret = new ArrayList<>();
        for (PurchaseInfo p : this.purchaseMap.values()) {
            if (p.getType().equals(type)) {
                ret.add(p.getProductId());
            }
        }
        return ret;
    }

    /**
     * Returns null when the sku was never added; QueryInventoryListener tests for that before
     * using the result.
     */
    public PurchaseInfo getPurchase(String sku) {
        return this.purchaseMap.get(sku);
    }
}
