/*
 * Derives soft tokens by hashing the Android ID together with an app key. Each token is cached in
 * preferences on first use, so later calls return the stored value. Access tokens are stored per
 * app id. The main app's soft token is stored under a different preferences name from the sub-app
 * and access tokens.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import org.sytavik.wbpalmstar.plugin.uexemm.encryption.MD5Encryption;

/**
 * The soft token (this device and app as the EMM server knows them, appended to each request URL)
 * and the access token a login answers (sent with later requests).
 */
public class EMMTokenUtils {
	private static final String SP_NAME = "emm_token";

	/** A sub-app's soft token. */
	public static class WidgetSoftToken {
		public String softToken;
	}

	private static String makeSoftToken(Context context, String appkey) {
		String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Deterministic: the same device id and key always hash to the same 32-hex-digit token.
		return MD5Encryption.getMD5Code(deviceId + ":" + appkey);
	}

	/**
	 * The main app's soft token, made once from the device id and the app key and then kept.
	 */
	public static String getSoftToken(Context context, String appkey) {
		// The main app's token is stored under one fixed key, not per app key, so the first appkey
		// passed decides it.
		String token = SharedPrefUtils.getString(context, "app", "softToken", null);
		if (TextUtils.isEmpty(token)) {
			token = makeSoftToken(context, appkey);
			SharedPrefUtils.putString(context, "app", "softToken", token);
		}
		return token;
	}

	/**
	 * A sub-app's soft token, kept per app key.
	 */
	public static WidgetSoftToken getWidgetSoftToken(Context context, String appkey) {
		WidgetSoftToken token = new WidgetSoftToken();
		token.softToken = SharedPrefUtils.getString(context, SP_NAME, "softToken_" + appkey, null);
		if (TextUtils.isEmpty(token.softToken)) {
			token.softToken = makeSoftToken(context, appkey);
			SharedPrefUtils.putString(context, SP_NAME, "softToken_" + appkey, token.softToken);
		}
		return token;
	}

	/**
	 * Keeps the access token of the app; an answer without one leaves the kept token.
	 */
	public static void saveAccessToken(Context context, String appId, String accessToken) {
		if (!TextUtils.isEmpty(accessToken)) {
			SharedPrefUtils.putString(context, SP_NAME, "accessToken_" + appId, accessToken);
		}
	}

	public static String getAccessToken(Context context, String appId) {
		// Null when no login has stored a token; EMMHttpClient then sends no accessToken header.
		return SharedPrefUtils.getString(context, SP_NAME, "accessToken_" + appId, null);
	}
}
