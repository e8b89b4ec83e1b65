/*
 * Holds the selection state of a contact picker. It keeps a list of chosen chat users, a list of
 * preselected user ids, and a map from group id to the member list added with that group.
 * Organization entries become chat users carrying the same id, name and photo, and every add path
 * checks isSelect first, so a username is held once. getSize counts distinct ids across both
 * lists, while isSelectOut checks the limits in InitData and shows a dialog when a limit would be
 * passed. getInstanner returns a new object on each call, so state is shared only by passing one
 * instance around.
 */
package com.sytavik.wbpalmstar.widgetone.contact.parse;

import android.content.Context;
import android.content.DialogInterface;

import com.sytavik.wbpalmstar.widgetone.contact.bean.ChatUserBean;
import com.sytavik.wbpalmstar.widgetone.contact.bean.OrganizeBean;
import com.sytavik.wbpalmstar.widgetone.contact.dao.ContactDao;
import com.sytavik.wbpalmstar.widgetone.contact.view.CustomAlertDialog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class DataUtils {

	public LinkedList<ChatUserBean> groupChatData = new LinkedList<ChatUserBean>();
	public LinkedList<ChatUserBean> groupChatTmp = new LinkedList<ChatUserBean>();

	/**
	 * Ids of users preselected for the picker; addDefaultUser skips ids already present, so each
	 * id appears once.
	 */
	public LinkedList<String> defaultSelectUser = new LinkedList<String>();

	/**
	 * Group id to the member list given to addSelectOrg, kept so deleteSelectOrg can later remove
	 * those same members.
	 */
	public Map<String, List<OrganizeBean>> selectGroup = new HashMap<String, List<OrganizeBean>>();

	public static DataUtils getInstanner() {
		return new DataUtils();
	}

	public void addSelectData(ChatUserBean chat) {

		// Only the given name is trimmed here; stored usernames are compared as they are.
		if (!isSelect(chat.getUsername())) {
			groupChatData.add(chat);
		}
	}

	public void addSelectDataOrg(OrganizeBean org) {
		ChatUserBean chat = new ChatUserBean();
		chat.setUsername(org.getUserId());
		chat.setNickname(org.getUserName());
		chat.setAvatarURLPath(org.getPhotoURL());

		if (!isSelect(chat.getUsername())) {
			addSelectData(chat);
		}

	}

	public void addSelectData(List<ChatUserBean> list) {
		int len = list.size();
		for (int i = 0; i < len; i++) {
			ChatUserBean chat = list.get(i);
			if (!isSelect(chat.getUsername())) {
				addSelectData(chat);
			}
		}
	}

	public void addSelectDataOrg(List<OrganizeBean> list) {
		int len = list.size();
		for (int i = 0; i < len; i++) {
			OrganizeBean org = list.get(i);

			ChatUserBean chat = new ChatUserBean();
			chat.setUsername(org.getUserId());
			chat.setNickname(org.getUserName());
			chat.setAvatarURLPath(org.getPhotoURL());

			if (!isSelect(chat.getUsername())) {
				addSelectData(chat);
			}
		}
	}

	/**
	 * Removes only the first entry whose username equals the trimmed name; the break stops the
	 * loop before the shrunken list is indexed past its end.
	 */
	public void deleteSelectData(ChatUserBean chat) {
		int len = getSelectSize();
		for (int i = 0; i < len; i++) {
			ChatUserBean c = groupChatData.get(i);
			if (chat.getUsername().trim().equals(c.getUsername())) {
				groupChatData.remove(i);
				break;
			}
		}
	}

	public void deleteSelectData(OrganizeBean org) {
		int len = getSelectSize();
		for (int i = 0; i < len; i++) {
			ChatUserBean c = groupChatData.get(i);
			if (org.getUserId().trim().equals(c.getUsername())) {
				groupChatData.remove(i);
				break;
			}
		}
	}

	/**
	 * Linear scan over the selected users; a null id throws on trim.
	 */
	public boolean isSelect(String orgId) {
		int len = getSelectSize();
		for (int i = 0; i < len; i++) {
			ChatUserBean c = groupChatData.get(i);
			if (orgId.trim().equals(c.getUsername())) {
				return true;
			}
		}
		return false;
	}

	public int getSelectSize() {
		return groupChatData.size();
	}

	/**
	 * Merges both lists into map keys so an id present in both is counted once. For example,
	 * selected {a, b} plus default {b, c} gives 3.
	 */
	public int getSize() {
		int count = groupChatData.size();
		int count1 = defaultSelectUser.size();
		Map<String, ChatUserBean> hash = new HashMap<String, ChatUserBean>();
		for (int i = 0; i < count; i++) {
			hash.put(groupChatData.get(i).username, groupChatData.get(i));
		}
		for (int j = 0; j < count1; j++) {
			hash.put(defaultSelectUser.get(j), null);
		}
		return hash.size();

	}

	public List<ChatUserBean> getSelectData() {
		return groupChatData;
	}

	/**
	 * Skips the current user and the users already selected. Ids shorter than 8 characters get one
	 * leading "0" before the comparison and the lookup, so "1234567" becomes "01234567".
	 */
	public LinkedList<ChatUserBean> getList(Context mContext) {
		// This local list is separate from the selection field, so adding to it changes no
		// selection state.
		LinkedList<ChatUserBean> groupChatData = new LinkedList<ChatUserBean>();
		int len = defaultSelectUser.size();
		for (int i = 0; i < len; i++) {
			String userId = defaultSelectUser.get(i);
			// Skips the current user, with the same zero padding applied to InitData.username as
			// to the looked-up id.
			if (!userId.trim().equals(
					InitData.username.trim().length() < 8 ? "0"
							+ InitData.username : InitData.username)) {
				ContactDao dao = new ContactDao(mContext);
				OrganizeBean org = dao
						.getUserInfo(userId.trim().length() < 8 ? "0" + userId
								: userId);
				// Ids that the lookup does not find and users already selected both give null here
				// and are left out.
				ChatUserBean chat = org != null ? getUnselectedChatUser(org) : null;
				if (chat != null) {
					groupChatData.add(chat);
				}
			}
		}
		return groupChatData;
	}

	public ChatUserBean getUnselectedChatUser(OrganizeBean org) {
		ChatUserBean chat = new ChatUserBean();
		chat.setUsername(org.getUserId());
		chat.setNickname(org.getUserName());
		chat.setAvatarURLPath(org.getPhotoURL());

		if (isSelect(chat.getUsername())) {
			chat = null;
		}
		return chat;
	}

	/**
	 * 添加分类选择
	 */
	public void addSelectOrg(String orgId, List<OrganizeBean> list) {
		// A group id that is already present is ignored entirely, so its members are not added a
		// second time.
		if (!selectGroup.containsKey(orgId)) {
			selectGroup.put(orgId, list);
			int len = list.size();
			for (int i = 0; i < len; i++) {
				OrganizeBean org = list.get(i);
				if (!isSelect(org.getUserId())) {
					addSelectDataOrg(org);
				}
			}
		}
	}

	/**
	 * 删除分类选择
	 */
	public void deleteSelectOrg(String orgId) {
		// The id must have been added with addSelectOrg; otherwise the list is null and size()
		// throws. Members are deselected even if they were also picked one by one.
		List<OrganizeBean> list = selectGroup.get(orgId);
		int len = list.size();
		for (int i = 0; i < len; i++) {
			OrganizeBean org = list.get(i);
			deleteSelectData(org);
		}
		selectGroup.remove(orgId);
	}

	/**
	 * Drops only the group entry; its members stay selected.
	 */
	public void deleteSelectGroup(String orgId) {
		selectGroup.remove(orgId);
	}

	/**
	 * 判断是否在分类中被选择了
	 */
	public boolean isSelectOrg(String orgId) {
		return selectGroup.containsKey(orgId);
	}

	public void clear() {
		groupChatData.clear();
		selectGroup.clear();
		defaultSelectUser.clear();
	}

	/**
	 * 判断是否是允许选择的用户
	 * 
	 * @param context
	 * @param count
	 *            要勾选上的数量
	 * @return true超出限制， false 没有超出限制
	 */
	public boolean isSelectOut(Context context, int count) {
		// Sums rather than unions the two lists, unlike getSize. In mode 0 with limit 0, 150
		// selected plus 40 default plus 20 new gives 210, which is over 200, so the dialog shows
		// and true is returned. In mode 2 the new total must be exactly 1. Any other mode returns
		// false.
		switch (InitData.type) {
		case 0:
			if (InitData.maxSelectCount == 0) {
				if ((getSelectSize() + getDefaultUserCount() + count) > 200) {
					createDialog(context, "您选择的人员超出200，企信目前不支持200以上人员的会话，请重新选择");
					return true;
				}
			} else {
				if ((getSelectSize() + getDefaultUserCount() + count) > InitData.maxSelectCount) {
					createDialog(context, "您选择的人员超出"
							+ InitData.maxSelectCount + "，企信目前不支持"
							+ InitData.maxSelectCount + "以上人员的会话，请重新选择");
					return true;
				}
			}
			break;
		case 2:
			if ((getSelectSize() + count) != 1) {
				createDialog(context, "您选择的模式只能选择一个");
				return true;
			}
			break;
		}
		return false;

	}

	public List<String> getDefaultUser() {
		return defaultSelectUser;
	}

	public void addDefaultUser(String userId) {
		if (!this.defaultSelectUser.contains(userId)) {
			synchronized (defaultSelectUser) {
				defaultSelectUser.add(userId);
			}
		}
	}

	/**
	 * Trims each id before storing it, unlike the single-id overload, which stores the id as
	 * given.
	 */
	public void addDefaultUser(List<String> list) {
		for (int i = 0; i < list.size(); i++) {
			String userId = list.get(i).trim();
			if (!this.defaultSelectUser.contains(userId)) {
				defaultSelectUser.add(userId);
			}
		}
	}

	public int getDefaultUserCount() {
		return defaultSelectUser.size();
	}

	/**
	 * Shows a notice whose single button only dismisses it; the caller gets no result from the
	 * click.
	 */
	public void createDialog(Context context, String msg) {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage(msg);

		builder.setNegativeButton("我知道了",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		CustomAlertDialog dialog = builder.create();
		dialog.show();
	}
}
