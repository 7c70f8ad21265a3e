/*
 * Talks to the store's billing service through the IInAppBillingService binder. startSetup binds
 * the service and checks in-app support, and launchPurchaseFlow, queryInventoryAsync and
 * consumeAsync throw until that check has succeeded. A purchase spans two calls:
 * launchPurchaseFlow starts the store's buy screen and keeps the request code and listener, and
 * handleActivityResult, fed from the activity's onActivityResult, finishes it; mAsyncInProgress
 * lets only one flow be open at a time. Queries and consumes run on new threads and post their
 * listeners to the main thread through mHandler.
 */
package in.app.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * The game's helper over the store's in-app billing service (API version 3): binds the service,
 * starts purchase flows, reads their results, lists owned purchases and consumes them. Purchase
 * data is accepted only when its signature verifies against the app's public key.
 */
public class IabHelper {

    /**
     * The helper's own codes below are negative, which keeps them apart from the store's response
     * codes, which are zero or above.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_SETUP_FAILED = -1007;

    /**
     * Every call passes this item type, so subscriptions are never queried or bought here.
     */
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String TAG = "IabHelper";

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Bound to the main looper so results computed on background threads reach listeners on the UI
     * thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;
    private boolean mSetupDone = false;
    /**
     * Set while a purchase flow is open; only flagStartAsync sets it and flagEndAsync clears it.
     */
    private boolean mAsyncInProgress = false;
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * Request code of the current flow, compared in handleActivityResult; it keeps its last value
     * after the flow ends.
     */
    private int mRequestCode;
    /**
     * Listener of the open purchase flow; null means no flow is waiting for a result, which
     * handleActivityResult checks.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context is kept so the service binding does not hold on to an activity.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    public boolean isSetupDone() {
        return mSetupDone;
    }

    /**
     * Binds the store's billing service; the listener hears once the service is bound and in-app
     * billing is supported, or why not.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                mService = IInAppBillingService.Stub.asInterface(service);
                // Stays at the setup-failed code if the binder cannot be wrapped.
                int response = IABHELPER_SETUP_FAILED;
                try {
                    if (mService != null) {
                        // 3 is the billing API version, and every service call here uses it.
                        response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    }
                } catch (RemoteException e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                // Any response other than 0, including the helper's own negative codes, leaves
                // setup not done.
                mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
                if (listener != null) {
                    listener.onIabSetupFinished(new IabResult(response, mSetupDone ? "Setup successful." : "Billing unavailable."));
                }
            }
        };
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Naming the package makes the intent explicit, which bindService requires on newer
        // Android versions.
        serviceIntent.setPackage("com.android.vending");
        // Returns at once; the listener is called later from onServiceConnected, on the main
        // thread.
        mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    public void dispose() {
        // After this, every operation that checks mSetupDone throws until startSetup succeeds
        // again.
        mSetupDone = false;
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
            mServiceConn = null;
        }
        mService = null;
        mPurchaseListener = null;
    }

    /**
     * Asks the store for the buy screen of a sku and starts it for the request code; the result
     * comes back through handleActivityResult. Throws IllegalStateException before setup or while
     * another flow is open.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up.");
        }
        // Throws if a flow is already open, before anything is asked of the store.
        flagStartAsync();
        IabResult result;
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCode(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                result = new IabResult(response, "Unable to buy item");
            } else {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                mRequestCode = requestCode;
                // The request code and listener are stored before the screen starts, so
                // handleActivityResult can match the result and hand it to this listener.
                mPurchaseListener = listener;
                act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
                // The async flag stays set here; handleActivityResult clears it when the result
                // arrives.
                return;
            }
        } catch (IntentSender.SendIntentException e) {
            result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
        } catch (RemoteException e) {
            result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
        }
        // On every failure path the flag is cleared here and the listener hears at once, with no
        // purchase.
        flagEndAsync();
        if (listener != null) {
            listener.onIabPurchaseFinished(result, null);
        }
    }

    /**
     * Handles the result of the buy screen. Returns false when the request code is not the one of
     * the open purchase flow.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or results that arrive when no flow is open, are left
        // to the caller's own handling.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // The listener is taken and cleared first, so a second result with the same code returns
        // false.
        mPurchaseListener = null;
        flagEndAsync();

        IabResult result;
        Purchase purchase = null;
        // The checks run in this order: a cancel wins even without data; then missing data; then
        // any other non-OK result code. Only RESULT_OK with data reaches the store's response code
        // and the signature check.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        } else {
            int response = getResponseCode(data.getExtras());
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (response != BILLING_RESPONSE_RESULT_OK) {
                result = new IabResult(response, "Problem purchasing item.");
            } else if (!verifyPurchase(purchaseData, signature)) {
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
            } else {
                try {
                    purchase = new Purchase(purchaseData, signature);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        }
        logDebug(result.toString());
        // The listener is called on whichever thread delivered the activity result.
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    /**
     * Lists the owned purchases whose signatures verify; the listener is called on the main thread.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up.");
        }
        runInBackground("IabHelper-query", new Runnable() {
            @Override
            public void run() {
                // inv is filled in place, so if JSON parsing fails partway, the listener still
                // gets the purchases added before the failure.
                final Inventory inv = new Inventory();
                IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                try {
                    Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
                    int response = getResponseCode(owned);
                    // The two lists run in parallel: entry i of the data is signed by entry i of
                    // the signatures.
                    ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        result = new IabResult(response, "Error refreshing inventory.");
                    } else if (dataList == null || signatureList == null) {
                        result = new IabResult(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
                    } else {
                        for (int i = 0; i < dataList.size(); i++) {
                            if (verifyPurchase(dataList.get(i), signatureList.get(i))) {
                                inv.addPurchase(new Purchase(dataList.get(i), signatureList.get(i)));
                            } else {
                                // Unverified entries are skipped with a warning, so the result can
                                // be a success with fewer purchases than the store listed.
                                Log.w(TAG, "Purchase signature verification failed. Not adding item.");
                            }
                        }
                    }
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
                }
                final IabResult finalResult = result;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(finalResult, inv);
                    }
                });
            }
        });
    }

    /**
     * Consumes a purchase by its token on a background thread; the listener, if one is given,
     * hears on the main thread.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        if (!mSetupDone) {
            throw new IllegalStateException("IAB helper is not set up.");
        }
        runInBackground("IabHelper-consume", new Runnable() {
            @Override
            public void run() {
                IabResult result;
                try {
                    int response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
                    result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
                } catch (RemoteException e) {
                    result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.");
                }
                final IabResult finalResult = result;
                // With a null listener the outcome of the consume is not reported to anyone.
                if (listener != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onConsumeFinished(purchase, finalResult);
                        }
                    });
                }
            }
        });
    }

    void flagStartAsync() {
        // Only launchPurchaseFlow calls this; queries and consumes never set the flag, so they can
        // run while a flow is open.
        if (mAsyncInProgress) {
            throw new IllegalStateException("Can't start a purchase flow while another is in progress.");
        }
        mAsyncInProgress = true;
    }

    /**
     * Public, and any call to it lets a new flow start even while a result is still due.
     */
    public void flagEndAsync() {
        mAsyncInProgress = false;
    }

    /**
     * True only when the data is signed with the key that belongs to the app's public key.
     */
    private boolean verifyPurchase(String signedData, String signature) {
        // If any of the three inputs is empty, the check fails without trying to decode.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature) || TextUtils.isEmpty(mSignatureBase64)) {
            return false;
        }
        try {
            // The key is decoded from Base64 into X.509 form on every call.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT)));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.e(TAG, "Signature verification failed: " + e);
            return false;
        }
    }

    private static int getResponseCode(Bundle b) {
        // A null bundle, or one with no RESPONSE_CODE, is treated as OK.
        Object o = b == null ? null : b.get("RESPONSE_CODE");
        if (o == null) {
            return BILLING_RESPONSE_RESULT_OK;
        }
        // The code may arrive as an Integer or a Long, and a Long is narrowed to int; any other
        // type throws ClassCastException.
        return o instanceof Integer ? (Integer) o : (int) ((Long) o).longValue();
    }

    private static void runInBackground(String name, Runnable r) {
        // Each call starts a new thread; no pool is used.
        Thread t = new Thread(r);
        t.setName(name);
        t.start();
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }
}
