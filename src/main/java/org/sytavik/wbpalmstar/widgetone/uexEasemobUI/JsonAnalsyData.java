/*
 * Converts between JSON text and app data. getJson parses a group-creation request into a
 * CreateGroupInputVO and stores each member in the local database as it walks the member array. A
 * failure partway leaves earlier members stored and later ones not, yet the partly filled object
 * is still returned. getSplicingData flattens a string map into one JSON object string.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI;

import android.content.Context;
import android.util.Log;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.database.DataBaseManage;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.vo.input.CreateGroupInputVO;

public class JsonAnalsyData {

	/**
	 * 解析建群数据，并把成员信息写入数据库
	 * @param jsonObject
	 * @return
	 * 
	 */
	public static CreateGroupInputVO getJson(String jsonObject, Context mContext) {

		Log.i("getJson", "data===" + jsonObject);

		CreateGroupInputVO caseInfo = new CreateGroupInputVO();
		try {
			// Malformed text throws JSONException, caught below, so the caller gets an object with
			// nothing set.
			final JSONObject jsonO = new JSONObject(jsonObject);

			/*
			 * 成员权限
			 */
			final String allowInvite = jsonO.optString("allowInvite", "");
			
			// optString converts non-string values, so a JSON true arrives as "true".
			caseInfo.setAllowInvite(allowInvite);

			/*
			 * 群成员数量上限, 如果没有，为""
			 */
			final String maxUsers = jsonO.optString("maxUsers", "");
			caseInfo.setMaxUsers(maxUsers);
			final String groupname = jsonO.optString("groupname", "");
			caseInfo.setGroupName(groupname);
			final String description = jsonO.optString("description", "");
			caseInfo.setDesc(description);
			String[] mem = null;
			// Unlike the optional fields above, getJSONArray throws when "members" is missing or
			// not an array, which aborts parsing before setMembers runs.
			final JSONArray jsonArry = jsonO.getJSONArray("members");
			final int count = jsonArry.length();
			mem = new String[count];
			for (int i = 0; i < count; i++) {
				GroupInputVO caseSon = new GroupInputVO();
				// An element that is not an object throws and ends the loop early.
				final JSONObject jsonobj = jsonArry.getJSONObject(i);
				final String username = jsonobj.optString("username", "");
				caseSon.username = username;
				// mem keeps usernames in array order, matching caseList entry for entry.
				mem[i] = username;

				final String nickname = jsonobj.optString("nickname", "");
				caseSon.nickname = nickname;
				final String avatarURLPath = jsonobj.optString("avatarURLPath", "");
				caseSon.avatarURLPath = avatarURLPath;
				Log.i("avatarURLPath", "avatarURLPath====" + avatarURLPath);
				caseInfo.caseList.add(caseSon);

				// Each member is written as soon as it is parsed, with "" for any field the JSON
				// left out.
				DataBaseManage.insert(mContext, username, nickname, avatarURLPath, "");
			}
			// Set only after the loop completes, so any exception above leaves members unset.
			caseInfo.setMembers(mem);
			return caseInfo;

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return caseInfo;
	}
	/**
 	* 功能：传入Key和Value，拼接一段json数据返回
 	*/
    public static String getSplicingData(Map<String,String> map) {
        JSONObject json = new JSONObject();
        Iterator<Map.Entry<String,String>> it;
        try {
            it = map.entrySet().iterator();
            while(it.hasNext()) {
                Map.Entry<String,String> s= it.next();
                final String key = s.getKey();
                final String value = s.getValue();
                // Every entry becomes a string property; an empty map yields "{}".
                json.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
