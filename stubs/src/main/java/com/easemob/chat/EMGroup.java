package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Easemob chat SDK 2.x group (the SDK is not served): a group id, its owner and
 * the ids of its members. Only the members the chat part calls, plus a constructor for runs.
 */
public class EMGroup {
	private final String groupId;
	private final String owner;
	private final List<String> members;

	public EMGroup(String groupId, String owner, List<String> members) {
		this.groupId = groupId;
		this.owner = owner;
		this.members = new ArrayList<String>(members);
	}

	public String getGroupId() {
		return groupId;
	}

	public String getOwner() {
		return owner;
	}

	/** The ids of the group's members (a copy). */
	public List<String> getMembers() {
		return new ArrayList<String>(members);
	}
}
