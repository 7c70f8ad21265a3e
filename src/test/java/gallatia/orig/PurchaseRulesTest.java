/*
 * Feeds results to InAppPurchases' purchase listener, restore flow and price lookups, and checks
 * the callback codes that native code receives. The codes are 1 for a billing error, 2 when
 * nothing is credited, 3 for a new purchase and 4 for a restored one. Purchases are built from
 * JSON, and only those carrying the app's payload are credited, logged in Purchases_Log and,
 * unless they are premium, consumed. Price tests relaunch with a store data file in a chosen
 * currency to check the local and USD values.
 */
package gallatia.orig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import in.app.billing.IabResult;
import in.app.billing.OwnedPurchasesHelper;
import in.app.billing.Purchase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;

import standin.StoreBillingService;

/** The purchase results InAppPurchases reports, and prices in the store's currency and in USD. */
public class PurchaseRulesTest extends AppTest {
    /**
     * The payload that purchase checks accept as the app's own; any other payload leaves a
     * purchase uncredited.
     */
    private static final String PAYLOAD = "Z8khQdF7KxDr8jCJ";
    private static final IabResult OK = new IabResult(0, "ok");

    /**
     * Builds a purchase with a token derived from the sku (e.g. tok-xs_coinpack), purchase time
     * 1234, and an empty signature argument.
     */
    private static Purchase purchase(String sku, String payload) throws Exception {
        return new Purchase(new JSONObject().put("productId", sku).put("purchaseToken", "tok-" + sku)
                .put("developerPayload", payload).put("purchaseTime", 1234L).toString(), "");
    }

    /**
     * Calls the listener as the billing helper would after the buy screen, then settles so queued
     * callbacks reach native code before the asserts.
     */
    private void finish(IabResult result, Purchase p) {
        InAppPurchases.mPurchaseFinishedListener.onIabPurchaseFinished(result, p);
        host.settle();
    }

    private SharedPreferences log() {
        return activity.getSharedPreferences("Purchases_Log", Context.MODE_PRIVATE);
    }

    @Test
    public void aPaidPurchaseWithoutAValidSignatureIsABillingErrorAndEndsTheFlow() {
        // With paid set, the buy screen's own intent is fed back as RESULT_OK for request 10001;
        // the app must report code 1 for it.
        StoreBillingService.paid = true;
        InAppPurchases.Buy(9);
        host.settle();
        Intent screen = shadowOf(host.app).getNextStartedActivity();
        shadowOf(activity).callOnActivityResult(10001, Activity.RESULT_OK, screen);
        host.settle();
        assertPrintedOnce("native callBackPurchaseSuccess(0, 1, \"\", \"\")");

        // A second Buy must reach the buy screen again, which shows the failed flow was ended and
        // does not block later purchases.
        clearPrinted();
        InAppPurchases.Buy(9);
        host.settle();
        assertContains("store: buy screen for xs_coinpack");
    }

    @Test
    public void aPurchaseWithAnotherPayloadIsNotCredited() throws Exception {
        // A purchase whose payload differs is reported with code 2 and writes nothing to the log.
        finish(OK, purchase("xs_coinpack", "someone else"));
        assertPrintedOnce("native callBackPurchaseSuccess(0, 2, \"\", \"\")");
        assertEquals(0, log().getInt("Items_count", 0));
    }

