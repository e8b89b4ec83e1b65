/*
 * Request data for creating a group: name, description, invite permission and member limit, all
 * kept as strings, plus the member ids and the matching member details in caseList. caseList
 * starts empty rather than null, so callers can add to it directly.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.vo.input;

import java.util.ArrayList;
import java.util.List;

import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.GroupInputVO;

/**
 * 建群数据：群名，描述，成员权限，成员数量上限，成员id和成员信息
 */
public class CreateGroupInputVO {
	private String allowInvite;
	private String maxUsers;
	private String groupName;
	private String desc;
	/**
	 * setMembers keeps the caller's array itself, so later changes to that array show here.
	 */
	private String[] members;
	/**
	 * 成员信息，与members一一对应
	 */
	public List<GroupInputVO> caseList = new ArrayList<GroupInputVO>();

	public void setAllowInvite(String allowInvite) {
		this.allowInvite = allowInvite;
	}

	public void setMaxUsers(String maxUsers) {
		this.maxUsers = maxUsers;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String[] getMembers() {
		return members;
	}

	public void setMembers(String[] members) {
		this.members = members;
	}
}
