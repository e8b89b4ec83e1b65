/*
 * Keeps a per-account list of frequent contacts and groups in the case_userid table of
 * EaseDataBase.db. Every query, update and delete is limited to rows whose curuserid equals
 * DemoApplication.getInstance().getUserName(), so different logins on one device keep separate
 * lists. insertUserId uses selectGroup to choose between insert and update. The read methods map
 * rows into GroupInfoModel objects, with the userid column stored in groupid and the username
 * column in groupname. Each method opens its own helper and database and closes it before
 * returning.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.easemob.chatuidemo.DemoApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: AppDataBaseUtils
 * @Description: 常用联系人数据库操作类
 */
public class AppDataBaseUtils {

    /**
     * 添加、修改用户信息
     */

    public static void insertUserId(Context mContext, String userid, String lastmsg, String lasttime,
                                    String groupname) {

        Log.i("insert", "insert====");

        //查询常用联系人信息
        boolean booParm = selectGroup(mContext, userid);

        //如果不为空,更新数据，为空插入数据
        if (booParm) {
            // Existence is checked among the logged-in user's rows, and only that row is updated,
            // so each user keeps a row of their own for the same contact.
            updateUserIdData(mContext, userid, lastmsg, lasttime, groupname);
        } else {
            //创建常用联系人数据库
            EaseDataBaseHelper dataBase = new EaseDataBaseHelper(mContext, "EaseDataBase.db", null, 1);
            SQLiteDatabase db = dataBase.getWritableDatabase();
            ContentValues values = new ContentValues();
            // curuserid ties the new row to the logged-in account. Without it, none of the
            // account-scoped queries in this class would ever return the row.
            values.put("curuserid", DemoApplication.getInstance().getUserName());
            values.put("userid", userid);
            values.put("lastmsg", lastmsg);
            values.put("lasttime", lasttime);
            values.put("username", groupname);
            Log.i("setUserAvatar", "groupid===-----------------=" + userid);
            // "_id" is the nullColumnHack. SQLiteDatabase uses it only when the ContentValues are
            // empty, which cannot happen here.
            db.insert("case_userid", "_id", values);
            db.close(); // 关闭数据库
        }
    }

    /**
     * 更新常用联系人数据
     *
     * @param mContext
     * @param userid
     * @param lastmsg
     * @param lasttime
     * @param groupname
     */
    public static void updateUserIdData(Context mContext, String userid, String lastmsg, String lasttime,
                                        String groupname) {

        //创建常用联系人数据库
        EaseDataBaseHelper dataBase = new EaseDataBaseHelper(mContext, "EaseDataBase.db", null, 1);

        // userid is written back with the same value it is matched on, so it stays unchanged.
        // curuserid is not in the values and keeps its stored value.
        SQLiteDatabase db = dataBase.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("userid", userid);
        values.put("lastmsg", lastmsg);
        values.put("lasttime", lasttime);
        values.put("username", groupname);
        // Updates the logged-in user's row with this userid. Zero matches change nothing and
        // insert nothing.
        db.update("case_userid", values, "userid=? and curuserid=?", new String[]{userid, String.valueOf(DemoApplication.getInstance().getUserName())});
        db.close(); // 关闭数据库
    }

