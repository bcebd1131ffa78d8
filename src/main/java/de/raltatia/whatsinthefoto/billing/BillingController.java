package de.raltatia.whatsinthefoto.billing;

import android.app.Activity;
import android.os.AsyncTask;

import com.seltarex.billingv3.util.Purchase;
import com.seltarex.lifecycle.LifecycleState;
import com.seltarex.lifecycle.components.BillingComponent;

import de.raltatia.whatsinthefoto.WhatsInTheFoto;
import de.raltatia.whatsinthefoto.server.PurchaseServer;

/**
 * The Shop's billing: a paid purchase goes to the game's server, and once the server confirms it
 * the purchase is consumed and credited.
 */
public class BillingController extends BillingComponent {

	// For publishing: the store's public key of the app.
	public static final String PUBLIC_KEY = "YOUR_STORE_PUBLIC_KEY";

	private WhatsInTheFoto app;

	public BillingController() {
		super(PUBLIC_KEY);
	}

	@Override
	public void onActivityStateChanged(Activity activity, LifecycleState newState) {
		app = (WhatsInTheFoto) activity.getApplication();
		super.onActivityStateChanged(activity, newState);
	}

	/**
	 * Sends the purchase with the device id off the UI thread; the callback runs on the UI thread
	 * once the server has confirmed it.
	 */
	@Override
	protected void transmitToServer(final Purchase purchase, final Callback callback) {
		final String deviceId = app.getDeviceId_2();
		new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {
				return PurchaseServer.transmit(deviceId, purchase.getSku());
			}

			@Override
			protected void onPostExecute(Boolean confirmed) {
				if (confirmed)
					callback.onSucceeded(purchase);
			}
		}.execute();
	}
}
