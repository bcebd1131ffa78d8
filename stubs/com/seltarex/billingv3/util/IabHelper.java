/*
 * Stand-in for the store's in-app billing helper. No store is reached: purchases are unpaid (the
 * flow ends as cancelled by the user) unless a test switched paying on. The owned purchases are
 * kept in memory for the whole process. Listeners are called directly on the calling thread.
 */
package com.seltarex.billingv3.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    private static final int RESPONSE_OK = 0;
    private static final int RESPONSE_ITEM_NOT_OWNED = 8;
    private static final int RESPONSE_USER_CANCELLED = -1005;

    /** Paid and not yet consumed purchases; the store account outlives a helper. */
    private static final List<Purchase> OWNED = new ArrayList<Purchase>();
    private static boolean purchasesPaid;

    private boolean debugLogging;
    private String debugTag;

    public IabHelper(Context context, String base64PublicKey) {
    }

    /**
     * For tests only: with true, purchase flows end paid and the item is then owned. Otherwise the
     * store answers unpaid, every purchase flow ending as cancelled by the user.
     */
    public static void setPurchasesPaid(boolean paid) {
        purchasesPaid = paid;
    }

    public void enableDebugLogging(boolean enable, String tag) {
        this.debugLogging = enable;
        this.debugTag = tag;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        logDebug("setup finished");
        listener.onIabSetupFinished(new IabResult(RESPONSE_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory(OWNED);
        logDebug("inventory queried: " + inventory.getAllOwnedSkus());
        listener.onQueryInventoryFinished(
                new IabResult(RESPONSE_OK, "Inventory refresh successful."), inventory);
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener) {
        if (!purchasesPaid) {
            logDebug("purchase of " + sku + " not paid");
            listener.onIabPurchaseFinished(
                    new IabResult(RESPONSE_USER_CANCELLED, "User canceled."), null);
            return;
        }
        Purchase purchase = new Purchase(sku);
        OWNED.add(purchase);
        logDebug("purchase of " + sku + " paid");
        listener.onIabPurchaseFinished(new IabResult(RESPONSE_OK, "Success"), purchase);
    }

    /** Always false: the purchase flow answers directly, so no activity result is pending. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        if (OWNED.remove(purchase)) {
            logDebug("consumed " + purchase.getSku());
            listener.onConsumeFinished(purchase,
                    new IabResult(RESPONSE_OK, "Successful consume of sku " + purchase.getSku()));
        } else {
            listener.onConsumeFinished(purchase,
                    new IabResult(RESPONSE_ITEM_NOT_OWNED, "Item not owned."));
        }
    }

    /** Nothing to release: no store connection is held. */
    public void dispose() {
    }

    private void logDebug(String message) {
        if (debugLogging) {
            Log.d(debugTag, message);
        }
    }
}
