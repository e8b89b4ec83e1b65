/*
 * Plain carrier of one chat user, filled through its setters or straight through the public
 * fields, which hold the same state. Nothing is checked, so any field may be null.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI;

/**
 * 群成员/聊天用户：用户名（环信id），昵称，头像地址。
 * The contact plug-in's ChatUserBean is this same shape and stands on it; Gson writes these field
 * names.
 */
public class GroupInputVO {
	public String username;
	public String nickname;
	public String avatarURLPath;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setAvatarURLPath(String avatarURLPath) {
		this.avatarURLPath = avatarURLPath;
	}
}
