/*
 * Shared helpers of the EMM plug-in: the widget's start-up report kept in SharedPreferences, a
 * once-per-process gate on automatic upgrade prompts, runtime checks for an optional plug-in class
 * and an engine field, HTML line breaks, and the app's name and version. saveWidgetReportResult
 * and saveWidgetStatus both write into the file getSpName picks, so the main app and each sub-app
 * keep separate records. The prompt flag is static, so it clears only with a new process.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.sytavik.wbpalmstar.engine.WWidgetData;
import org.sytavik.wbpalmstar.plugin.uexemm.engine.WWidgetDataPlugin;
import org.sytavik.wbpalmstar.plugin.uexemm.struct.EMMWidgetStatus;

public class EMMUtils {
	/** The class of the app-store plug-in, which takes sub-app updates when the app has it. */
	static final String APP_STORE_PLUGIN = "org.sytavik.wbpalmstar.plugin.uexappstoremgr.EUExAppStoreMgr";

	/** Whether an automatic report already offered an upgrade in this process. */
	private static boolean sAutoPrompted = false;

	public static class AppInfo {
		public String appName;
		public String versionName;
	}

	/**
	 * The SharedPreferences file of a widget's EMM data: "saveData", with the appId appended for a
	 * sub-app.
	 */
	private static String getSpName(WWidgetDataPlugin wData) {
		// m_wgtType 0 is the main app; a sub-app with appId "abc" gets "saveDataabc", the same
		// name FileUtils.eraseSubAppData clears.
		return wData.m_wgtType == 0 ? "saveData" : "saveData" + wData.m_appId;
	}

	/**
	 * A report by hand always offers the upgrade; the automatic reports offer it once a process.
	 */
	public static synchronized boolean isShowUpgradePrompt(Context context, boolean isAutoReport) {
		if (!isAutoReport) {
			return true;
		}
		// Checking and setting the flag under the class lock means that of two automatic reports
		// arriving together only the first sees false and prompts.
		if (sAutoPrompted) {
			return false;
		}
		sAutoPrompted = true;
		return true;
	}

	/** Keeps the raw answer of the last start-up report of the widget. */
	public static void saveWidgetReportResult(Context context, WWidgetDataPlugin wData, String result) {
		SharedPrefUtils.putString(context, getSpName(wData), "reportResult", result);
	}

	/** Keeps the status of the last start-up report, with the request it answered. */
	public static void saveWidgetStatus(Context context, EMMWidgetStatus emmStatus, String baseMsg, String url, WWidgetDataPlugin wData) {
		String spName = getSpName(wData);
		// Each putString commits on its own, so the five keys are written one after another rather
		// than as a single edit.
		SharedPrefUtils.putString(context, spName, "status", emmStatus.status);
		SharedPrefUtils.putString(context, spName, "widgetStatus", emmStatus.widgetStatus);
		SharedPrefUtils.putString(context, spName, "closeHints", emmStatus.closeHints);
		SharedPrefUtils.putString(context, spName, "reportUrl", url);
		SharedPrefUtils.putString(context, spName, "reportMsg", baseMsg);
	}

	public static boolean isAppStorePluginExist() {
		try {
			// Throwable is caught so that a class which is present but fails to link or initialize
			// also counts as absent.
			Class.forName(APP_STORE_PLUGIN);
			return true;
		} catch (Throwable e) {
			return false;
		}
	}

	/**
	 * Whether the engine's WWidgetData has that field (older engines have only the String[]
	 * forms).
	 */
	public static boolean hasMemberInWWidgetData(String field) {
		try {
			// getField sees public fields only, inherited ones included; a non-public field of
			// that name still gives false.
			WWidgetData.class.getField(field);
			return true;
		} catch (NoSuchFieldException e) {
			return false;
		}
	}

	/** Line breaks (real or written as "\n") as HTML breaks. */
	public static String replaceReturn(String text) {
		if (text == null) {
			return "";
		}
		// "\r\n" goes first so a CRLF becomes one break instead of "\r<br/>"; the last replace
		// handles a literal backslash followed by n. Example: "a\r\nb\\nc" becomes
		// "a<br/>b<br/>c".
		return text.replace("\r\n", "<br/>").replace("\n", "<br/>").replace("\\n", "<br/>");
	}

	public static AppInfo getAppInfo(Context context) {
		AppInfo info = new AppInfo();
		ApplicationInfo appInfo = context.getApplicationInfo();
		info.appName = String.valueOf(context.getPackageManager().getApplicationLabel(appInfo));
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			info.versionName = pi.versionName;
		} catch (Exception e) {
			info.versionName = "";
		}
		return info;
	}
}
