package billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The store's details of one product (its SKU details), as the billing service lists them.
 */
public class DetailsClickListener {
    private final String productId;

    DetailsClickListener(String jsonSkuDetails) throws JSONException {
        this.productId = new JSONObject(jsonSkuDetails).optString("productId");
    }

    public String getProductId() {
        return this.productId;
    }
}
