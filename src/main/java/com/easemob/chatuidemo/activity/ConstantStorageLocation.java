/*
 * Shared string keys for the app, kept in one interface so callers use a field name instead of
 * repeating the literal.
 */
package com.easemob.chatuidemo.activity;

/**
 * 防止硬编码
 *
 */
public interface ConstantStorageLocation {

	/**
	 * Interface fields are implicitly public, static and final, so any class can read these as
	 * compile-time constants without implementing the interface.
	 */
	public static final String harLoginCallBackValue = "org.sytavik.wbpalmstar.widgetone.uexEasemobUI.borcastandservice";
	public static final String boarChangeChatInterfaceHeaderName = "com.easemob.chatuidemo.activity.borcastandservice";
	public static final String GROUP_INFO = "com.contact.gartalix.open.chat";
	public static final String PRIVATE_OR_GROUP = "com.contact.gartalix.create.chat";
	public static final String ADD_MEMBERS = "com.contact.gartalix.add.user";
	public static final String boarUpdateContanst = "com.easemob.chatuidemo.activity.UpdateContanst";
	public static final String ADD_DELETE_GROUP = "com.contact.gartalix.add.user.deletegroup";
	/**
	 * ADD_PROGRESS_START and ADD_PROGRESS_END form a pair that share a prefix and differ only in
	 * the final segment.
	 */
	public static final String ADD_PROGRESS_START="com.contact.gartalix.add.user.singleChat.start";
	public static final String ADD_PROGRESS_END="com.contact.gartalix.add.user.singleChat.end";
}
