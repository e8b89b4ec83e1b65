package org.sytavik.wbpalmstar.plugin.uexemm.engine;

import android.content.Context;

/**
 * The EMM plug-in's own resource lookup: a resource of the app by its name (0 when there is
 * none), after EUExEMM has called init with its context.
 */
public class EUExUtil {
	private static Context sContext;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public static Context getContext() {
		return sContext;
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

	public static int getResStyleID(String name) {
		return getResID(name, "style");
	}

	/**
	 * The string resource of that name, "" when there is none.
	 */
	public static String getString(String name) {
		int id = getResID(name, "string");
		return id == 0 ? "" : sContext.getString(id);
	}

	/**
	 * The bool resource of that name, defValue when there is none.
	 */
	public static boolean getBoolean(String name, boolean defValue) {
		int id = getResID(name, "bool");
		return id == 0 ? defValue : sContext.getResources().getBoolean(id);
	}
}
