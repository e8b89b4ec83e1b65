/*
 * Process-wide map of users keyed by username; saving is synchronized because the HashMap is
 * shared across callers.
 */
package com.easemob.chatuidemo.utils;

import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息缓存，按用户名保存
 */
public class UserUtils {
	private static final Map<String, User> users = new HashMap<String, User>();

	/**
	 * 保存用户信息，同名用户被替换
	 */
	public static synchronized void saveUserInfo(User newUser) {
		users.put(newUser.getUsername(), newUser);
	}
}
