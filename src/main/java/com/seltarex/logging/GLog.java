/*
 * Drops verbose and error log calls while one static flag is off, and that flag is shared by every
 * caller in the process.
 */
package com.seltarex.logging;

import android.util.Log;

/**
 * Thin wrapper around android.util.Log that writes only while logging is enabled.
 */
public class GLog {
	
	/**
	 * Off by default, so nothing is written until setLoggingEnabled(true) runs.
	 */
	private static boolean loggingEnabled = false;
	
	public static void setLoggingEnabled(boolean enabled) {
		loggingEnabled = enabled;
	}
	
	public static boolean isLoggingEnabled() {
		return loggingEnabled;
	}
	
	public static void v(String tag, String msg) {
		if(loggingEnabled)
			Log.v(tag, msg);
	}
	
	public static void v(String tag, String msg, Throwable t) {
		if(loggingEnabled)
			Log.v(tag, msg, t);
	}
	
	public static void e(String tag, String msg) {
		if(loggingEnabled)
			Log.e(tag, msg);
	}
	
	public static void e(String tag, String msg, Throwable t) {
		if(loggingEnabled)
			Log.e(tag, msg, t);
	}
}
