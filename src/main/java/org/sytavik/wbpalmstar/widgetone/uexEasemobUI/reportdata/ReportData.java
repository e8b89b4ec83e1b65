/*
 * Builds request payloads and makes server calls for group bookkeeping. Most builders put string
 * pairs into a HashMap and turn it into a single string with JsonAnalsyData.getSplicingData; the
 * create and add-member builders use AppUtils.createGroup instead. startNetWork gets a payload
 * from getParm for a locally held group and posts it to the saveToContact path. createRepot posts
 * a creation payload and returns the group id parsed by AppListJsonParser.jsonParser. getGroup
 * refreshes one group from the server into local storage. All methods are static and share no
 * state.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.reportdata;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.NetUtils;

import java.util.HashMap;
import java.util.Map;

import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.JsonAnalsyData;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.asynctask.AsynctaskNetwork;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.asynctask.EasePostUtils;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.database.DataBaseManage;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.database.UserInfo;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.tools.AppListJsonParser;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.tools.AppPickUtils;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.tools.AppUtils;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.vo.input.CreateGroupInputVO;

public class ReportData {
	public static void startNetWork(Context mContext, String groupId) {
		// getParm returns "" when groupId is empty or the group is not held locally, and that
		// empty string is still passed to saveContacts.
		String reportData = getParm(mContext, groupId);
		String url = AppUtils.getURL(mContext) + "/qx/saveToContact";
		Log.i("reportData", "reportData====" + reportData + "==url==" + url);
		AsynctaskNetwork.saveContacts(mContext, url, reportData);
	}

	/**
	 * 获取设置群组名称
	 * 
	 * @return
	 */
	public static String getParm(Context mContext, String groupId) {
		String reportData = "";
		if (!TextUtils.isEmpty(groupId)) {// 通过id获取群组的信息
			EMGroup group = EMGroupManager.getInstance().getGroup(groupId);
			if (group != null) {
				String groupName = AppUtils.getGroupName(mContext);
				String createUserId = group.getOwner();
				// The owner's nickname is read straight from the returned UserInfo, so selectUser
				// must return an object for the owner id.
				UserInfo user = DataBaseManage.selectUser(mContext,// 或者昵称
						createUserId);
				String createUserName;
				String userName = user.nickname;
				// The nickname is preferred; for example, an owner "u9" with an empty nickname is
				// reported with createUserName "u9".
				if (!TextUtils.isEmpty(userName)) {
					createUserName = userName;
				} else {
					createUserName = createUserId;
				}
				reportData = saveContacts(mContext, groupId, groupName,
						createUserId, createUserName);
			}
		}
		return reportData;
	}

	/**
	 * 上报联系人数据拼接
	 * 
	 * @param mContext
	 * @param groupId
	 * @param groupName
	 * @param createUserId
	 * @param createUserName
	 * @return
	 */
	public static String saveContacts(Context mContext, String groupId,
			String groupName, String createUserId, String createUserName) {
		Map<String, String> map = new HashMap<String, String>();
		// userId is the current user from AppUtils.getUser, while createUserId is the group owner;
		// the two can differ.
		map.put("userId", AppUtils.getUser(mContext));
		map.put("groupId", groupId);
		map.put("groupName", groupName);
		map.put("createUserId", createUserId);
		map.put("createUserName", createUserName);
		String parm = JsonAnalsyData.getSplicingData(map);
		return parm;
	}

	/**
	 * 创建群组
	 * 
	 * @param inputVO
	 * @return
	 */
	public static String createRepot(Context mContext, CreateGroupInputVO inputVO,
			String groupname) {
		String parmCreateGroup = splicJson(mContext, groupname, inputVO);
		String url = AppPickUtils.getUrl(mContext, "/qx/createGroupBy");
		String groupId = "";
		// The POST is made only when a network is present and the url starts with "http", which
		// matches both http and https; otherwise "" is returned without a request.
		if (NetUtils.hasNetwork(mContext) && url.startsWith("http")) {
			String uesrInfo = EasePostUtils.httpPostHarData(url,
					parmCreateGroup);
			// jsonParser yields the group id on status "0", "error" followed by errUserId on
			// status "-1", and "" otherwise or on bad JSON, so callers tell failures apart by the
			// "error" prefix.
			groupId = AppListJsonParser.jsonParser(uesrInfo, mContext);
			Log.i("Contacts11", "===uesrInfo===" + uesrInfo + "===parmCreateGroup==="
					+ parmCreateGroup+"=====groupId==="+groupId);
		}
		return groupId;
	}

	/**
	 * 拼接成json数据
	 * 
	 * @param inputVO
	 * @return
	 */
	public static String splicJson(Context mContext, String groupname,
			CreateGroupInputVO inputVO) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("groupname", groupname);
		map.put("desc", inputVO.getDesc());
		// Fixed group settings: not public, at most 200 members, no join approval; the owner is
		// the current user.
		map.put("public", "false");
		map.put("maxusers", "200");
		map.put("approval", "false");
		map.put("owner", AppUtils.getUser(mContext));
		// members holds the literal "####" here, and the real member list is passed to
		// AppUtils.createGroup as a separate argument.
		map.put("members", "####");
		String parmCreateGroup = AppUtils.createGroup(map, inputVO.getMembers());
		return parmCreateGroup;
	}

	/**
	 * 创建群组添加成员拼接json数据
	 * 
	 * @param mContext
	 * @param groupId
	 * @param newmembers
	 * @return
	 */
	public static String addSplicJson(Context mContext, String groupId, String[] newmembers) {
		Map<String, String> map = new HashMap<String, String>();
		// The same "####" pattern as splicJson, with chatgroupid naming the group that receives
		// the new members.
		map.put("chatgroupid", groupId);
		map.put("members", "####");
		String parmCreateGroup = AppUtils.createGroup(map, newmembers);
		return parmCreateGroup;
	}

	/**
	 * 获取环信群组信息
	 * 
	 * @param groupId
	 */
	public static EMGroup getGroup(String groupId) {
		EMGroup group = null;
		try {
			if (!TextUtils.isEmpty(groupId)) {
				// The local copy is created or updated only when the server returns a group; an
				// EaseMobException is printed and null is returned.
				group = EMGroupManager.getInstance().getGroupFromServer(groupId);
				if (group != null) {// 不能为空
					EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
				}
			}
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		return group;
	}

	public static void judgeIsSaveContact() {
	}

	/**
	 * 删除联系人拼接json数据
	 * 
	 * @param groupId
	 * @return
	 */
	public static String deleteParm(Context mContext, String groupId, String username) {
		Map<String, String> map = new HashMap<String, String>();
		// Here userId is the username argument, not the current user as in the other builders.
		map.put("userId", username);
		map.put("groupId", groupId);
		return JsonAnalsyData.getSplicingData(map);
	}

	/**
	 * 解散群组拼接json
	 * 
	 * @param groupId
	 * @param mContext
	 * @return
	 */
	public static String getDissGroupParm(String groupId, Context mContext) {
		// Builds the same two keys as exitGroup: the current user and the group id.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", AppUtils.getUser(mContext));
		map.put("groupId", groupId);
		String parm = JsonAnalsyData.getSplicingData(map);
		return parm;
	}

	/**
	 * 退出群组json数据拼接
	 * 
	 * @param groupId
	 * @param mContext
	 * @return
	 */
	public static String exitGroup(String groupId, Context mContext) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", AppUtils.getUser(mContext));
		map.put("groupId", groupId);
		String parm = JsonAnalsyData.getSplicingData(map);
		return parm;
	}

	/**
	 * 拼接成数据
	 * 
	 * @param returnData
	 * @return
	 */
	public static String updateGroup(String returnData, String groupId, Context mContext) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", AppUtils.getUser(mContext));
		// returnData becomes the group's new name under the groupName key.
		map.put("groupName", returnData);
		map.put("groupId", groupId);
		String parm = JsonAnalsyData.getSplicingData(map);
		return parm;

	}
}
