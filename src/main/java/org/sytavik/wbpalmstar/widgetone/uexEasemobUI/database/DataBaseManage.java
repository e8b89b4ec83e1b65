/*
 * Static helpers store and read two kinds of rows in the SQLite file EaseDataBase.db: user
 * profiles in case_table keyed by username, and per-login group summaries in case_groupid. Each
 * database method builds its own EaseDataBaseHelper, opens the database, runs one query or write
 * and closes it, so no connection or cursor outlives a call. Every group query and write is scoped
 * by DemoApplication.getInstance().getUserName() as curuserid, so two logins on one device keep
 * separate group lists. insert and insertGroupId first check for an existing row and then either
 * update or insert, in separate openings rather than one transaction. A connectivity check and a
 * string shortener stand apart from the database code.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.chatuidemo.DemoApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBaseManage {
    public static final int COUNT_GROUP_10 = 10;
    public static final int COUNT_GROUP_16 = 16;

    /**
     * Returns true at the first network that getAllNetworkInfo reports as CONNECTED. A missing
     * service, a null or empty array, or no connected entry all give false.
     */
    public static boolean isNetworkAvailable(Context context) { // 判断网络是否可用
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (info != null) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Reads every case_table row into a map keyed by username. Rows arrive in ascending _id and
     * put overwrites, so if one username has rows with _id 3 and 7, the map holds the _id 7 row.
     * An empty table gives an empty map.
     */
    public static HashMap<String, UserInfo> select(Context mContext) {// 查询所有用户信息
        Log.i("select", "select========");
        HashMap<String, UserInfo> hasUser = new HashMap<String, UserInfo>();
        // The name and version 1 are repeated in every method. The helper's onCreate builds the
        // tables only when the file does not exist yet.
        EaseDataBaseHelper helper = new EaseDataBaseHelper(mContext,
                "EaseDataBase.db", null, 1);
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor cursor = db.query("case_table", null, null, null,
                null, null, "_id asc");// 游标
        // Indexes are looked up once before the loop and reused for each row.
        int usernameIndex = cursor.getColumnIndex("username");
        int nicknameIndex = cursor.getColumnIndex("nickname");
        int avatarURLPathIndex = cursor.getColumnIndex("avatarURLPath");
        int photoStatusIndex = cursor.getColumnIndex("photoStatus");
        // After moveToFirst on an empty cursor, isAfterLast is already true, so the loop body
        // never runs.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            UserInfo user = new UserInfo();
            String username = cursor.getString(usernameIndex);
            user.username = username;
            Log.i("DataBaseManage", "username====" + username);
            String nickname = cursor.getString(nicknameIndex);
            user.nickname = nickname;
            Log.i("DataBaseManage", "nickname====" + nickname);
            String avatarURLPath = cursor.getString(avatarURLPathIndex);
            user.avatarURLPath = avatarURLPath;
            Log.i("DataBaseManage", "avatarURLPath====" + avatarURLPath);
            String photoStatus = cursor.getString(photoStatusIndex);
            user.photoStatus = photoStatus;
            Log.i("DataBaseManage", "photoStatus====" + photoStatus);

            // A null username is a valid HashMap key, so a row without one is kept under null.
            hasUser.put(username, user);
            cursor.moveToNext();
        }
        cursor.close();
        db.close();

        return hasUser;
    }

    /**
     * Lists the logged-in user's group rows in insertion order (ascending _id). Duplicate rows are
     * all kept because results go into a list. No rows gives an empty list, never null.
     */
    public static List<GroupInfoModel> selectGroupId(Context mContext) {// 查询当前用户的群组信息
        Log.i("select", "select========");
        List<GroupInfoModel> listUser = new ArrayList<GroupInfoModel>();
        listUser.clear();
        EaseDataBaseHelper helper = new EaseDataBaseHelper(mContext,
                "EaseDataBase.db", null, 1);
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor cursor = db.query(
                "case_groupid",
                null,
                "curuserid=?",
                new String[] { DemoApplication.getInstance().getUserName() },
                null, null, "_id asc");// 游标
        int curuseridIndex = cursor.getColumnIndex("curuserid");
        int groupidIndex = cursor.getColumnIndex("groupid");
        int lastmsgIndex = cursor.getColumnIndex("lastmsg");
        int lasttimeIndex = cursor.getColumnIndex("lasttime");
        int groupnameIndex = cursor.getColumnIndex("groupname");
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            // A fresh model is made for each row, and curuserid is filled here, unlike in
            // selectConditionDataBaseGroup.
            GroupInfoModel user = new GroupInfoModel();
            String curuserid = cursor.getString(curuseridIndex);
            user.curuserid = curuserid;
            String groupid = cursor.getString(groupidIndex);
            user.groupid = groupid;
            Log.i("DataBaseManage", "username====" + groupid);

            String lastmsg = cursor.getString(lastmsgIndex);
            user.lastmsg = lastmsg;
            Log.i("DataBaseManage", "nickname====" + lastmsg);

            String lasttime = cursor.getString(lasttimeIndex);
            user.lasttime = lasttime;
            String groupname = cursor.getString(groupnameIndex);
            user.groupname = groupname;
            Log.i("DataBaseManage", "lasttime====" + lasttime);

            listUser.add(user);

            cursor.moveToNext();
        }
        cursor.close();
        db.close();

        return listUser;
    }

    /**
     * Each matching row overwrites the result, so the last row read wins. With no match, every
     * field stays null. The lookup is by groupid among the logged-in user's rows, and curuserid is
     * never filled.
     */
    public static GroupInfoModel selectConditionDataBaseGroup(Context mContext, String groupid) {// 根据groupid查询群组信息
        GroupInfoModel result = new GroupInfoModel();
        EaseDataBaseHelper helper = new EaseDataBaseHelper(mContext,
                "EaseDataBase.db", null, 1);
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor cursor = db.query("case_groupid", null, "groupid=? and curuserid=?",
                new String[] { groupid, String.valueOf(DemoApplication.getInstance().getUserName()) }, null, null, null);// 游标
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            result.groupid = cursor.getString(cursor.getColumnIndex("groupid"));
            result.lastmsg = cursor.getString(cursor.getColumnIndex("lastmsg"));
            result.lasttime = cursor.getString(cursor.getColumnIndex("lasttime"));
            result.groupname = cursor.getString(cursor.getColumnIndex("groupname"));
            cursor.moveToNext();
        }
        cursor.close();
        db.close();

        return result;
    }

    /**
     * Uses the same last-row-wins loop as selectConditionDataBaseGroup. With no match it returns a
     * UserInfo whose four fields are null, so absence shows in the fields rather than as a null
     * return.
     */
    public static UserInfo selectUser(Context mContext, String userName) {// 根据用户名查询用户信息
        UserInfo result = new UserInfo();
        EaseDataBaseHelper helper = new EaseDataBaseHelper(mContext,
                "EaseDataBase.db", null, 1);
        SQLiteDatabase db = helper.getReadableDatabase();

        Cursor cursor = db
                .query("case_table", null, "username=?",
                        new String[] { userName }, null, null, null);// 游标
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            result.username = cursor.getString(cursor.getColumnIndex("username"));
            result.nickname = cursor.getString(cursor.getColumnIndex("nickname"));
            result.avatarURLPath = cursor.getString(cursor.getColumnIndex("avatarURLPath"));
            result.photoStatus = cursor.getString(cursor.getColumnIndex("photoStatus"));

            cursor.moveToNext();
        }
        cursor.close();
        db.close();

        return result;
    }

    /**
     * Upsert: isUserExist decides between updateData and a new row. Calling insert("a","n1",...)
     * and then insert("a","n2",...) leaves one row for "a" with nickname n2, not two rows. The
     * check and the write open the database separately, not in one transaction.
     */
    public static void insert(Context mContext, String username, String nickname, String avatarURLPath,
            String photoStatus) {// 用户已存在时更新，否则插入
        Log.i("insert", "insert====");
        boolean booParm = isUserExist(mContext, username);

        if (booParm) {
            updateData(mContext, username, nickname, avatarURLPath, photoStatus);
        } else {
            EaseDataBaseHelper helper = new EaseDataBaseHelper(mContext,
                    "EaseDataBase.db", null, 1);
            SQLiteDatabase db = helper.getWritableDatabase();

            // All four columns are always put, so the "_id" null-column hack passed to db.insert
            // never takes effect.
            ContentValues values = new ContentValues();
            values.put("username", username);
            values.put("nickname", nickname);
            values.put("avatarURLPath", avatarURLPath);
            values.put("photoStatus", photoStatus);
            Log.i("setUserAvatar", "username===-----------------=" + username);
            db.insert("case_table", "_id", values);// 插入数据
            db.close();
        }
    }

    public static void insertGroupId(Context mContext, String groupid, String lastmsg, String lasttime,
            String groupname) {// 群组已存在时更新，否则插入
        Log.i("insert", "insert====");
        // Existence is checked among the logged-in user's rows, so each user keeps a row of their
        // own for the same group.
        boolean booParm = selectGroup(mContext, groupid);

        if (booParm) {
            updateGroupIdData(mContext, groupid, lastmsg, lasttime, groupname);
        } else {
            EaseDataBaseHelper helper = new EaseDataBaseHelper(mContext,
                    "EaseDataBase.db", null, 1);
            SQLiteDatabase db = helper.getWritableDatabase();

            ContentValues values = new ContentValues();
            // The owner is the login at insert time. selectGroup, selectGroupId and the other
            // group methods filter on this value.
            values.put("curuserid", DemoApplication.getInstance().getUserName());
            values.put("groupid", groupid);
            values.put("lastmsg", lastmsg);
            values.put("lasttime", lasttime);
            values.put("groupname", groupname);
            Log.i("setUserAvatar", "groupid===-----------------=" + groupid);
            db.insert("case_groupid", "_id", values);// 插入数据
            db.close();
        }
    }

    /**
     * Rewrites the three profile columns of every row whose username matches. The username itself
     * is not changed. With no match nothing is written, which is why insert checks for the user
     * first.
     */
    public static void updateData(Context mContext, String username, String nickname, String avatarURLPath,
            String photoStatus) {// 根据条件修改数据
        EaseDataBaseHelper helper = new EaseDataBaseHelper(mContext,
                "EaseDataBase.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("nickname", nickname);
        values.put("avatarURLPath", avatarURLPath);
        values.put("photoStatus", photoStatus);

        db.update("case_table", values, "username=?",
                new String[] { username });
        db.close();
    }

    /**
     * Matches on groupid among the logged-in user's rows. groupid is rewritten with the same value
     * it was matched on.
     */
    public static void updateGroupIdData(Context mContext, String groupid, String lastmsg, String lasttime,
            String groupname) {// 根据条件修改数据
        EaseDataBaseHelper helper = new EaseDataBaseHelper(mContext,
                "EaseDataBase.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("groupid", groupid);
        values.put("lastmsg", lastmsg);
        values.put("lasttime", lasttime);
        values.put("groupname", groupname);

        db.update("case_groupid", values, "groupid=? and curuserid=?",
                new String[] { groupid, String.valueOf(DemoApplication.getInstance().getUserName()) });
        db.close();
    }

    /**
     * count(*) always yields exactly one row, so moveToNext succeeds and the result is true when
     * the count is 1 or more. String.valueOf turns a null name into the text "null", which matches
     * only a row stored under that text.
     */
    public static boolean isUserExist(Context mContext, String parm) {// 查询该用户是否已存在
        boolean result = false;
        EaseDataBaseHelper helper = new EaseDataBaseHelper(mContext,
                "EaseDataBase.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();

        String sql = "select count(*) from case_table where username=?;";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(parm) });

        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);// 返回id为0列的值，即count
            Log.i("username", "count=" + count);
            if (count > 0) {
                result = true;
            }
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Runs the same count(*) test as isUserExist, but on case_groupid and limited to the logged-in
     * user's rows. insertGroupId uses it to choose between update and insert.
     */
    public static boolean selectGroup(Context mContext, String parm) {// 查询该群组是否存在
        boolean result = false;
        EaseDataBaseHelper helper = new EaseDataBaseHelper(mContext,
                "EaseDataBase.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();

        String sql = "select count(*) from case_groupid where groupid=? and curuserid=?;";
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(parm), String.valueOf(DemoApplication.getInstance().getUserName()) });

        if (cursor.moveToNext()) {
            int count = cursor.getInt(0);// 返回id为0列的值，即count
            if (count > 0) {
                result = true;
            }
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * Unlike selectUser, which keeps the last matching row, this reads only the first
     * (moveToFirst, no loop). No match still returns a UserInfo with all fields null. The
     * projection limits the query to the four mapped columns.
     */
    public static UserInfo getUser(Context mContext, String username) {// 取得用户数据
        EaseDataBaseHelper helper = new EaseDataBaseHelper(mContext,
                "EaseDataBase.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();

        Cursor cursor = db.query(
                "case_table",
                new String[] { "username", "nickname",
                        "avatarURLPath", "photoStatus" },
                "username=?", new String[] { username }, null, null, null);

        UserInfo userInfo = new UserInfo();

        if (cursor.moveToFirst()) {
            String username1 = cursor.getString(cursor.getColumnIndex("username"));
            String nickname = cursor.getString(cursor.getColumnIndex("nickname"));
            String avatarURLPath = cursor.getString(cursor.getColumnIndex("avatarURLPath"));
            String photoStatus = cursor.getString(cursor.getColumnIndex("photoStatus"));

            userInfo.username = username1;
            userInfo.nickname = nickname;
            userInfo.avatarURLPath = avatarURLPath;
            userInfo.photoStatus = photoStatus;
        }
        cursor.close();
        db.close();

        return userInfo;
    }

    public static void deleteGroupId(Context mContext, String groupId) {// 根据groupId删除群组id表的群组信息
        EaseDataBaseHelper helper = new EaseDataBaseHelper(mContext,
                "EaseDataBase.db", null, 1);
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deletes the logged-in user's matching row. A null groupId becomes the literal "null".
        db.delete("case_groupid", "groupid=? and curuserid=?", new String[] { String.valueOf(groupId), String.valueOf(DemoApplication.getInstance().getUserName()) });
        db.close();
    }

    /**
     * Shortens text to count characters plus "...". getStr("abcdef", 4) gives "abcd..." (7 chars),
     * getStr("abcd", 4) gives "abcd", and null or empty input gives "". With count 0 any non-empty
     * text becomes "...", and a negative count makes substring throw
     * StringIndexOutOfBoundsException.
     */
    public static String getStr(String data, int count) {// 字符串过长时，只取前count个字符后加...
        String dateStr = "";
        if (TextUtils.isEmpty(data)) {
            dateStr = "";
        } else {
            int countStr = data.length();
            if (countStr > count) {
                dateStr = data.substring(0, count) + "...";
            } else {
                dateStr = data;
            }
        }
        return dateStr;
    }
}
