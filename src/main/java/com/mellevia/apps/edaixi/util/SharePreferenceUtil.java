/*
 * Wraps one private SharedPreferences file chosen by name; getInstance builds a new wrapper on
 * every call, and each setter writes one key with commit, which saves synchronously before
 * returning.
 */
package com.mellevia.apps.edaixi.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 读写指定名称的 SharedPreferences
 * */
public class SharePreferenceUtil {
	private SharedPreferences sp;

	private SharePreferenceUtil(Context context, String name) {
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static SharePreferenceUtil getInstance(Context context, String name) {
		return new SharePreferenceUtil(context, name);
	}

	public boolean getBoolean(String key, boolean defValue) {
		// Getters return defValue when the key is absent; a key stored with another type makes
		// SharedPreferences throw ClassCastException.
		return sp.getBoolean(key, defValue);
	}

	public void setBoolean(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public void setInt(String key, int value) {
		sp.edit().putInt(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public void setString(String key, String value) {
		sp.edit().putString(key, value).commit();
	}
}
