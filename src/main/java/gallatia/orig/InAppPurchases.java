/*
 * Bridges Google Play in-app billing to native game code. Numeric item ids map to store SKUs,
 * purchases and restores go through the billing helper, and each outcome is reported back through
 * the native callbacks with a status code. All state lives in static fields shared by the UI
 * thread, a price-query worker thread and an AsyncTask. The constructor must run first, since it
 * creates the helper and fills the id/SKU maps that Buy, RestorePurchases and GetAllPrices read.
 * GetAllPrices then fills the local price maps and calls ChangeToUSD, which converts them to USD
 * either directly or after fetching an exchange rate.
 */
package gallatia.orig;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.ilyon.crosspromotion.CrossPromotion;

import in.app.billing.IabHelper;
import in.app.billing.IabResult;
import in.app.billing.Inventory;
import in.app.billing.Purchase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppPurchases
{

    /**
     * Created once by the constructor; Buy and RestorePurchases skip their work while it is still
     * null.
     */
    public static IabHelper mHelper;
    public static String base64EncodedPublicKey;
    private static final String exchangeServerKey = "YOUR_EXCHANGE_RATE_API_KEY";
    // (arbitrary) request code for the purchase flow
    private static final int RC_REQUEST =
            10001;
    /**
     * These three are written by the purchase listener with the last purchased SKU, its local
     * price and the currency, but only when skuPrices already holds a price for that SKU.
     */
    public static String productId = "";
    public static String currentCurrency = "USD";
    public static double price = 0;
    /**
     * Maps game item id to store SKU and is filled by FillConstDict; reverseItems below must stay
     * its exact inverse, because purchases and restores turn SKUs back into ids through it.
     */
    public static ConcurrentHashMap<Integer, String> items;
    /**
     * Maps SKU to price in local currency units, from price_amount_micros divided by one million;
     * it stays null until GetAllPrices runs.
     */
    public static ConcurrentHashMap<String, Double> skuPrices;
    /**
     * Maps SKU to USD price, rebuilt by ChangeToUSD as skuPrices times ConvertedRateToUSD; it is
     * emptied at the start of each conversion, so GetUSDPrice returns 0 until it is refilled.
     */
    public static ConcurrentHashMap<String, Double> USDPrices;
    public static ConcurrentHashMap<String, Integer> reverseItems;
    /**
     * Maps item id to the store's formatted price string, which is what GetLocalePrice returns.
     */
    public static ConcurrentHashMap<Integer, String> prices;
    /**
     * Latches once the first SKU detail has set current_currency, so later products in the list
     * never change the currency code.
     */
    public static AtomicBoolean has_currency = new AtomicBoolean(false);
    public static AtomicReference<String> current_currency = new AtomicReference<String>("");
    /**
     * Implemented in native code; past_bought carries the game item id, or 0 when the result has
     * no item.
     */
    static public native void callBackPurchaseSuccess(int past_bought, int status, String token, String sku);
    // called with the result of a purchase or restore
    // status:
    // 1 = billing error
    // 2 = cancelled, unverified, or nothing to restore
    // 3 = new purchase
    // 4 = purchase restore

    static public native void callBackPurchaseFailed();

    /**
     * Reports whether a restore found at least one owned item from items.
     */
    static public native void callBackRestorePurchases(boolean flag);

    /**
     * These are read from app resources during class initialization, so the activity must exist
     * before this class is first touched.
     */
    public static String starter_pack_discount_id = GallaTiaOriginal._activity.getResources().getString(R.string.starter_pack_discount_id);

    public static Integer starter_pack_coins_amount = GallaTiaOriginal._activity.getResources().getInteger(R.integer.starter_pack_coins_amount);
    public static Integer starter_pack_discount_percentage = GallaTiaOriginal._activity.getResources().getInteger(R.integer.starter_pack_discount_percentage);
    public static Integer starter_pack_timing = GallaTiaOriginal._activity.getResources().getInteger(R.integer.starter_pack_timing);

    /**
     * Item ids shared with native code; they are keys of items and values of reverseItems.
     */
    public final static Integer NO_ADS_ID = 22;
    public final static Integer ARCEDXTRAMOVES = 29;
    public final static Integer STARTER_PACK_SALE = 30;
    public final static Integer MEGA_SALE_1 = 31;
    public final static Integer MEGA_SALE_2 = 32;
    public final static Integer EXCLUSIVE_SALE_1 = 33;
    public final static Integer EXCLUSIVE_SALE_2 = 34;
    public final static Integer EXCLUSIVE_SALE_3 = 35;

    public static final  Integer CHALLENGE_XSMALL=36;
    public static final  Integer CHALLENGE_SMALL=37;
    public static final  Integer CHALLENGE_BIG=38;
    public static final  Integer CHALLENGE_XBIG=39;

    /**
     * Multiplier from local price to USD: 1.0 for USD, and set to 0.0 when a conversion step
     * throws.
     */
    public static AtomicReference<Double> ConvertedRateToUSD =  new AtomicReference<Double>(1.0);
    /**
     * Local currency units per USD; it is set when a rate is fetched and left unchanged on the USD
     * path.
     */
    public static AtomicReference<Double> exchangeRate =  new AtomicReference<Double>(1.0);

    /**
     * Creates the billing helper with the app's public key, creates USDPrices and the id maps,
     * then starts asynchronous setup; RestorePurchases does nothing until the helper reports setup
     * done.
     */
    public InAppPurchases()
    {
        base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAlRW8ypfIJt7uCGgsnU+xxLM8FD3v6nQduVTyKL6R+7FZyOAr469qo/3u5SnkJooyLoOizlDH+CpmhM/roOUd2U+UkPXchbrFr6t5hunPAWrAkMOD5YcUzd4x+t8nfwJDR2EJao89rTOV1FwvkBsnrNTSb4slfEb3xSzhw4o9esUHvoNVOsMz0g2AXuuk/5LVnPBHIGH3S5Y1yJlPC39HvLauY757bkCzqRHGqmf9s294EgJvbV1dFDTXCoji+l0bhfsjheu9zdqUs1ebTF0uALb31zgC9D28M7mNARZ0jqoujTb3T2RS5wDYY7w55iBe9pHfAng8Qfyd+RgMoONZYQIDAQAB";

        mHelper = new IabHelper(GallaTiaOriginal._activity, base64EncodedPublicKey);

        mHelper.enableDebugLogging(false);


        USDPrices = new ConcurrentHashMap<>();


        // Must run before Buy, RestorePurchases or GetAllPrices read items, reverseItems or
        // prices.
        FillConstDict();
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
        {
            public void onIabSetupFinished(IabResult result)
            {
                if (!result.isSuccess())
                {
                    // Oh noes, there was a problem.
                }
            }
        });

    }

    /**
     * Queries owned purchases on the UI thread and replays each one to native code with status 4.
     * It reports status 2 when nothing owned matches a known SKU and status 1 when the query
     * fails, then calls callBackRestorePurchases with whether anything was found.
     */
    public static void RestorePurchases()
    {
        GallaTiaOriginal._activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {

                    if ((mHelper != null) && (mHelper.isSetupDone()))
                    {
                        IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener()
                        {
                            public void onQueryInventoryFinished(IabResult result, Inventory inv)
                            {
                                if (!result.isFailure()){
                                    Boolean checkSuccess = false;

                                    // Walks every known SKU rather than the inventory, so owned
                                    // products that are absent from items are ignored.
                                    for (String curr_item : items.values())
                                    {
                                        Purchase curr_pur = inv.getPurchase(curr_item);
                                        if (curr_pur != null)
                                        {
                                            // Every product except NO_ADS_ID is consumed so it can
                                            // be bought again; NO_ADS_ID stays owned and is
                                            // replayed on each restore.
                                            if (reverseItems.get(inv.getPurchase(curr_item).getSku()) != NO_ADS_ID) {
                                                mHelper.consumeAsync(inv.getPurchase(curr_item), null);
                                            }
                                            Log.i("BENZI","WTF? 2");

                                            callBackPurchaseSuccess(reverseItems.get(
                                                    curr_item), 4,curr_pur.getToken(),curr_pur.getSku());
                                            checkSuccess = true;
                                        }
                                    }

                                    if (!checkSuccess){
                                        Log.i("BENZI","WTF? 3");
                                        // Example: a user who owns nothing gets
                                        // callBackPurchaseSuccess(0, 2, "", "") and then
                                        // callBackRestorePurchases(false).
                                        callBackPurchaseSuccess(0, 2,"","");

                                    } else {
                                        Log.i("Benzi","WTF?");
                                    }
                                    callBackRestorePurchases(checkSuccess);
                                }
                                else
                                {
                                    Log.i("BENZI","WTF? 1");
                                    callBackPurchaseSuccess(0, 1,"","");
                                    callBackRestorePurchases(false);
                                }
                            }
                        };
                        // The listener runs when the query completes; an exception while starting
                        // the query is only logged, and then native code gets no callback at all.
                        mHelper.queryInventoryAsync(mGotInventoryListener);
                    }
                }
                catch (Exception e)
                {
                    Log.d("RestorePurchases","exception on RestorePurchases");
                }
            }
        });
    }

    /**
     * Accepts a purchase only when its payload equals the fixed string that Buy sends, so the two
     * literals must stay identical.
     */
    static boolean verifyDeveloperPayload(Purchase p)
    {
        String payload = p.getDeveloperPayload();

        boolean res = payload.equals("Z8khQdF7KxDr8jCJ");

        return res;

    }

    /**
     * Fills both directions of the id/SKU mapping; id 17 uses whatever string the starter-pack
     * resource holds, and both maps must agree entry by entry.
     */
    private void FillConstDict()
    {
        items = new ConcurrentHashMap<Integer, String>();
        items.put(NO_ADS_ID, "bubble.original.premium");
        items.put(9, "xs_coinpack");
        items.put(10, "small_coinpack");
        items.put(11, "medium_coinpack");
        items.put(12, "large_coinpack");
        items.put(13, "xl_coinpack");
        items.put(17, starter_pack_discount_id);
        items.put(23, "xxl_coinpack");
        items.put(ARCEDXTRAMOVES, "arcextramoves");
        items.put(STARTER_PACK_SALE, "starterpack_sale");
        items.put(MEGA_SALE_1, "mega_sale1");
        items.put(MEGA_SALE_2, "mega_sale2");
        items.put(EXCLUSIVE_SALE_1, "exclusive_sale1");
        items.put(EXCLUSIVE_SALE_2, "exclusive_sale2");
        items.put(EXCLUSIVE_SALE_3, "exclusive_sale3");
        items.put(CHALLENGE_XSMALL, "challenge_xsmall");
        items.put(CHALLENGE_SMALL, "challenge_small");
        items.put(CHALLENGE_BIG, "challenge_big");
        items.put(CHALLENGE_XBIG, "challenge_xbig");


        reverseItems = new ConcurrentHashMap<String, Integer>();
        reverseItems.put("bubble.original.premium", NO_ADS_ID);
        reverseItems.put("xs_coinpack", 9);
        reverseItems.put("small_coinpack", 10);
        reverseItems.put("medium_coinpack", 11);
        reverseItems.put("large_coinpack", 12);
        reverseItems.put("xl_coinpack", 13);
        reverseItems.put(starter_pack_discount_id, 17);
        reverseItems.put("xxl_coinpack", 23);
        reverseItems.put("arcextramoves", ARCEDXTRAMOVES);
        reverseItems.put("starterpack_sale", STARTER_PACK_SALE);
        reverseItems.put("mega_sale1", MEGA_SALE_1);
        reverseItems.put("mega_sale2", MEGA_SALE_2);
        reverseItems.put("exclusive_sale1",EXCLUSIVE_SALE_1);
        reverseItems.put("exclusive_sale2",EXCLUSIVE_SALE_2);
        reverseItems.put("exclusive_sale3",EXCLUSIVE_SALE_3);
        reverseItems.put("challenge_xsmall",CHALLENGE_XSMALL);
        reverseItems.put("challenge_small", CHALLENGE_SMALL);
        reverseItems.put("challenge_big",CHALLENGE_BIG);
        reverseItems.put("challenge_xbig", CHALLENGE_XBIG);

        // Starts empty and is filled by GetAllPrices.
        prices = new ConcurrentHashMap<Integer, String>();
    }

    /**
     * Starts the purchase flow for a game item id on the UI thread; the result arrives in
     * mPurchaseFinishedListener under RC_REQUEST. An IllegalStateException from the helper is
     * swallowed, so native code gets no callback for that attempt.
     */
    public static void Buy(final int item)
    {
        GallaTiaOriginal._activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                String payload = "Z8khQdF7KxDr8jCJ";
                if (mHelper != null)
                {
                    try
                    {
                        CrossPromotion.nativeOpened();

                        mHelper.launchPurchaseFlow(GallaTiaOriginal._activity, items.get(item), RC_REQUEST,
                                mPurchaseFinishedListener, payload);
                    } catch (IllegalStateException illegalExc)
                    {
                        //it happens
                    }
                }
            }
        });
    }

    /**
     * Instance wrappers that post the native callbacks to the UI thread; the static listeners call
     * the natives directly inside their own posted runnables.
     */
    public void CallBackPurchaseSuccess(final int prod, final int status, final String token, final String sku)
    {
        GallaTiaOriginal._activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.i("BENZI","WTF? 11");
                callBackPurchaseSuccess(prod, status,token,sku);
            }
        });
    }

    public void CallBackPurchaseFailed()
    {
        GallaTiaOriginal._activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                callBackPurchaseFailed();
            }
        });
    }

    /**
     * Maps a purchase result to a native status, with each branch posting to the UI thread. A
     * failure gives status 2 for response -1005 and status 1 otherwise, a payload mismatch gives
     * 2, and a verified known SKU gives 3 with its id, token and SKU. A verified SKU that is
     * absent from items gets no callback.
     */
    static IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener()
    {
        public void onIabPurchaseFinished(IabResult result, final Purchase purchase)
        {

            if (result.isFailure())
            {
                GallaTiaOriginal._activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                   if (result.getResponse() == -1005){
                        Log.i("BENZI","WTF? 4");
                        callBackPurchaseSuccess(0, 2,"","");

                    } else {
                        Log.i("BENZI","WTF? 5");
                        callBackPurchaseSuccess(0, 1,"","");
                        // Only the non -1005 failure branch calls flagEndAsync on the helper.
                        mHelper.flagEndAsync();
                   }
                    }
                });
                // Handle error



                return;
            }
            else if (!verifyDeveloperPayload(purchase))
            {
                GallaTiaOriginal._activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Log.i("BENZI","WTF? 6");

                    callBackPurchaseSuccess(0, 2,"","");
                    }
                });
                return;
            } else if (items.containsValue(purchase.getSku()))
            {
                GallaTiaOriginal._activity.runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        Log.i("BENZI", "WTF? 7");
                        callBackPurchaseSuccess(reverseItems.get(
                                purchase.getSku()), 3,purchase.getToken(),purchase.getSku());
                        // The native callback runs before consumption is started; NO_ADS_ID is
                        // kept owned, as in RestorePurchases.
                        if (reverseItems.get(purchase.getSku()) != NO_ADS_ID) {
                            mHelper.consumeAsync(purchase, null);
                        }
                        // Appends the item and its purchase time to the persistent log in
                        // SharedPreferences.
                        AddItemToLog(reverseItems.get(
                                purchase.getSku()), purchase.getPurchaseTime());
                        try
                        {
                            // Analytics is sent only when GetAllPrices has already priced this
                            // SKU; while skuPrices is still null the lookup throws
                            // NullPointerException, which is caught, and analytics is skipped.
                            if (skuPrices.get(purchase.getSku()) != null)
                            {

                                price = skuPrices.get(purchase.getSku());
                                // The price is in local currency, for example 4.99 with
                                // current_currency EUR, and is not converted to USD.
                                Analytics.ecommerceTrans(purchase.getSku(),
                                                                price,
                                                                current_currency.get());

                                Analytics.ecommerceItem(purchase.getSku(),
                                                                     purchase.getSku(),
                                                                     "",
                                                                     price,
                                                                     1L,
                                                                     current_currency.get());

                                productId = purchase.getSku();
                                currentCurrency = current_currency.get();
                            }
                        } catch (NullPointerException e)
                        {

                            //it happens
                        }
                    }
                });

            }
        }
    };

    /**
     * Replaces skuPrices with an empty map, then on a worker thread asks the billing service for
     * details of every SKU in items and finally converts the prices to USD. Any exception is sent
     * to the analytics crash log and stops the fill at that point.
     */
    public void GetAllPrices()
    {

        skuPrices = new ConcurrentHashMap<String, Double>();

        Thread t = new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                ArrayList<String> skuList = new ArrayList<String>();
                for (Integer item : items.keySet())
                {
                    skuList.add(items.get(item));
                }
                Bundle querySkus = new Bundle();
                querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                try
                {


                    // A blocking binder call made on the worker thread; a null mService lands in
                    // the NullPointerException handler.
                    Bundle skuDetails = GallaTiaOriginal.mService.getSkuDetails(
                            3, GallaTiaOriginal._activity.getPackageName(), "inapp", querySkus
                    );

                    skuDetails.getString("INAPP_PURCHASE_DATA");

                    int response = skuDetails.getInt("RESPONSE_CODE");
                    // 0 = billing OK
                    if (response == 0)
                    {
                        // A nonzero response skips parsing, but ChangeToUSD is still called
                        // afterwards.
                        ArrayList<String> responseList
                                = skuDetails.getStringArrayList("DETAILS_LIST");
                        for (String thisResponse : responseList)
                        {
                            try
                            {
                                JSONObject object = new JSONObject(thisResponse);
                                Log.i("benzi", "benzi object " + object.toString());
                                String productId = object.getString("productId");

                                String price = object.getString("price");


                                // The key comes from reverseItems; a product id missing there
                                // gives a null key, which ConcurrentHashMap rejects with
                                // NullPointerException, ending the whole loop.
                                prices.put(reverseItems.get(productId), price);

                                // Example: price_amount_micros "4990000" becomes 4.99.
                                double price_d = Long.parseLong(object.getString("price_amount_micros")) / 1E06;
                                skuPrices.put(productId, price_d);
                                if(!has_currency.get())
                                {
                                    current_currency.set(object.getString("price_currency_code"));
                                    has_currency.set(true);
                                }
                            } catch (JSONException e)
                            {
                                e.printStackTrace();
                            }


                        }
                    }

                    ChangeToUSD();
                } catch (NullPointerException e) {
                    Analytics.crashlyticsLog("InAppPurchases::GetAllPrices NullPointerException: " + e.toString());
                } catch (RemoteException re) {
                    Analytics.crashlyticsLog("InAppPurchases::GetAllPrices RemoteException: " + re.toString());
                }
                catch (java.lang.Exception exc) {
                    Analytics.crashlyticsLog("InAppPurchases::GetAllPrices Exception: " + exc.toString());
                }
            }
        });
        t.setName("Thread-GetAllPrices");
        t.start();

    }

    /**
     * Returns the store-formatted price for an item id, or an empty string for an unlisted id or
     * before prices are loaded.
     */
    public static String GetLocalePrice(int item)
    {
        if (prices.containsKey(item))
        {
            return prices.get(item);
        }
        else
        {
            return "";
        }
    }

    /**
     * Looks up the numeric local price through the item's SKU and returns 0 when the SKU has no
     * price; GetAllPrices must have run first, since skuPrices is null until then.
     */
    public static double GetLocalePriceWithoutCurrency(int item)
    {
        String productName = items.get(item);
        if (skuPrices.containsKey(productName))
        {
            return skuPrices.get(productName).doubleValue();
        }
        else
        {
            return 0;
        }
    }

    public static void SetValuesFirebase()
    {
    }

    /**
     * These getters return the starter-pack resource values that were read at class load.
     */
    public static int GetStPackCoinsAmount() {
        return starter_pack_coins_amount;
    }

    public static int GetStPackPercentage() {
        return starter_pack_discount_percentage;
    }

    public static int GetStPackTiming() {
        return starter_pack_timing;
    }

    /**
     * Appends one record as Item_Id_n and Purchase_Time_n, where n is the current Items_count,
     * then increments the count. Example: with Items_count 2 it writes Item_Id_2 and
     * Purchase_Time_2 and stores 3. commit writes synchronously, so the calling UI thread waits
     * for storage.
     */
    public static void AddItemToLog(Integer Item_Id, long PurchaseTime)
    {
        Log.i("Benzi", "AddItemToLog item_id:"+Item_Id+" PurchaseTime:"+PurchaseTime);
        SharedPreferences sharedPref = GallaTiaOriginal._activity.getSharedPreferences("Purchases_Log", Context.MODE_PRIVATE);
        int items_count = sharedPref.getInt("Items_count",0);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt("Item_Id_" + items_count, Item_Id);
        editor.putLong("Purchase_Time_" + items_count, PurchaseTime);

        editor.putInt("Items_count", items_count+1);
        editor.commit();
    }

    /**
     * Logs records 0 to Items_count-1 and skips any whose id reads as 0, which is the default for
     * a missing key.
     */
    public static void ShowItemsLog()
    {
        SharedPreferences sharedPref = GallaTiaOriginal._activity.getSharedPreferences("Purchases_Log", Context.MODE_PRIVATE);
        int items_count = sharedPref.getInt("Items_count",0);
        Log.i("Benzi", "ShowItemsLog items_count:"+items_count);
        for(int i = 0; i < items_count; i++)
        {
            int item_id = sharedPref.getInt("Item_Id_" + i, 0);
            if(item_id != 0)
            {
                long purchase_time = sharedPref.getLong("Purchase_Time_" + i, 0);
                Log.i("Benzi", "ShowItemsLog item_id_" + i + ":" + item_id +" PurchaseTime_" + i + ":" + purchase_time);
            }
        }
    }

    /**
     * Returns the USD price for an item id, or 0 while USDPrices is empty; a SKU missing from the
     * map throws on unboxing, and the catch also returns 0.
     */
    public static double GetUSDPrice(int coin_id)
    {
        try {
            Log.i("Benzi", "GetUSDPrice coin_id:" + coin_id + " USDPrices.size():" + USDPrices.size());
            if(USDPrices.size() > 0) {
                double value = USDPrices.get(items.get(coin_id));
                Log.i("Benzi", "GetUSDPrice value" + value);
                return value;
            }
            else
            {
                return 0;
            }
        } catch (Exception e)
        { return 0; }
    }


    /**
     * Rebuilds USDPrices. For USD it copies skuPrices at rate 1.0 immediately; otherwise it starts
     * LongOperation, and the map stays empty until that task's onPostExecute runs.
     */
    public void ChangeToUSD(){
        USDPrices.clear();
        try {
            if (!(current_currency.get().equals("USD"))) {
                (new LongOperation()).execute("");
            }
            else
            {
                ConvertedRateToUSD.set(1.0);
                for (String item : skuPrices.keySet()) {
                    Log.i("Benzi", "ChangeToUSD item : " + item + " skuPrices: " + skuPrices);
                    Log.i("Benzi", "ChangeToUSD skuPrices.get(item) : " + String.valueOf(skuPrices.get(item)));
                    Double res = ConvertedRateToUSD.get() * skuPrices.get(item);
                    Log.i("Benzi", "ChangeToUSD res : " + res);
                    USDPrices.put(item, res);
                    Log.i("Benzi", "ChangeToUSD USDPrices : " + USDPrices);
                }

            }
        }
        catch (Exception e)
        {
            // The rate is marked 0.0, and USDPrices keeps only the entries put before the
            // exception.
            ConvertedRateToUSD.set(0.0);
        }


    }

    /**
     * Fetches a USD pair rate over HTTP in doInBackground and applies it in onPostExecute. After
     * any network error doInBackground returns "0.0", which fails JSON parsing, so the rate is set
     * to 0.0.
     */
    public class LongOperation extends AsyncTask<String, Void, String>
    {

        @Override
        protected String doInBackground(String... params)
        {
            String result = "";
            try
            {
                Log.i("Benzi","ChangeToUSD before url"+result);
                // The base address can be overridden with the exchange.url system property; the
                // path is pair, key, USD, then the currency.
                URL con = new URL(System.getProperty("exchange.url", "https://v3.exchangerate-api.com")+"/pair/"+exchangeServerKey + "/" + "USD" + "/" + current_currency);
                Log.i("Benzi","ChangeToUSD after url "+con.getHost());
                BufferedReader in = new BufferedReader(
                        new InputStreamReader(con.openStream()));
                Log.i("Benzi","ChangeToUSD after reader"+in);
                // Only the first line of the response is read, so the whole JSON must arrive on
                // that line.
                result = in.readLine();
                Log.i("Benzi","ChangeToUSD after result "+result);
                in.close();
                return result;
            }
            catch (MalformedURLException mue) {
                Log.i("ChangeToUSD", "throw MalformedURLException :" + mue.toString());
            } catch (IOException ioe) {
                Log.i("ChangeToUSD", "throw IOException :" + ioe.toString());
            } catch (java.lang.Exception exc) {
                Log.i("ChangeToUSD", "throw Exception :" + exc.toString());
            }
            Log.i("Benzi","ChangeToUSD result" + result);
            return "0.0";
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i("Benzi","ChangeToUSD result : "+result);
            try {
                JSONObject json = new JSONObject(result);
                // Any result other than success leaves both rates unchanged and USDPrices empty.
                if (json.getString("result").equals("success")) {
                    // Either direction of the pair is normalized. Example: from USD with rate 3.5
                    // sets exchangeRate 3.5 and ConvertedRateToUSD about 0.2857, so a local 7.00
                    // becomes 2.00 USD; otherwise a rate of 0.25 sets exchangeRate 4 and
                    // ConvertedRateToUSD 0.25.
                    if (json.getString("from").equalsIgnoreCase("USD")) {
                        Double _USAToLocalExchangeRate = json.getDouble("rate");
                        exchangeRate.set(_USAToLocalExchangeRate);
                        ConvertedRateToUSD.set(1 / _USAToLocalExchangeRate);
                    } else {
                        Double _LocalToUSAExchangeRate = json.getDouble("rate");
                        exchangeRate.set(1/_LocalToUSAExchangeRate);
                        ConvertedRateToUSD.set(_LocalToUSAExchangeRate);
                    }
                    for(String item : skuPrices.keySet()) {
                        Log.i("Benzi", "ChangeToUSD item : " + item + " skuPrices: " + skuPrices);
                        Log.i("Benzi", "ChangeToUSD skuPrices.get(item) : " + String.valueOf(skuPrices.get(item)));
                        Double res = ConvertedRateToUSD.get() * skuPrices.get(item);
                        Log.i("Benzi", "ChangeToUSD res : " + res);
                        USDPrices.put(item, res);
                        Log.i("Benzi", "ChangeToUSD USDPrices : " + USDPrices);
                    }

                }
            } catch (JSONException e) {
                ConvertedRateToUSD.set(0.0);
            } catch (java.lang.Exception exc) {
                ConvertedRateToUSD.set(0.0);
            }
            super.onPostExecute(result);
        }

        @Override
        protected void onPreExecute() {}

        @Override
        protected void onProgressUpdate(Void... values) {}
    }

    /**
     * Empty until GetAllPrices reads a currency code.
     */
    public static String GetCurrency()
    {
        return current_currency.get();
    }

    /**
     * Local units per USD; it stays 1.0 until a non-USD rate is fetched.
     */
    public static double GetExchangeRate()
    {
        return exchangeRate.get();
    }


}
