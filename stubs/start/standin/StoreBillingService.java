/*
 * Answers the game's in-app billing calls from a local price file and from purchases kept in
 * memory for as long as this object lives.
 */
package standin;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Stand-in for the device's store app: the in-app billing service that the game binds. Prices come
 * from a store data file (system property "store.data", default stubs/data/store.json). It answers
 * unpaid: no purchase completes (the user cancels the buy screen) and nothing is owned. It cannot
 * sign purchase data, so even a paid purchase carries no valid signature.
 */
public class StoreBillingService extends IInAppBillingService.Stub {

    /** Only test code sets this; then a buy screen carries a completed purchase and it is owned. */
    public static boolean paid = false;

    private final Context mContext;
    private final Map<String, JSONObject> mOwned = new LinkedHashMap<String, JSONObject>();

    public StoreBillingService(Context context) {
        mContext = context;
    }

    private static JSONObject store() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(
                System.getProperty("store.data", "stubs/data/store.json"))), StandardCharsets.UTF_8));
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        return "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        Bundle answer = new Bundle();
        ArrayList<String> details = new ArrayList<String>();
        try {
            JSONObject store = store();
            JSONObject prices = store.getJSONObject("prices");
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                if (prices.has(sku)) {
                    double price = prices.getDouble(sku);
                    details.add(new JSONObject().put("productId", sku).put("type", type)
                            .put("price", store.getString("symbol") + String.format(Locale.US, "%.2f", price))
                            .put("price_amount_micros", Math.round(price * 1E6))
                            .put("price_currency_code", store.getString("currency")).toString());
                }
            }
            answer.putInt("RESPONSE_CODE", 0);
        } catch (Exception e) {
            answer.putInt("RESPONSE_CODE", 6);
        }
        answer.putStringArrayList("DETAILS_LIST", details);
        System.out.println("store: prices of " + details.size() + " items");
        return answer;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent screen = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
        // A new purchase is recorded with code 0 even if the item is already owned, whereas the
        // Play Store answers 7 for an owned item that was not consumed.
        if (paid) {
            try {
                JSONObject purchase = new JSONObject().put("packageName", packageName).put("productId", sku)
                        .put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("developerPayload", developerPayload).put("purchaseToken", UUID.randomUUID().toString());
                mOwned.put(purchase.getString("purchaseToken"), purchase);
                screen.putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchase.toString())
                        .putExtra("INAPP_DATA_SIGNATURE", "");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.out.println("store: buy screen for " + sku);
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, screen, PendingIntent.FLAG_UPDATE_CURRENT));
        return answer;
    }

    @Override
    public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<String>();
        ArrayList<String> data = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        // The type and continuation token are ignored, so every owned purchase comes back in one
        // answer, unlike the Play Store, which lists only the requested type and may split results
        // using a continuation token.
        for (JSONObject purchase : mOwned.values()) {
            skus.add(purchase.optString("productId"));
            data.add(purchase.toString());
            signatures.add("");
        }
        System.out.println("store: " + skus.size() + " owned items listed");
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 0);
        answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
        answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
        return answer;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        JSONObject purchase = mOwned.remove(purchaseToken);
        System.out.println("store: consume " + (purchase == null ? "of an unknown token refused" : purchase.optString("productId")));
        return purchase == null ? 8 : 0;
    }
}
