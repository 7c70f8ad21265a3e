/*
 * Routes the game's analytics to three services: plain log lines to Crashlytics, named events with
 * Bundle parameters to Firebase, and named events with map values to AppsFlyer. Every call reaches
 * the static GallaTiaOriginal._activity, so the activity must be set before any event is sent. A
 * purchase goes to both Firebase and AppsFlyer under each service's own key names, while a
 * purchased item goes to Firebase only.
 */
package gallatia.orig;

import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * One place for the game's analytics: crash log lines, Firebase events and AppsFlyer events.
 */
public class Analytics {

    public static void crashlyticsLog(String msg) {
        Crashlytics.log(msg);
    }

    public static void firebaseEvent(String eventName, Bundle params) {
        FirebaseAnalytics.getInstance(GallaTiaOriginal._activity).logEvent(eventName, params);
    }

    public static void trackEventAppsFlyerInterstialTap() {
        // The tap events carry no values, so an empty map is passed.
        AppsFlyerLib.getInstance().trackEvent(GallaTiaOriginal._activity, "interstitial_tap", new HashMap<String, Object>());
    }

    public static void trackEventAppsFlyerBannerTap() {
        AppsFlyerLib.getInstance().trackEvent(GallaTiaOriginal._activity, "banner_tap", new HashMap<String, Object>());
    }

    /**
     * A completed purchase: the sku as transaction, its price and currency.
     */
    public static void ecommerceTrans(String sku, double price, String currency) {
        // Firebase gets the purchase under its standard key names; the value is the price exactly
        // as given.
        Bundle bundle = new Bundle();
        bundle.putString("transaction_id", sku);
        bundle.putDouble("value", price);
        bundle.putString("currency", currency);
        firebaseEvent("ecommerce_purchase", bundle);

        // AppsFlyer gets the same three facts under its af_ key names.
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("af_content_id", sku);
        values.put("af_revenue", price);
        values.put("af_currency", currency);
        AppsFlyerLib.getInstance().trackEvent(GallaTiaOriginal._activity, "af_purchase", values);
    }

    /**
     * The item of a completed purchase.
     */
    public static void ecommerceItem(String id, String name, String category, double price, long quantity, String currency) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", id);
        bundle.putString("item_name", name);
        bundle.putString("item_category", category);
        bundle.putDouble("price", price);
        bundle.putLong("quantity", quantity);
        bundle.putString("currency", currency);
        firebaseEvent("purchase_item", bundle);
    }
}
