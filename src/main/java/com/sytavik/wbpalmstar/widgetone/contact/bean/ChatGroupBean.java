/*
 * Holds one chat group's id, name and the id and name of the user who created it, as plain get and
 * set pairs; nothing is checked or copied, and every field stays null until its setter is called.
 */
package com.sytavik.wbpalmstar.widgetone.contact.bean;

/**
 * One chat group saved to the user's contacts, as /qx/getContact answers it and as
 * chatgroup_table stores it.
 */
public class ChatGroupBean {
	/**
	 * An empty or repeated id is kept as given; telling groups apart is left to whoever stores
	 * them.
	 */
	private String groupId;
	private String groupName;
	private String createUserId;
	private String createUserName;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public void setCreateUserName(String createUserName) {
		this.createUserName = createUserName;
	}
}
