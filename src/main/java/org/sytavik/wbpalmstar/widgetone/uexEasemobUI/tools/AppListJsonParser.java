/*
 * Parses server JSON replies and writes what it reads into the local database through
 * DataBaseManage.insert. jsonParserSelf handles the logged-in user's own profile and also stores
 * it through UserUtils. jsonParser reduces a group-creation reply to a group id or an error
 * marker. getJson turns an array of user profiles into GroupInputVO objects. Key names come from
 * AppParserJson.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.tools;

import android.content.Context;
import android.util.Log;

import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.GroupInputVO;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.database.DataBaseManage;

public class AppListJsonParser {
	/**
	 * 解析返回登录结果的json
	 * 
	 * @param userId
	 * @return
	 */
	public static String jsonParserSelf(String userId, Context mContext) {
		// Despite its name, userId holds the JSON text of the user's profile.
		String username;
		try {
			JSONObject json = new JSONObject(userId);
			username = json.optString(
					AppParserJson.EASEMOB_USERNAME, "");
			String nicknamr = json.optString(
					AppParserJson.EASEMOB_NICKNAME, "");
			String avatarURLPath = json.optString(
					AppParserJson.EASEMOB_AVATARURLPATH, "");
			String photoStatus = json.optString(
					AppParserJson.EASEMOB_PHOTOSTATUS, "");
			// The database row is written before the User is saved; any exception in this block,
			// including a JSON error, makes the method return "".
			DataBaseManage.insert(mContext, username, nicknamr,
					avatarURLPath, photoStatus);
			User user = new User();
			user.setUsername(username);
			user.setNick(nicknamr);
			user.setAvatar(avatarURLPath);
			// 保存自己的用户信息
			UserUtils.saveUserInfo(user);
		} catch (Exception e) {
			e.printStackTrace();
			username = "";
		}
		return username;
	}

	/**
	 * 解析返回的json数据
	 * 
	 * @param uesrInfo
	 * @return
	 */
	public static String jsonParser(String uesrInfo, Context mContext) {
		try {
			JSONObject json = new JSONObject(uesrInfo);
			String status = json.optString(
					AppParserJson.CreateGroupParser.KEY_STATUS, "");
			String groupId = "";
			// Only status "0" leads to a group id, which sits at data.data.groupid.
			if ("0".equals(status)) {// 创建组成功
				String mgs = json.optString(
						AppParserJson.CreateGroupParser.KEY_MGS, "");
				String sgsStatus = json.optString(
						AppParserJson.CreateGroupParser.KEY_MGSSTATUS, "");
				// Unlike optString, getJSONObject throws when the outer or the inner "data" object
				// is missing; that lands in the catch below and the method returns "".
				JSONObject jsData = json
						.getJSONObject(AppParserJson.CreateGroupParser.KEY_DATA);

				String action = jsData
						.optString(AppParserJson.CreateGroupParser.KEY_DATA_ACTION,
								"");
				String application = jsData
						.optString(
								AppParserJson.CreateGroupParser.KEY_DATA_APPLICATION,
								"");
				String url = jsData.optString(
						AppParserJson.CreateGroupParser.KEY_DATA_URL, "");
				String entities = jsData
						.optString(
								AppParserJson.CreateGroupParser.KEY_DATA_ENTITIES,
								"");
				String timestamp = jsData.optString(
						AppParserJson.CreateGroupParser.KEY_DATA_TIMESTAMP, "");

				String duration = jsData.optString(
						AppParserJson.CreateGroupParser.KEY_DATA_DURATION, "");
				String organization = jsData
						.optString(
								AppParserJson.CreateGroupParser.KEY_DATA_ORGANIZATION,
								"");
				String applioationName = jsData
						.optString(
								AppParserJson.CreateGroupParser.KEY_DATA_APPLIOCATIONNAME,
								"");

				JSONObject jsonobject = jsData
						.getJSONObject(AppParserJson.CreateGroupParser.KEY_DATA_DATA);
				groupId = jsonobject
						.optString(
								AppParserJson.CreateGroupParser.KEY_DATA_DATA_GROUPID,
								"");

			} else if ("-1".equals(status)) {// 查找不到指定用户
				String msgStatus = json.optString(
						AppParserJson.CreateGroupParser.KEY_MGSSTATUS, "");
				String mgs = json.optString(
						AppParserJson.CreateGroupParser.KEY_MGS, "");
				String errUserId = json.optString("errUserId", "");
				// Example: errUserId "u7" gives "erroru7"; a missing errUserId gives just "error".
				groupId = "error" + errUserId;
			}
			// Any status other than "0" or "-1" returns the empty groupId.
			return groupId;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * easemob json数据解析
	 * 
	 * @param uesrInfo
	 * @return
	 */
	public static List<GroupInputVO> getJson(Context mContext, String uesrInfo) {
		List<GroupInputVO> listGroup = new ArrayList<GroupInputVO>();
		try {
			// The input must be a JSON array. Each element yields one GroupInputVO and one
			// database row, with missing fields read as "" and the photo status always stored as
			// "".
			JSONArray jsonAtrry = new JSONArray(uesrInfo);
			for (int i = 0, count = jsonAtrry.length(); i < count; i++) {// 进行遍历，用下标的方式进行遍历
				GroupInputVO vo = new GroupInputVO();
				JSONObject jsonObject = jsonAtrry.getJSONObject(i);
				String username = jsonObject.optString(
						AppParserJson.EASEMOB_USERNAME, "");
				Log.i("username", "username====" + username);
				vo.setUsername(username);
				String nickname = jsonObject.optString(
						AppParserJson.EASEMOB_NICKNAME, "");
				vo.setNickname(nickname);
				String avatarURLPath = jsonObject.optString(
						AppParserJson.EASEMOB_AVATARURLPATH, "");
				vo.setAvatarURLPath(avatarURLPath);
				Log.i("username", "vo.avatarURLPath====" + vo.avatarURLPath);
				listGroup.add(vo);
				DataBaseManage.insert(mContext, username, nickname,
						avatarURLPath, "");
			}
			// These lines only log the collected usernames.
			for (int i = 0; i < listGroup.size(); i++) {
				Log.i("test", "listGroup====" + listGroup.get(i).getUsername());
			}
			return listGroup;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// On a JSON error null is returned, and any rows inserted before the failing element stay
		// in the database.
		return null;
	}

}
