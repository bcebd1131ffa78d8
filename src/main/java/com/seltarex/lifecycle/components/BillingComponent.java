package com.seltarex.lifecycle.components;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.seltarex.billingv3.util.IabHelper;
import com.seltarex.billingv3.util.IabResult;
import com.seltarex.billingv3.util.Inventory;
import com.seltarex.billingv3.util.Purchase;
import com.seltarex.lifecycle.LifecycleComponent;
import com.seltarex.lifecycle.LifecycleState;
import com.seltarex.logging.GLog;

import java.util.List;

/**
 * Billing flow. Setup queries the inventory and consumes every owned purchase. A new purchase goes
 * to transmitToServer, and only its callback triggers consumption, reported through
 * onItemConsumed.
 */
public abstract class BillingComponent implements LifecycleComponent,
		IabHelper.OnIabSetupFinishedListener, IabHelper.OnConsumeFinishedListener,
		IabHelper.OnIabPurchaseFinishedListener, IabHelper.QueryInventoryFinishedListener {

	protected final String tag = getClass().getSimpleName();
	/**
	 * Passed to launchPurchaseFlow and matched again in handleActivityResult.
	 */
	private static final int REQUEST_CODE = 10001;
	private IabHelper helper;
	private String publicKey;
	private BillingListener listener;

	public interface BillingListener {

		/**
		 * Called if it is not possible to process Inapp Billing Requests
		 */
		void onBillingNotSupported();

		/**
		 * Called if the user canceled a request
		 */
		void onUserCanceled();

		/**
		 * Called if an error occured while accessing google play
		 */
		void onErrorOccured(int errorCode);

		/**
		 * Called if an item was consumed and can be purchased again
		 */
		void onItemConsumed(String sku);
	}

	public interface Callback {

		/**
		 * Called if a purchase is succesfully send to the server
		 */
		void onSucceeded(Purchase purchase);
	}

	/**
	 * Constructor
	 * 
	 * @param publicKey
	 *            the public encryption key needed by the security system of
	 *            Google
	 */
	public BillingComponent(String publicKey) {
		GLog.v(tag, "\tConstructor");
		this.publicKey = publicKey;
	}

	/**
	 * Creates the billing helper and starts its setup
	 * 
	 * @param activity
	 *            the launching activity instance
	 */
	private void init(Activity activity) {
		GLog.v(tag, "\tinit");
		this.helper = new IabHelper(activity, this.publicKey);
		this.helper.enableDebugLogging(GLog.isLoggingEnabled(), this.tag);
		this.helper.startSetup(this);
	}

	/**
	 * Launches an item at store
	 * 
	 * @param activity
	 *            the current visible activity
	 * @param sku
	 *            identifier of the item to launch
	 */
	public void launchItemAtStore(Activity activity, String sku) {
		GLog.v(tag, "\tlaunchItemAtStore sku: " + sku);
		try {
			// Any exception, including one from a null helper before the first state event, is
			// only logged and the listener is not told.
			this.helper.launchPurchaseFlow(activity, sku, REQUEST_CODE, this);
		} catch (Exception e) {
			GLog.e(tag, "\tlaunchItemAtStore", e);
		}
	}

	/**
	 * Setter of the Listener that will be informed about billing events
	 * 
	 * @param listener
	 *            a BillingListener
	 */
	public void setBillingListener(BillingListener listener) {
		GLog.v(tag, "\tsetBillingListener");
		this.listener = listener;
	}

	@Override
	public void onActivityStateChanged(Activity activity,
			LifecycleState newState) {
		GLog.v(tag, "\tonActivityStateChanged newState: " + newState);
		switch (newState) {
		case CREATE:
		case START:
		case RESUME:
		case RESTART:
			// The helper is created once. After DESTROY it is rebuilt only if another start-type
			// event arrives.
			if (helper == null)
				init(activity);
			break;
		case DESTROY:
			if (helper != null)
				helper.dispose();
			// Reset even when already null, so a later event sets billing up afresh.
			helper = null;
			break;
		case STOP:
			break;
		case PAUSE:
			break;
		}
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		GLog.v(tag, "\tonActivityResult requestCode: " + requestCode
				+ ", resultCode: " + resultCode);
		// Returning true stops the activity from offering this result to other components or to
		// super.
		return helper.handleActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onIabSetupFinished(IabResult result) {
		GLog.v(tag, "\tonIabSetupFinished isSuccess: " + result.isSuccess());
		// On failure the inventory is not queried and no purchase can be consumed until the helper
		// is set up again.
		if (!result.isSuccess()) {
			GLog.e(tag, "onIabSetupFinished failed");
			if (this.listener != null)
				this.listener.onBillingNotSupported();
			return;
		}
		this.helper.queryInventoryAsync(this);
	}

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inv) {
		GLog.v(tag, "\tonQueryInventoryFinished isSuccess: "
				+ result.isSuccess());
		// A failed query is only logged and the listener is not told.
		if (!result.isSuccess()) {
			GLog.e(tag, "onQueryInventoryFinished failed");
			return;
		}
		GLog.v(tag, "\townedSkus: " + TextUtils.join("", inv.getAllOwnedSkus()));
		List<Purchase> purchases = inv.getAllPurchases();
		// Purchases owned at setup are consumed directly, without transmitToServer. Each success
		// is reported through onItemConsumed.
		for (Purchase purchase : purchases) {
			GLog.v(tag, "\tpurchase sku: " + purchase.getSku());
			this.helper.consumeAsync(purchase, this);
		}
	}

	/**
	 * Function to transmit a purchase to the own server
	 * 
	 * @param purchase
	 *            the purchase which should be transmitted
	 * @param callback
	 *            the callback which should be called if the transmission was
	 *            successful
	 */
	protected abstract void transmitToServer(Purchase purchase,
			Callback callback);

	/**
	 * Consumption waits for the server confirmation. If onSucceeded never runs, or runs after
	 * DESTROY has dropped the helper, the purchase stays owned and is consumed at the next
	 * inventory query.
	 */
	Callback transmitionCallback = new Callback() {

		@Override
		public void onSucceeded(Purchase purchase) {
			GLog.v(tag, "\ttransmitionCallback onSucceeded sku: "
					+ purchase.getSku());
			if (BillingComponent.this.helper != null)
				BillingComponent.this.helper.consumeAsync(purchase,
						BillingComponent.this);
		}
	};

	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		GLog.v(tag, "\tonIabPurchasesFinished succeeded? " + result.isSuccess());
		if (result.isSuccess()) {
			GLog.v(tag, "\tonIabPurchaseFinishedc sku: " + purchase.getSku());
			transmitToServer(purchase, this.transmitionCallback);
		} else {
			if (this.listener != null) {
				switch (result.getResponse()) {
				// user cancelled the purchase flow
				case -1005:
					this.listener.onUserCanceled();
					break;
				default:
					// Any other failure code is passed through unchanged.
					this.listener.onErrorOccured(result.getResponse());
					break;
				}
			}
		}
	}

	@Override
	public void onConsumeFinished(Purchase purchase, IabResult result) {
		GLog.v(tag, "\tonConsumeFinished succeeded? " + result.isSuccess()
				+ ", sku: " + purchase.getSku());
		// A failed consumption is ignored, so the item stays owned and cannot be bought again yet.
		if (result.isSuccess()) {
			if (this.listener != null)
				this.listener.onItemConsumed(purchase.getSku());
		}
	}
}
