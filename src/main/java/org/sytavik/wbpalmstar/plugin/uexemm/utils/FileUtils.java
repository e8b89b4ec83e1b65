/*
 * Deletes files recursively and empties app storage when the EMM server orders an erase.
 * deleteFile walks depth-first, and deleteChildren empties a directory but keeps it.
 * eraseMainAppData wipes widget files, files, cache, databases and every preferences file, while
 * eraseSubAppData touches only that sub-app's widget directory and its "saveData"+appId file.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.utils;

import android.content.Context;

import java.io.File;

/**
 * Erases an app's data when the EMM server asks for it.
 */
public class FileUtils {

	public static void deleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// listFiles returns null for a plain file, which ends the recursion there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		// Children go first because File.delete fails on a non-empty directory; a failed delete is
		// not reported.
		file.delete();
	}

	private static void deleteChildren(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
	}

	/**
	 * The main app's data: its widget files, files, cache, databases and every SharedPreferences
	 * file.
	 */
	public static void eraseMainAppData(Context context, String widgetPath) {
		if (widgetPath != null) {
			deleteFile(new File(widgetPath));
		}
		// Only the contents go; the files and cache directories themselves stay for later writes.
		deleteChildren(context.getFilesDir());
		deleteChildren(context.getCacheDir());
		for (String db : context.databaseList()) {
			context.deleteDatabase(db);
		}
		File prefsDir = new File(context.getApplicationInfo().dataDir, "shared_prefs");
		String[] prefs = prefsDir.list();
		if (prefs != null) {
			for (String name : prefs) {
				if (name.endsWith(".xml")) {
					// Clearing through the SharedPreferences API, rather than deleting the XML,
					// also empties the copy the process holds in memory; "saveData.xml" opens as
					// "saveData".
					context.getSharedPreferences(name.substring(0, name.length() - 4), Context.MODE_PRIVATE).edit().clear().commit();
				}
			}
		}
	}

	/**
	 * A sub-app's data: its directory under files/widgets and its EMM SharedPreferences file.
	 */
	public static void eraseSubAppData(Context context, String appId) {
		deleteFile(new File(new File(context.getFilesDir(), "widgets"), appId));
		context.getSharedPreferences("saveData" + appId, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
