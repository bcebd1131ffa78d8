package com.seltarex.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named private SharedPreferences file. Writes are committed, so a new Storage of the same name
 * reads them at once.
 */
public class Storage {
	
	private SharedPreferences preferences;
	
	public Storage(Context context, String name) {
		this.preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
	public boolean receiveBoolean(String key, boolean defaultValue) {
		return preferences.getBoolean(key, defaultValue);
	}
	
	public void storeBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
	
	/**
	 * @return the stored value, or null when absent
	 */
	public String receiveString(String key) {
		return preferences.getString(key, null);
	}
	
	public void storeString(String key, String value) {
		preferences.edit().putString(key, value).commit();
	}
	
	/**
	 * @return the stored value, or 0 when absent
	 */
	public long receiveLong(String key) {
		return preferences.getLong(key, 0);
	}
	
	public void storeLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}
	
	public boolean hasEntry(String key) {
		return preferences.contains(key);
	}
}
