/*
 * Relative server paths for contact and group operations, each beginning with a slash; as
 * interface fields they are public, static and final without saying so.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI;

//跟保存联系人相关的地址

public interface SaveContactsContains {

	public static String SAVECONTACTS="/qx/saveToContact";	//保存通讯录
	
	public static String DELETECONTACTS="/qx/deleteContact";	//删除通讯录
	
	public static String JUDGECONTACTSISSAVE="/qx/hasSavedToContact";	//判断是否保存到了通讯录中
	
	public static String UPLOADINFO="/qx/sendSmsToInactiveUsers";	//上传数据
	
	public static String CREATEGROUP="/qx/createGroup";	//创建群组
	
	public static String DISSGROUP="/qx/dismissGroup";	//解散群组
	
	public static String USER_ADDUSER="/qx/addUserToGroupBy";	//添加群成员
	
	public static String EXITGROUP="/qx/exitGroup";		//退出群组
	
	public static String USER_INFO="/contact/getUsersByIds";	//获取用户信息
	
	public static String UPDATEGROUP="/qx/updateGroupName";	//更新群组信息

	
	/**
	 * Distinct from CREATEGROUP above: this path ends in "createGroupBy", like USER_ADDUSER's "By"
	 * form.
	 */
	public static String CREATE_GROUP="/qx/createGroupBy";

}
