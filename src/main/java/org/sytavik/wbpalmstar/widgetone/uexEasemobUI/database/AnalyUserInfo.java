/*
 * Parses a JSON user-list reply and writes each user into the local database. getJson expects an
 * object whose status is "0" and whose data field is an array. For each entry, the PERNR, NACHN,
 * photoURL and photoStatus fields are passed to DataBaseManage.insert, one row at a time. Missing
 * fields are inserted as empty strings.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.database;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

/** 
 * @ClassName: AnalyUserInfo 
 * @Description:解析用户数据 
 */
public class AnalyUserInfo {

	public static void getJson(String data,Context mContext) {
		String status = "";
		try {

			// Null and empty input return before parsing. Checking for null after the equals call
			// still works, because "".equals(null) is false.
			if("".equals(data) || data == null){
				return;
			}
			
			JSONObject jsonObject = new JSONObject(data);
			status = jsonObject.optString("status", "");
			if ("0".equals(status)) {
				// getJSONArray throws when data is missing or not an array, and the outer catch
				// swallows the exception. An exception partway through the loop keeps the rows
				// already inserted and stops there.
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				final int lengthJson = jsonArray.length();
				JSONObject jsonObjectInner;
				for (int i = 0; i < lengthJson; i++) {
					jsonObjectInner = jsonArray.getJSONObject(i);
					// replaceFirst removes one leading "0" only. For example, "00123" becomes "0123"
					// and "1020" stays "1020".
					String PERNR = jsonObjectInner.optString("PERNR", "").replaceFirst("^0", "");
					Log.i("userInfo", "PERNR===" + PERNR);
					String NACHN = jsonObjectInner.optString("NACHN", "");
					Log.i("userInfo", "NACHN===" + NACHN);
					String photoURL = jsonObjectInner.optString("photoURL", "");
					Log.i("userInfo", "photoURL===" + photoURL);
					String photoStatus = jsonObjectInner.optString("photoStatus", "");
					Log.i("userInfo", "photoStatus===" + photoStatus);
					DataBaseManage.insert(mContext,PERNR, NACHN, photoURL, photoStatus);
				}
			} else {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
