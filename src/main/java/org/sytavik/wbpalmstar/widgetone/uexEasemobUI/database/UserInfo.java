/*
 * Plain holder for one case_table row, filled by DataBaseManage.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.database;

public class UserInfo {
    public String username;
    public String nickname;
    public String avatarURLPath;
    public String photoStatus;
}
