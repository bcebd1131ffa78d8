package de.raltatia.whatsinthefoto.cps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.seltarex.system.Device;

import de.raltatia.whatsinthefoto.en.R;
import de.raltatia.whatsinthefoto.server.PromotionService;

/**
 * Asks the promotion service for an app and offers it in a dialog. The dialogs show over the
 * activity of the latest getInstance call.
 */
public class CPSManager {

	private static CPSManager INSTANCE;
	private Activity activity;
	private RequestTask pendingRequest;
	private CPSApp canceledApp;

	public static CPSManager getInstance(Context c) {
		if (INSTANCE == null)
			INSTANCE = new CPSManager();
		INSTANCE.activity = (Activity) c;
		return INSTANCE;
	}

	public void requestAndShowCPSAppDialog() {
		pendingRequest = new RequestTask();
		pendingRequest.execute(activity.getPackageName());
	}

	/**
	 * Stops a pending request from showing; its offer is kept as canceled.
	 */
	public void cancel() {
		if (pendingRequest != null)
			pendingRequest.cancel(false);
		pendingRequest = null;
	}

	/**
	 * Shows the offer of the last canceled request, once.
	 */
	public void showCanceledCPSAppDialog() {
		if (canceledApp != null)
			showCPSAppDialog(canceledApp);
		canceledApp = null;
	}

	private void showCPSAppDialog(final CPSApp app) {
		final Activity a = activity;
		new AlertDialog.Builder(a)
				.setTitle(R.string.cpsTitle)
				.setMessage(a.getString(R.string.cpsMessage, app.name))
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Device.showAppInStore(a, app.packageName);
					}
				})
				.setNegativeButton(R.string.no, null)
				.show();
	}

	private static class CPSApp {
		String name;
		String packageName;
	}

	private class RequestTask extends AsyncTask<String, Void, CPSApp> {
		@Override
		protected CPSApp doInBackground(String... packageName) {
			return new Gson().fromJson(PromotionService.requestApp(packageName[0]), CPSApp.class);
		}

		@Override
		protected void onPostExecute(CPSApp app) {
			pendingRequest = null;
			showCPSAppDialog(app);
		}

		@Override
		protected void onCancelled(CPSApp app) {
			canceledApp = app;
		}
	}
}
