package org.sytavik.wbpalmstar.engine.universalex;

import android.content.Context;

/**
 * Stand-in for the host engine's resource lookup: a resource of the app by its name, after the
 * host has called init. 0 when there is no such resource.
 */
public class EUExUtil {
	private static Context sContext;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	private static int getResID(String name, String type) {
		return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
	}

	public static int getResLayoutID(String name) {
		return getResID(name, "layout");
	}

	public static int getResIdID(String name) {
		return getResID(name, "id");
	}

	public static int getResDrawableID(String name) {
		return getResID(name, "drawable");
	}

	public static int getResStyleID(String name) {
		return getResID(name, "style");
	}

	public static int getResStringID(String name) {
		return getResID(name, "string");
	}
}
