/*
 * Plain holder for a chat user's name, nickname and avatar; only the name has a getter, which
 * UserUtils uses as its key.
 */
package com.easemob.chatuidemo.domain;

/**
 * 聊天用户：用户名（环信id），昵称，头像地址
 */
public class User {
	private String username;
	private String nick;
	private String avatar;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
