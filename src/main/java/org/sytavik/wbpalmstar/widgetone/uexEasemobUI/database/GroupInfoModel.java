package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.database;

/**
 * 跟数据库对应的Model对象
 */
public class GroupInfoModel {
    /**
     * Fields stay null when no row matched. selectConditionDataBaseGroup never sets curuserid.
     */
    public String groupid; // 群组id
    public String curuserid; // 当前登陆者的userid
    public String lastmsg; // 最后的一条消息
    public String lasttime; // 聊天最后的时间
    public String groupname; // 群组名
}
