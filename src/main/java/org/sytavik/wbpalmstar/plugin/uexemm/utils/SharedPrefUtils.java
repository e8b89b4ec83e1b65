/*
 * Get and put helpers for booleans and strings, each addressed by a file name and key in the app's
 * private SharedPreferences. Every put calls commit, which writes to disk before returning, so a
 * put made on the main thread waits for that write.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the app's private SharedPreferences, by file name and key.
 */
public class SharedPrefUtils {
	private static SharedPreferences sp(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public static boolean getBoolean(Context context, String name, String key, boolean defValue) {
		// defValue is returned when the key is absent.
		return sp(context, name).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String name, String key, boolean value) {
		sp(context, name).edit().putBoolean(key, value).commit();
	}

	public static String getString(Context context, String name, String key, String defValue) {
		return sp(context, name).getString(key, defValue);
	}

	public static void putString(Context context, String name, String key, String value) {
		sp(context, name).edit().putString(key, value).commit();
	}
}