    @Test
    public void aNewPurchaseIsCreditedLoggedAndConsumedUnlessItIsPremium() throws Exception {
        // Item 9 is credited with code 3, its token and sku, consumed so it can be bought again,
        // and reported as a 0.99 EUR purchase event.
        finish(OK, purchase("xs_coinpack", PAYLOAD));
        assertPrintedOnce("native callBackPurchaseSuccess(9, 3, \"tok-xs_coinpack\", \"xs_coinpack\")");
        assertContains("store: consume");
        assertContains("firebase: event ecommerce_purchase {currency=EUR, transaction_id=xs_coinpack, value=0.99}");

        clearPrinted();
        // The premium sku maps to item 22 and is not consumed; the log then holds both items at
        // indexes 0 and 1, with the purchase time 1234.
        finish(OK, purchase("bubble.original.premium", PAYLOAD));
        assertPrintedOnce("native callBackPurchaseSuccess(22, 3, \"tok-bubble.original.premium\", \"bubble.original.premium\")");
        assertFalse(printed().contains("store: consume"));
        assertEquals(2, log().getInt("Items_count", 0));
        assertEquals(9, log().getInt("Item_Id_0", 0));
        assertEquals(22, log().getInt("Item_Id_1", 0));
        assertEquals(1234L, log().getLong("Purchase_Time_1", 0));
    }

    @Test
    public void restoreReportsEachOwnedItemOrABillingError() throws Exception {
        // Replacing mHelper makes the inventory query answer with both purchases, and settle lets
        // its setup finish before the restore.
        InAppPurchases.mHelper = new OwnedPurchasesHelper(activity, OK,
                purchase("bubble.original.premium", PAYLOAD), purchase("xs_coinpack", PAYLOAD));
        host.settle();
        InAppPurchases.RestorePurchases();
        host.settle();
        assertPrintedOnce("native callBackPurchaseSuccess(22, 4, \"tok-bubble.original.premium\", \"bubble.original.premium\")");
        assertPrintedOnce("native callBackPurchaseSuccess(9, 4, \"tok-xs_coinpack\", \"xs_coinpack\")");
        // Consuming the restored coin pack is refused because its token is unknown to the store,
        // yet the restore still ends with true.
        assertEquals(1, count("store: consume of an unknown token refused"));
        assertPrintedOnce("native callBackRestorePurchases(true)");

        clearPrinted();
        // An inventory query failing with result 6 turns the restore into a code-1 callback and a
        // false restore result.
        InAppPurchases.mHelper = new OwnedPurchasesHelper(activity, new IabResult(6, "error"));
        host.settle();
        InAppPurchases.RestorePurchases();
        host.settle();
        assertPrintedOnce("native callBackPurchaseSuccess(0, 1, \"\", \"\")");
        assertPrintedOnce("native callBackRestorePurchases(false)");
    }

    /**
     * Writes a one-item store file in the given currency, whose symbol is the currency plus a
     * space, and points store.data at it. It then clears has_currency so the currency is looked up
     * again, and relaunches with a clean print log.
     */
    private void relaunchWithStoreCurrency(String currency) throws Exception {
        File file = File.createTempFile("store", ".json");
        Files.write(file.toPath(), new JSONObject().put("currency", currency).put("symbol", currency + " ")
                .put("prices", new JSONObject().put("xs_coinpack", 0.99)).toString().getBytes(StandardCharsets.UTF_8));
        System.setProperty("store.data", file.getPath());
        InAppPurchases.has_currency.set(false);
        clearPrinted();
        activity = host.launch();
    }

    @Test
    public void usdPricesNeedNoExchangeAndAnUnknownCurrencyGetsNoUsdValue() throws Exception {
        // For USD the USD price equals the local price, and no exchange lookup is printed.
        relaunchWithStoreCurrency("USD");
        assertEquals("USD 0.99", InAppPurchases.GetLocalePrice(9));
        assertEquals(0.99, InAppPurchases.GetUSDPrice(9), 1e-9);
        assertFalse(printed().contains("exchange:"));

        // For an unknown currency the exchange service answers with an error, and GetUSDPrice then
        // gives 0.
        relaunchWithStoreCurrency("XYZ");
        assertEquals("XYZ", InAppPurchases.GetCurrency());
        assertContains("exchange: /pair/YOUR_EXCHANGE_RATE_API_KEY/USD/XYZ -> {\"result\":\"error\"");
        assertEquals(0, InAppPurchases.GetUSDPrice(9), 0);
    }
}
