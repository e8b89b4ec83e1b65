/*
 * Each method parses with the instrumented JSONObject constructor and reads fields with opt
 * methods, so a missing key gives a default instead of an exception. Malformed text ends in null,
 * except in changeToV3Result, which returns the input unchanged. The methods keep no state.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.utils;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.plugin.uexemm.struct.EMMWidgetStatus;

/**
 * Parses the EMM server's answers. Two forms: the older one {"status":"0","msg":..,"data":{..}}
 * (status "0" = success) and the V3 one {"status":"ok"|"fail","info":..} that the page gets.
 */
public class EMMDataParser {

	/**
	 * The start-up report's answer, or null when it is not a JSON object.
	 */
	public static EMMWidgetStatus parseStartReportJsonResult(String result) {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(result);
			EMMWidgetStatus status = new EMMWidgetStatus();
			// optString gives an empty string for a missing key, so every field is non-null. A
			// nested object or array comes back as its JSON text, which is how widgetPlugins holds
			// an array.
			status.status = json.optString("status");
			status.info = json.optString("info");
			status.newAppUrl = json.optString("newAppUrl");
			status.forceUpdate = json.optString("forceUpdate");
			status.needConfirm = json.optString("needConfirm");
			status.pkgType = json.optString("pkgType");
			status.widgetStatus = json.optString("widgetStatus");
			status.closeHints = json.optString("closeHints");
			status.eraseData = json.optString("eraseData");
			status.pushMes = json.optString("pushMes");
			status.appParam = json.optString("appParam");
			status.widgetPlugins = json.optString("widgetPlugins");
			status.widgetWnds = json.optString("widgetWnds");
			status.reportMethod = json.optString("reportMethod");
			status.grayReleaseStrategyId = json.optString("grayReleaseStrategyId");
			return status;
		} catch (Exception e) {
			LogUtils.logError("parseStartReportJsonResult", e);
			return null;
		}
	}

	/**
	 * The accessToken of an older-form answer (in "data"), null when there is none.
	 */
	public static String parseAccessToken(String result) {
		try {
			JSONObject data = NBSJSONObjectInstrumentation.init(result).optJSONObject("data");
			// The null fallback makes a missing token come back as null instead of an empty
			// string; e.g. {"data":{}} gives null.
			return data == null ? null : data.optString("accessToken", null);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The value of key in the "info" of a V3 answer with status "ok", null otherwise.
	 */
	public static String parseValueFromV3Result(String result, String key) {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(result);
			JSONObject info = json.optJSONObject("info");
			// A "fail" answer, or one whose info is not an object (e.g. a plain message string),
			// yields null.
			if (!"ok".equals(json.optString("status")) || info == null) {
				return null;
			}
			return info.optString(key, null);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * An older-form answer in the V3 form: status "0" gives "ok" with its data (or msg) as info,
	 * any other status "fail" with its msg. Text that is not JSON comes back unchanged.
	 */
	public static String changeToV3Result(String result) {
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(result);
			JSONObject v3 = new JSONObject();
			if ("0".equals(json.optString("status"))) {
				v3.put("status", "ok");
				// data is copied as whatever JSON value it holds, object or not; without data, the
				// msg text becomes info.
				v3.put("info", json.has("data") ? json.get("data") : json.optString("msg"));
			} else {
				v3.put("status", "fail");
				v3.put("info", json.optString("msg"));
			}
			return v3.toString();
		} catch (JSONException e) {
			return result;
		}
	}
}
