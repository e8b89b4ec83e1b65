/*
 * Opens EaseDataBase.db through SQLiteOpenHelper and defines its three tables: user profiles,
 * per-login group summaries and per-login user chat summaries. DataBaseManage passes the name and
 * version on each call.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//数据库的类，记录用户信息和群组名，groupid，lasttime，lastmsg
public class EaseDataBaseHelper extends SQLiteOpenHelper {
    public EaseDataBaseHelper(Context context, String name,
            SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created. Every column but _id is declared
        // without a type, so SQLite stores each value as given.
        db.execSQL("CREATE TABLE IF NOT EXISTS case_table ("
                + "_id"
                + " integer primary key autoincrement,"
                + "username," // 用户名称
                + "nickname," // 好友名称
                + "avatarURLPath," // 图片下载路径
                + "photoStatus"
                + ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS case_groupid ("
                + "_id"
                + " integer primary key autoincrement,"
                + "curuserid," // 当前登陆的用户id
                + "groupid," // 群聊的id
                + "lastmsg," // 最后的的消息
                + "lasttime," // 最后的消息时间
                + "groupname" // 群聊名字
                + ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS case_userid ("
                + "_id"
                + " integer primary key autoincrement,"
                + "curuserid," // 当前登陆的用户id
                + "userid," // 用户id
                + "lastmsg," // 最后的的消息
                + "lasttime," // 最后的消息时间
                + "username" // 用户名称
                + ")");
    }

    /**
     * With an empty body, raising the version changes no tables, and onCreate does not rerun on an
     * existing file.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
