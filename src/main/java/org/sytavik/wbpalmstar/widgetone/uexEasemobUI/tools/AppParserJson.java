/*
 * Holds the string keys and fixed values shared by the plugin's JSON builders and parsers, with no
 * logic. The top-level constants are keys for user profiles and chat fields. CreateGroupParser
 * holds the request keys used to create a group and the keys of the server's creation reply, which
 * AppListJsonParser.jsonParser reads.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.tools;

/**
 * json数据解析类
 * 
 */
public class AppParserJson {
	/**
	 * The key text ends with a space, so a lookup matches only if it includes that trailing space.
	 */
	public static final String IS_OR_SAVE = "isOrSaveContacts ";// 是否需要保存联系人标记
	public static final String IS_OR_SAVE_VALUES = "0";// 需要保存联系人标记值
	public static final String CHATTYPE = "chatType";// 聊天类型
	public static final String GROUP_NAME = "groupname";// 群组聊天名称
	public static final String GROUP_ID = "groupId";// 群组聊天ID
	public static final String PRIVATE_EMPTY_CHAR_RECORD_TYPE = "TYPE";// 空会话消息表示字段
	public static final String PRIVATE_EMPTY_CHAR_RECORD_TYPE_VALUES = "values";// 空会话消息表示字段值
	public static final String CREATE_PRIVATE_GROUP_MSG = "createPrivateGroupMsg";// 创建群组返回的code码
	public static final String CREATE_PRIVATE_GROUP_MSG_VALUES = "-100";// 创建群组返回的code码
	/**
	 * 通过用户名请求获取用户信息
	 */
	public static final String EASEMOB_USERNAME = "username";
	/**
	 * jsonParserSelf and getJson read these profile keys; only jsonParserSelf reads photoStatus.
	 */
	public static final String EASEMOB_NICKNAME = "nickname";
	public static final String EASEMOB_AVATARURLPATH = "avatarURLPath";
	public static final String EASEMOB_PHOTOSTATUS = "photoStatus";

	public static class CreateGroupParser {// 创建群组解析类
		public static final String KEY_ADD_CHATGROUID = "chatgroupid";
		/**
		 * The same text as the "####" that ReportData puts under members.
		 */
		public static final String KEY_REPLACE = "####";
		public static final String KEY_GROUPNAME = "groupname";
		public static final String KEY_DESC = "desc";
		public static final String KEY_PUBLIC = "public";
		public static final String KEY_MAXUSERS = "maxusers";
		public static final String KEY_APPROVAL = "approval";
		public static final String KEY_OWNER = "owner";
		public static final String KEY_MEMBERS = "members";
		/**
		 * Three distinct int codes: 0, 1 and 2.
		 */
		public static final int KEY_CREATEGROUP = 0;
		public static final int KEY_REPROTDATA = 1;// 邀请好友,无启动中心人人
		public static final int KEY_DELETECONTACTS = 2;// 删除联系人

		/**
		 * Reply status key; jsonParser treats "0" as success and "-1" as an unknown user.
		 */
		public static final String KEY_STATUS = "status";// 成功与否标志
		public static final String KEY_MGS = "msg";// 成功与否描述
		public static final String KEY_MGSSTATUS = "msgStatus";// 失败状态

		public static final String KEY_DATA = "data";// 字段

		public static final String KEY_DATA_ACTION = "action";
		public static final String KEY_DATA_APPLICATION = "application";
		/**
		 * This key reads the reply field "uri", not "url".
		 */
		public static final String KEY_DATA_URL = "uri";
		public static final String KEY_DATA_ENTITIES = "entities";
		public static final String KEY_DATA_TIMESTAMP = "timestamp";
		public static final String KEY_DATA_DURATION = "duration";
		public static final String KEY_DATA_ORGANIZATION = "organization";
		public static final String KEY_DATA_APPLIOCATIONNAME = "applicationName";

		/**
		 * Same text as KEY_DATA: the reply nests a "data" object inside the outer "data" object,
		 * and groupid sits in the inner one.
		 */
		public static final String KEY_DATA_DATA = "data";
		public static final String KEY_DATA_DATA_GROUPID = "groupid";
	}

}
