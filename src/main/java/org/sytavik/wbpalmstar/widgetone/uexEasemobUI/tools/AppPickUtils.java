/*
 * Prepares the extras for a member-picking screen and builds a few request strings. setAddIntent
 * fills an Intent with the server url, the current user, a settings payload from addMembersType
 * and the current member list from addMembersId. getParm and getArray format member ids as a
 * quoted string array. setData refreshes local records for a group or user in the background
 * through UserAsyncTaskUserData.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.tools;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.JsonAnalsyData;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.asynctask.UserAsyncTaskUserData;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.callback.AsynctaskContains;

public class AppPickUtils {
	/**
	 * 获取群组成员数据json
	 * 
	 * @return
	 */
	public static String addMembersType(String flag) {
		Map<String, String> map = new HashMap<String, String>();
		// Fixed picker settings; only singleChat changes, taking the flag argument.
		map.put("type", "0");
		map.put("cacheCount", "10");
		map.put("isChatBack", "0");
		map.put("maxSelectCount", "200");
		map.put("pageSize", "20");
		map.put("ExitPrompt", "2");
		map.put("isAddUser", "true");
		map.put("singleChat", flag);
		String parm = JsonAnalsyData.getSplicingData(map);
		return parm;
	}

	/**
	 * 获取群组成员id
	 * 
	 * @return
	 */

	public static String addMembersId(EMGroup group, String userId) {
		List<String> list = new ArrayList<String>();
		// With a group, all of its members are listed; without one, only userId is listed. An
		// empty userId still adds one entry with an empty id, so the list is never empty.
		if (group != null) {
			list.addAll(group.getMembers());
		} else {
			Log.i("addMembersId", "userId====" + userId);
			if (!TextUtils.isEmpty(userId)) {
				list.add(userId);// 私聊时
			} else {
				list.add("");
			}
		}
		StringBuffer buff = new StringBuffer();
		buff.append("[");
		for (int i = 0, count = list.size(); i < count; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId", list.get(i));
			String parm = JsonAnalsyData.getSplicingData(map);
			buff.append(parm);
			// A comma follows every entry except the last; for example, members u1 and u2 give "["
			// + entry1 + "," + entry2 + "]".
			if (i != count - 1) {
				buff.append(",");
			}
		}
		buff.append("]");
		return buff.toString();
	}

	/**
	 * 拼接groupputVO.users
	 * 
	 * @param members
	 * @return
	 */
	public static String getParm(List<String> members) {
		StringBuffer buff = new StringBuffer();
		buff.append("[");
		for (int i = 0, count = members.size(); i < count; i++) {
			// Each id is wrapped in double quotes as it is; for example, u1 and u2 give
			// ["u1","u2"], and an empty list gives "[]".
			buff.append("\"");
			buff.append(members.get(i));
			buff.append("\"");
			if (i != count - 1) {
				buff.append(",");
			}
		}
		buff.append("]");
		return buff.toString();
	}

	/**
	 * 拼接groupputVO.users
	 * 
	 * @param members
	 * @return
	 */
	public static String getArray(String[] members) {
		StringBuffer buff = new StringBuffer();
		buff.append("[");
		// The same format as getParm, but for an array.
		for (int i = 0, count = members.length; i < count; i++) {
			buff.append("\"");
			buff.append(members[i]);
			buff.append("\"");
			if (i != count - 1) {
				buff.append(",");
			}
		}
		buff.append("]");
		return buff.toString();
	}

	/**
	 * 群组添加好友
	 * 
	 * @param intentPick
	 * @param mContext1
	 */
	public static void setAddIntent(Intent intentPick, Context mContext1,
			EMGroup group, String userId, String flag) {
		// The "flag" extra is always false here; the flag parameter is a different value and goes
		// into the data payload as singleChat.
		intentPick.putExtra("flag", false);// 弹出框文本提示
		String url = AppUtils.getURL(mContext1);
		intentPick.putExtra("path", url);
		String username = AppUtils.getUser(mContext1);
		intentPick.putExtra("username", username);
		String membersType = addMembersType(flag);
		Log.i("GroupDetailsActivity", "membersType===" + membersType);
		intentPick.putExtra("data", membersType);
		String memberId = addMembersId(group, userId);
		Log.i("GroupDetailsActivity", "memberId===" + memberId);
		intentPick.putExtra("users", memberId);
	}

	/**
	 * 添加上传图片，文件的信息
	 * 
	 * @param fromUserId
	 * @param toIdType
	 * @param toId
	 * @param contentType
	 * @param content
	 * @return
	 */
	public static String addUploadInfo(String fromUserId, String fromUserName,
			String toIdType, String toId, String contentType, String content) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("fromUserId", fromUserId);
		map.put("fromUserName", fromUserName);
		map.put("toIdType", toIdType);
		map.put("toId", toId);
		map.put("contentType", contentType);
		map.put("content", content);
		String parm = JsonAnalsyData.getSplicingData(map);
		return parm;
	}

	/**
	 * 获取联网地址
	 * 
	 * @return
	 */
	public static String getUrl(Context mContext, String tag) {
		// The tag is appended directly, so it must start with "/", as in "/qx/createGroupBy".
		String url = AppUtils.getURL(mContext) + tag;
		return url;
	}

	/**
	 * 重新添加数据库信息
	 */
	public static void setData(String username, Context mContext) {
		if (!TextUtils.isEmpty(username)) {
			// username is looked up as a group id; the group can be null, and it is passed on to
			// the task as it is.
			EMGroup group = EMGroupManager.getInstance().getGroup(username);// 获取群组信息
			UserAsyncTaskUserData userAsync = new UserAsyncTaskUserData(
					group, username, AppUtils.getUser(mContext),
					mContext,
					new AsynctaskContains() {

						@Override
						public void asytask() {
							// The completion callback only logs a message.
							Log.i("loginMsg", "数据添加数据库成功");
						}
					});
			userAsync.execute();

		}
	}

}