    /**
     * 查询该用户是否已经存在
     */
    public static boolean selectGroup(Context mContext, String parm) {
        boolean result = false;
        int userCount = 0;
        // Returns true when the count for this userid under the logged-in account is at least one.
        // For example, two matching rows still give true.
        EaseDataBaseHelper mHelper = new EaseDataBaseHelper(mContext, "EaseDataBase.db", null, 1); // 创建SQLite对象
        SQLiteDatabase db = mHelper.getWritableDatabase(); // 获得可写数据库对象
        String sql = "select count(*) from case_userid where userid=? and curuserid=?;";
        // String.valueOf turns a null parm or a null login name into the text "null" instead of
        // passing null as a bind argument.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(parm), String.valueOf(DemoApplication.getInstance().getUserName())});
        // A count(*) query without grouping always yields exactly one row, so this branch runs
        // even when the count is 0.
        if (cursor.moveToNext()) {
            userCount = cursor.getInt(0);
            if (userCount > 0) {
                result = true;
            }
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * 删除常用联系人
     *
     * @param mContext
     * @param userid
     */
    public static void deleteUserId(Context mContext, String userid) {
        // Removes only the logged-in account's row for this userid. Rows that other accounts keep
        // for the same contact remain.
        EaseDataBaseHelper mHelper = new EaseDataBaseHelper(mContext, "EaseDataBase.db", null, 1);
        SQLiteDatabase db = mHelper.getWritableDatabase(); // 获得可写的数据库对象
        db.delete("case_userid", "userid=? and curuserid=?", new String[]{String.valueOf(userid), String.valueOf(DemoApplication.getInstance().getUserName())});
        db.close();
    }

    /**
     * 查询一条数据
     *
     * @param mContext
     * @param userid
     * @return
     */
    public static GroupInfoModel selectConditionDataBaseUser(Context mContext, String userid) {
        // When no row matches, the loop body never runs and this freshly constructed model is
        // returned, so the result is never null.
        GroupInfoModel info = new GroupInfoModel();
        EaseDataBaseHelper mDataBaseHelp = new EaseDataBaseHelper(mContext, "EaseDataBase.db", null, 1);
        SQLiteDatabase db = mDataBaseHelp.getReadableDatabase();
        Cursor cursor = db.query("case_userid", null, "userid=? and curuserid=?", new String[]{userid, String.valueOf(DemoApplication.getInstance().getUserName())}, null, null, null);
        cursor.moveToFirst();
        // If several rows match, each one overwrites the fields, so the last row read wins.
        while (!cursor.isAfterLast()) {
            info.groupid = cursor.getString(cursor.getColumnIndex("userid"));
            info.lastmsg = cursor.getString(cursor.getColumnIndex("lastmsg"));
            info.lasttime = cursor.getString(cursor.getColumnIndex("lasttime"));
            info.groupname = cursor.getString(cursor.getColumnIndex("username"));
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        return info;
    }

    /**
     * 读取所有userid信息
     *
     * @param mContext
     */
    public static List<GroupInfoModel> selectGroupId(Context mContext) {
        Log.i("select", "select========");
        List<GroupInfoModel> listUser = new ArrayList<GroupInfoModel>();
        listUser.clear();
        EaseDataBaseHelper mDataBaseHelp = new EaseDataBaseHelper(mContext, "EaseDataBase.db", null, 1);
        SQLiteDatabase db = mDataBaseHelp.getReadableDatabase();
        Cursor cursor = db.query("case_userid", null, "curuserid=?",
                new String[]{DemoApplication.getInstance().getUserName()}, null, null, "_id asc");
        // Column indexes are looked up once before the loop rather than once per row.
        int name_curuserid = cursor.getColumnIndex("curuserid");
        int userid = cursor.getColumnIndex("userid");
        int msg_lastmsg = cursor.getColumnIndex("lastmsg");
        int msg_time = cursor.getColumnIndex("lasttime");
        int name_username = cursor.getColumnIndex("username");
        // With no rows the cursor is already after the last row, so an empty list is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            GroupInfoModel user = new GroupInfoModel();
            user.curuserid = cursor.getString(name_curuserid);
            user.groupid = cursor.getString(userid);
            Log.i("DataBaseManage", "username====" + user.groupid);
            user.lastmsg = cursor.getString(msg_lastmsg);
            Log.i("DataBaseManage", "nickname====" + user.lastmsg);
            user.lasttime = cursor.getString(msg_time);
            user.groupname = cursor.getString(name_username);
            Log.i("DataBaseManage", "lasttime====" + user.lasttime);
            listUser.add(user);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();
        // updateUserIdData never changes _id, so an updated contact keeps its place in this list.
        return listUser;
    }

}
