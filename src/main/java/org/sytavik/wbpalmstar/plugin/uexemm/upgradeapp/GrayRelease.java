/*
 * Stores one strategy id per app id in a private preferences file. Saving writes an id only when
 * the status carries one, reading gives an empty string when none is stored, and freeing removes
 * every app entry holding the status's id. Writes use commit, so they are on disk when the call
 * returns.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.upgradeapp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Map;

import org.sytavik.wbpalmstar.engine.WWidgetData;
import org.sytavik.wbpalmstar.plugin.uexemm.struct.EMMWidgetStatus;

/**
 * The gray-release (staged roll-out) strategy of an offered version, kept per app and sent with
 * the next start-up report; freed when the version could not be had.
 */
public class GrayRelease {
	private static final String SP_NAME = "emm_gray_release";

	public static void saveGrayReleaseStrategyId(Context context, EMMWidgetStatus status, String appId) {
		// An empty id leaves any id stored earlier for the app in place.
		if (!TextUtils.isEmpty(status.grayReleaseStrategyId)) {
			context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(appId, status.grayReleaseStrategyId).commit();
		}
	}

	public static String getGrayReleaseStrategyId(Context context, String appId) {
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(appId, "");
	}

	/**
	 * Drops the strategy of that status from every app that holds it.
	 */
	public static void freeGrayReleaseVersion(Context context, WWidgetData rootWgt, EMMWidgetStatus status) {
		if (status == null || TextUtils.isEmpty(status.grayReleaseStrategyId)) {
			return;
		}
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Removals go through one editor built before the loop, so iterating getAll is undisturbed
		// and a single commit applies them all; e.g. apps A and B both holding "s1" both lose it.
		for (Map.Entry<String, ?> entry : sp.getAll().entrySet()) {
			if (status.grayReleaseStrategyId.equals(entry.getValue())) {
				editor.remove(entry.getKey());
			}
		}
		editor.commit();
	}
}
