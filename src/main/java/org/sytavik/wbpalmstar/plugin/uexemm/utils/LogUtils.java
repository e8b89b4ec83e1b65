/*
 * Thin wrappers over android.util.Log: debug output only when the caller's flag is set, errors
 * always, and info under a tag the caller picks. String.valueOf passes a null message on as the
 * text "null".
 */
package org.sytavik.wbpalmstar.plugin.uexemm.utils;

import android.util.Log;

/**
 * Log output of the EMM plug-in, under the tag "uexEMM" unless a tag is given.
 */
public class LogUtils {
	public static final String TAG = "uexEMM";

	public static void logDebug(boolean isLog, String msg) {
		if (isLog) {
			Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void logError(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void logError(String msg, Throwable e) {
		Log.e(TAG, String.valueOf(msg), e);
	}

	public static void logInfo(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
