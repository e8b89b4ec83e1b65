/*
 * Every switch goes through get, which takes the shipped bool as the default and lets a stored
 * preference of the same key win, so a value the host wrote takes precedence. Each call reads both
 * values afresh, so a change is seen on the next call without a restart.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.struct;

import android.content.Context;

import org.sytavik.wbpalmstar.plugin.uexemm.engine.EUExUtil;

/**
 * The EMM switches of this app. They ship with the code as bool resources (values/config_emm.xml,
 * "plugin_uexemm_" + key); the host may override one in the SharedPreferences file "uexemm_status"
 * under the same key.
 */
public class AppStatusInfo {
	private static final String SP_NAME = "uexemm_status";

	private static boolean get(String key) {
		// A switch without a bool resource is off by default.
		boolean def = EUExUtil.getBoolean("plugin_uexemm_" + key, false);
		// Needs EUExUtil.init to have run; this is the application context saved there.
		Context context = EUExUtil.getContext();
		return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, def);
	}

	/** Without the start-up report the app may not run: failures show the exit dialog. */
	public static boolean isForceConnected() {
		return get("force_connected");
	}

	/** Widget patches ("patch" packages) are applied. */
	public static boolean isPatchUpdate() {
		return get("patch_update");
	}

	/** A closed sub-app ("000") is shown its exit dialog. */
	public static boolean getWidgetStatus() {
		return get("widget_status");
	}

	/** The server's push switch is taken; otherwise push stays off. */
	public static boolean getWidgetPush() {
		return get("widget_push");
	}

	/** New versions are offered. */
	public static boolean getAppUpdate() {
		return get("app_update");
	}

	/** The server's appParam is kept. */
	public static boolean getWidgetParam() {
		return get("widget_param");
	}

	/** Analytics threads are started. */
	public static boolean getWidgetAnalytics() {
		return get("widget_analytics");
	}

	/** A rooted device may not run the app. */
	public static boolean getCheckRoot() {
		return get("check_root");
	}
}
