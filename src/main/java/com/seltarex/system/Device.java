package com.seltarex.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Device {
	
	/**
	 * Opens the store page of the package. Works from any context, as the intent starts a new task.
	 */
	public static void showAppInStore(Context context, String packageName) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
