/*
 * Reads and writes values in private SharedPreferences. Strings go under a file name and key
 * chosen by the caller, and a single long goes under TAG, used as both file name and key.
 */
package com.selrelio.locus;

import android.content.Context;
import android.content.SharedPreferences;

public class ShaPrefUtils {

	private static final String TAG = "SharedPreferences.long";
	/**
	 * 获取用户登录账号密码
	 * @param tag （SharedPreferences 文件名）
	 * @param type 用户名Key/密码Key
	 */
	public static String getCheckPasswork(Context mContext,String tag,String type){
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(tag, Context.MODE_PRIVATE);
		// Returns null when nothing was ever stored under this key.
		String pass = sharedPreferences.getString(type, null);
		return pass;
	}

	

	/**
	 * 记录用户登录的账号密码
	 * 
	 * @param tag （SharedPreferences 文件名）
	 * @param type （账号 /密码）
	 */
	public static void setCheckPassword(Context mContext,String checkPassword,String tag,String type) {
		SharedPreferences sharedPreferences = mContext.getSharedPreferences(tag, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(type, checkPassword);
		// commit writes synchronously, so the value is stored before the method returns.
		editor.commit();
	}

	public static void setLong(Context mContext,long value) {
		SharedPreferences sharedPreferences = mContext
				.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		// Each call replaces the one long kept under TAG.
		editor.putLong(TAG, value);
		editor.commit();
	}

	public static long getLong(Context mContext) {
		SharedPreferences sharedPreferences = mContext
				.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		// Yields -1 until setLong has stored a value.
		long value = sharedPreferences.getLong(TAG, -1);
		return value;
	}
}
