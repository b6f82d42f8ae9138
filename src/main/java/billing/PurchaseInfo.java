/*
 * Parses one purchase record from its JSON text and keeps the raw text, the signature and the
 * purchase type next to the extracted fields.
 */
package billing;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseInfo {
    private boolean autoRenewing;
    private String developerPayload;
    private String mPackageName;
    private String mToken;
    private String productId;
    private long purchaseTime;
    private int purchaseState;
    private String signature;
    String type;
    private String orderId;
    private String originalJson;

    public PurchaseInfo(String type, String jsonPurchaseInfo, String signature) throws JSONException {
        this.type = type;
        this.originalJson = jsonPurchaseInfo;
        // Only malformed JSON throws here; each opt call below falls back to a default when its
        // key is missing, so an absent purchaseTime gives 0.
        JSONObject o = new JSONObject(this.originalJson);
        this.orderId = o.optString("orderId");
        this.mPackageName = o.optString("packageName");
        this.productId = o.optString("productId");
        this.purchaseTime = o.optLong("purchaseTime");
        this.purchaseState = o.optInt("purchaseState");
        this.developerPayload = o.optString("developerPayload");
        // Prefers "token" and falls back to "purchaseToken"; for example {"purchaseToken":"a"}
        // yields the token "a".
        this.mToken = o.optString("token", o.optString("purchaseToken"));
        this.autoRenewing = o.optBoolean("autoRenewing");
        this.signature = signature;
    }

    public String getDeveloperPayload() {
        return this.developerPayload;
    }

    String getType() {
        return this.type;
    }

    public String getProductId() {
        return this.productId;
    }

    String getToken() {
        return this.mToken;
    }

    @Override
    public String toString() {
        // Prints the type and the full raw JSON, not the parsed fields.
        return "PurchaseInfo(type:" + this.type + "):" + this.originalJson;
    }
}
