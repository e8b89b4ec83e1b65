/*
 * Builds the start-up report body as JSON: the widget's id and type, OS release, device model, app
 * version, the root check, the gray-release strategy id stored for that appId, and the current
 * time. An exception while filling is logged and the fields put so far are kept, so the result is
 * always the text of a JSON object, possibly partial.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.utils;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;
import org.sytavik.wbpalmstar.plugin.uexemm.engine.WWidgetDataPlugin;
import org.sytavik.wbpalmstar.plugin.uexemm.upgradeapp.GrayRelease;

public class SafetyVerify {
	/**
	 * The body of the start-up report: the widget, this device and app, and the gray-release
	 * strategy the app took last.
	 */
	public static String getStartAuthorizeMsgEx(Context context, WWidgetDataPlugin wData) {
		JSONObject json = new JSONObject();
		try {
			json.put("appId", wData.m_appId);
			// 0 here marks the main app, the same test getSpName uses.
			json.put("wgtType", wData.m_wgtType);
			json.put("platform", "android");
			json.put("osVersion", Build.VERSION.RELEASE);
			json.put("model", Build.MODEL);
			json.put("appVersion", EMMUtils.getAppInfo(context).versionName);
			json.put("rooted", DeviceInfo.deviceBeRoot());
			json.put("grayReleaseStrategyId", GrayRelease.getGrayReleaseStrategyId(context, wData.m_appId));
			// Local time in 24-hour form ("HH"), through a fresh formatter per call.
			json.put("time", SystemTime.getSpecialFormatTime("yyyy-MM-dd HH:mm:ss"));
		} catch (Exception e) {
			LogUtils.logError("getStartAuthorizeMsgEx", e);
		}
		return json.toString();
	}
}
