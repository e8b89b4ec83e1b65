/*
 * Adds name-based string and bool lookups on top of the engine's resource helper, reading values
 * through a static context that init sets once.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.engine;

import android.content.Context;

/**
 * The EMM plug-in's own resource lookup: the engine's lookup by name (0 when there is none), and
 * the string and bool values behind a name, after EUExEMM has called init with its context.
 */
public class EUExUtil extends org.sytavik.wbpalmstar.engine.universalex.EUExUtil {
	private static Context sContext;

	public static void init(Context context) {
		// The application context is kept so that a short-lived Activity is not held by the static
		// field.
		sContext = context.getApplicationContext();
		org.sytavik.wbpalmstar.engine.universalex.EUExUtil.init(context);
	}

	public static Context getContext() {
		return sContext;
	}

	/**
	 * The string resource of that name, "" when there is none.
	 */
	public static String getString(String name) {
		int id = getResStringID(name);
		return id == 0 ? "" : sContext.getString(id);
	}

	/**
	 * The bool resource of that name, defValue when there is none.
	 */
	public static boolean getBoolean(String name, boolean defValue) {
		// Looks the name up as a bool resource in the app's own package; an id of 0 means no such
		// resource.
		int id = sContext.getResources().getIdentifier(name, "bool", sContext.getPackageName());
		return id == 0 ? defValue : sContext.getResources().getBoolean(id);
	}
}
