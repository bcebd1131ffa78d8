/*
 * Counts solved riddles in its own storage and, from the fifth solve on, asks the player to rate
 * the app in a dialog that this class also answers. A counter and a permission flag are kept under
 * fixed keys. Rating or declining clears the permission for good, while "later" resets the counter
 * so that four more solves pass before the next prompt.
 */
package de.raltatia.whatsinthefoto.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.seltarex.controller.Storage;
import com.seltarex.system.Device;

import de.raltatia.whatsinthefoto.activity.Main;
import de.raltatia.whatsinthefoto.en.R;
import de.raltatia.whatsinthefoto.util.Jumper;

public class Appirator extends Storage implements DialogInterface.OnClickListener{
	protected final String tag = getClass().getSimpleName();

	private static final String KEY_COUNT = "count";
	private static final String KEY_PERMISSION = "permission";

	private Context context;

	public Appirator(Context context) {
		super(context, "appirator");

		this.context = context;

		// Seeds the counter only on first use, so later constructions keep the stored progress.
		if (!hasEntry(KEY_COUNT)) {
			storeLong(KEY_COUNT, 0);
		}

	}

	public void onRiddleSolved(){
		long count = receiveLong(KEY_COUNT);
		// Example: starting from 0, solves one to four raise the count to 4; the fifth solve finds
		// 4 and shows the dialog if permission is unset or true.
		if (count < 4) {
			++count;
			storeLong(KEY_COUNT, count);
		} else if (receiveBoolean(KEY_PERMISSION, true)) {
			showDialog();
		}
	}

	private void showDialog() {
		new AlertDialog.Builder(context)
			.setTitle(R.string.APPIRATER_MESSAGE_TITLE)
			.setMessage(R.string.APPIRATER_MESSAGE)
			.setPositiveButton(R.string.APPIRATER_RATE_BUTTON, this)
			.setNeutralButton(R.string.APPIRATER_RATE_LATER, this)
			.setNegativeButton(R.string.APPIRATER_CANCEL_BUTTON, this)
			.setCancelable(false)
			.create()
			.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SoundManager.getInstance(context).click();
		switch (which) {
			case DialogInterface.BUTTON_POSITIVE:
				GameStateManager.getInstance(context).addCoins(150);
				storeBoolean(KEY_PERMISSION, false);
				dialog.dismiss();
				// Returns to Main before opening the store page; the cast requires the context to
				// be an Activity.
				new Jumper().from((Activity) context).to(Main.class).jump();
				Device.showAppInStore(context, context.getPackageName());
				break;

			case DialogInterface.BUTTON_NEGATIVE:
				storeBoolean(KEY_PERMISSION, false);
				dialog.dismiss();
				break;

			case DialogInterface.BUTTON_NEUTRAL:
				storeLong(KEY_COUNT, 0);
				dialog.dismiss();
				break;
		}
	}
}
