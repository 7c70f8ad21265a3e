/*
 * Parses the store's purchase JSON once, in the constructor, into sku, token, developer payload
 * and purchase time, and keeps the raw JSON and signature with them. Absent fields read as empty
 * text or 0 instead of failing; only text that is not a JSON object throws.
 */
package in.app.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store's billing service reports it: its signed JSON data and the signature.
 */
public class Purchase {
    private final String mSku;
    private final String mToken;
    private final String mDeveloperPayload;
    private final long mPurchaseTime;
    /**
     * Package-visible, exact text that was signed, kept next to its signature.
     */
    final String mOriginalJson;
    final String mSignature;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mSku = o.optString("productId");
        mToken = o.optString("purchaseToken");
        mDeveloperPayload = o.optString("developerPayload");
        mPurchaseTime = o.optLong("purchaseTime");
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
    }

    public String getSku() {
        return mSku;
    }

    public String getToken() {
        return mToken;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }
}
