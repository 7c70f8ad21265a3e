package in.app.billing;

import android.content.Context;

/**
 * The game's billing helper whose inventory query answers with given purchases, as if they had
 * passed the signature check: restore tests begin behind that check.
 */
public class OwnedPurchasesHelper extends IabHelper {
    private final IabResult mResult;
    private final Inventory mInventory = new Inventory();

    public OwnedPurchasesHelper(Context context, IabResult result, Purchase... owned) {
        super(context, "");
        mResult = result;
        for (Purchase p : owned) {
            mInventory.addPurchase(p);
        }
        startSetup(null);
    }

    @Override
    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        listener.onQueryInventoryFinished(mResult, mInventory);
    }
}
