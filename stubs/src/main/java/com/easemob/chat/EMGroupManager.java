package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Easemob chat SDK 2.x group manager (the SDK is not served). It keeps the
 * groups of this device (the local store) and, in place of the chat server, an in-process store
 * of the server's groups that a run puts groups into with putGroupOnServer.
 */
public class EMGroupManager {
	private static final EMGroupManager instance = new EMGroupManager();

	private final Map<String, EMGroup> localGroups = new HashMap<String, EMGroup>();
	private final Map<String, EMGroup> serverGroups = new HashMap<String, EMGroup>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** The group from the local store, null when this device does not know it. */
	public synchronized EMGroup getGroup(String groupId) {
		return localGroups.get(groupId);
	}

	/** The group as the chat server has it; the local store is left as it is. */
	public synchronized EMGroup getGroupFromServer(String groupId) throws EaseMobException {
		EMGroup group = serverGroups.get(groupId);
		if (group == null) {
			throw new EaseMobException("group not found: " + groupId);
		}
		return group;
	}

	public synchronized void createOrUpdateLocalGroup(EMGroup group) {
		localGroups.put(group.getGroupId(), group);
	}

	/** The chat server's side: a group that exists on the server. */
	public synchronized void putGroupOnServer(EMGroup group) {
		serverGroups.put(group.getGroupId(), group);
	}
}
