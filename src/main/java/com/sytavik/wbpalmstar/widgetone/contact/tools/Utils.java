/*
 * Formats the current time as text and keeps one string in private shared preferences, where
 * getPerm reads back whatever setPerm last committed.
 */
package com.sytavik.wbpalmstar.widgetone.contact.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

	/**
	 * 得到当前时间
	 * 
	 * @param format
	 *            "yyyy-MM-dd  HH:mm:ss"
	 * @return 按 format 格式化的当前时间
	 */
	public static String getCurrentTime(String format) {
		Date date = new Date();
		// The pattern is interpreted with the device's default locale, so month and day names
		// follow the system language.
		SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
		String currentTime = sdf.format(date);
		return currentTime;
	}

	/**
	 * 按 "yyyy-MM-dd  HH:mm:ss" 格式得到当前时间
	 */
	public static String getCurrentTime() {
		return getCurrentTime("yyyy-MM-dd  HH:mm:ss");
	}

	/**
	 * KEY names the preferences file and VALUE names the single entry inside it.
	 */
	private static final String KEY = "com.sytavik.wbpalmstar.widgetone.contact.tools.key";
	private static final String VALUE = "com.sytavik.wbpalmstar.widgetone.contact.tools.value";
	
	public static String getPerm(Context mContext) {
		// Returns null until setPerm has stored a value.
		return mContext.getSharedPreferences(KEY, Context.MODE_PRIVATE).getString(VALUE, null);
	}
	
	public static void setPerm(Context mContext,String value) {
		SharedPreferences.Editor editor = mContext.getSharedPreferences(KEY,Context.MODE_PRIVATE).edit();
		editor.putString(VALUE, value);
		// commit writes the change before returning, so it is on disk by the time setPerm ends.
		editor.commit();
	}
	
}
