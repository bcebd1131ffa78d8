package com.seltarex.system;

import android.content.Context;

public class Identifier {
	
	/**
	 * @return the id of the string resource of that name in the app's package
	 */
	public static int forString(Context context, String name) {
		return context.getResources().getIdentifier(name, "string", context.getPackageName());
	}
}
