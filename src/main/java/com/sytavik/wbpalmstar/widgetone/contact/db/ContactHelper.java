/*
 * Creates the local SQLite database for the contact module. SQLiteOpenHelper opens the file named
 * by Keys.DB_NAME and, when that file has no database yet, calls onCreate, which builds six cache
 * tables one after another through the create methods. Every table and column name comes from
 * Keys.TABLE, so renaming a key changes the column only in newly created databases, while existing
 * files keep the schema they were built with. Each create method assembles one CREATE TABLE IF NOT
 * EXISTS statement and runs it through the instrumentation wrapper rather than calling db.execSQL
 * itself.
 */
package com.sytavik.wbpalmstar.widgetone.contact.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.sytavik.wbpalmstar.widgetone.contact.db.Keys.TABLE;

public class ContactHelper extends SQLiteOpenHelper {
    /**
     * Handed to SQLiteOpenHelper, which compares it with the version stored in the database file;
     * only a file with no stored version runs onCreate.
     */
    public static final int DB_VERSION = 1;

    public ContactHelper(Context context) {
        // Passing null selects the default cursor factory; the file is not opened here but on the
        // first getReadableDatabase or getWritableDatabase call.
        super(context, Keys.DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs onCreate inside one transaction, so if any of these six statements
        // throws, none of the tables is kept and the next open starts over.
        createSearchHistory(db, TABLE.TABLE_NAME_SERARCH);
        createOrgs(db, TABLE.TABLE_NAME_ORG);
        createUsers(db, TABLE.TABLE_NAME_USER);
        createFrequentContacts(db, TABLE.TABLE_NAME_FREQUENT);
        createUserRemark(db, TABLE.TABLE_NAME_REMARK);
        createChatGroup(db, TABLE.TABLE_NAME_CHAT_GROUP);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * 创建保存搜索历史的表
     */
    public void createSearchHistory(SQLiteDatabase db, String Table) {
        // The table name is concatenated into the SQL because SQLite cannot bind identifiers as
        // parameters; IF NOT EXISTS lets the method run against an existing table without error,
        // and AUTOINCREMENT keeps ids of deleted rows from being reused.
        String sql = "CREATE TABLE IF NOT EXISTS " + Table + "("
                + TABLE.KEY_HIS_SEARCH_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + TABLE.KEY_TABLE_USER + " TEXT,"
                + TABLE.KEY_HIS_SEARCH_CONTENT + " TEXT,"
                + TABLE.KEY_HIS_SEARCH_TIME + " INTEGER,"
                + TABLE.KEY_HIS_SEARCH_UPDATE + " INTEGER,"
                + TABLE.KEY_HIS_SEARCH_COUNT + " INTEGER)";
        NBSSQLiteInstrumentation.execSQL(db, sql);
    }

    /**
     * 创建缓存组织架构的表
     */
    public void createOrgs(SQLiteDatabase db, String table) {
        // One row per cached organization entry, with the user column alongside the org fields;
        // type, level and user count are INTEGER, while the remaining fields, data included, are
        // TEXT.
        String sql = "CREATE TABLE IF NOT EXISTS " + table + "("
                + TABLE.KEY_TABLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + TABLE.KEY_TABLE_USER + " TEXT,"
                + TABLE.KEY_TABLE_TYPE + " INTEGER,"
                + TABLE.KEY_TABLE_ORG_ID + " TEXT,"
                + TABLE.KEY_TABLE_ORG_NAME + " TEXT,"
                + TABLE.KEY_TABLE_ORG_LEVEL + " INTEGER,"
                + TABLE.KEY_TABLE_ORG_FZR + " TEXT,"
                + TABLE.KEY_TABLE_ORG_FZR_NAME + " TEXT,"
                + TABLE.KEY_TABLE_USER_COUNT + " INTEGER,"
                + TABLE.KEY_TABLE_DATA + " TEXT)";
        NBSSQLiteInstrumentation.execSQL(db, sql);
    }

    /**
     * 缓存个人信息
     */
    public void createUsers(SQLiteDatabase db, String table) {
        // Unlike the other five tables, this one has no user column, so its rows are keyed only by
        // the PERNR value and are not separated by the user column as the other tables' rows can
        // be.
        String sql = "CREATE TABLE IF NOT EXISTS " + table + "("
                + TABLE.KEY_TABLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + TABLE.KEY_TABLE_USER_ID + " TEXT,"
                + TABLE.KEY_TABLE_USER_NAME + " TEXT,"
                + TABLE.KEY_TABLE_SEX + " INTEGER,"
                + TABLE.KEY_TABLE_SEX_T + " TEXT,"
                + TABLE.KEY_TABLE_NUMBER + " TEXT,"
                + TABLE.KEY_TABLE_NUMBER_STATE + " INTEGER,"
                + TABLE.KEY_TABLE_ORGEH + " TEXT,"
                + TABLE.KEY_TABLE_ORGTX + " TEXT,"
                + TABLE.KEY_TABLE_RTX + " TEXT,"
                + TABLE.KEY_TABLE_EMAIL + " TEXT,"
                + TABLE.KEY_TABLE_STELL + " TEXT,"
                + TABLE.KEY_TABLE_STLTX + " TEXT,"
                + TABLE.KEY_TABLE_IMAGE_STATE + " INTEGER,"
                + TABLE.KEY_TABLE_IMAGE_URL + " TEXT,"
                + TABLE.KEY_TABLE_IMAGE_UPDATE_TIME + " TEXT,"
                + TABLE.KEY_TABLE_INSTALL_APP + " INTEGER,"
                + TABLE.KEY_TABLE_DEP_BEAN + " TEXT,"
                + TABLE.KEY_TABLE_COMPANY + " TEXT)";
        NBSSQLiteInstrumentation.execSQL(db, sql);
    }

    /**
     * 缓存常用联系人
     */
    public void createFrequentContacts(SQLiteDatabase db, String table) {
        // Reuses a subset of the user_table column constants plus an INTEGER frequentLinkman
        // column, so a row can be mapped between the two tables by column name.
        String sql = "CREATE TABLE IF NOT EXISTS " + table + "("
                + TABLE.KEY_TABLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + TABLE.KEY_TABLE_USER + " TEXT,"
                + TABLE.KEY_TABLE_USER_ID + " TEXT,"
                + TABLE.KEY_TABLE_USER_NAME + " TEXT,"
                + TABLE.KEY_TABLE_STLTX + " TEXT,"
                + TABLE.KEY_TABLE_IMAGE_URL + " TEXT,"
                + TABLE.KEY_TABLE_ORGTX + " TEXT,"
                + TABLE.KEY_TABLE_FREQUENT + " INTEGER)";
        NBSSQLiteInstrumentation.execSQL(db, sql);
    }

    /**
     * 缓存个人备注信息
     */
    public void createUserRemark(SQLiteDatabase db, String table) {
        // The schema sets no UNIQUE constraint on the user and PERNR pair, so keeping a single
        // remark per pair is left to the code that writes rows.
        String sql = "CREATE TABLE IF NOT EXISTS " + table + "("
                + TABLE.KEY_TABLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + TABLE.KEY_TABLE_USER + " TEXT,"
                + TABLE.KEY_TABLE_USER_ID + " TEXT,"
                + TABLE.KEY_TABLE_REMARK + " TEXT)";
        NBSSQLiteInstrumentation.execSQL(db, sql);
    }
    /**
     * 缓存群组
     */
    public void createChatGroup(SQLiteDatabase db, String table) {
        // Like every table except user_table, rows carry the user column next to the group id,
        // group name and creator fields.
        String sql = "CREATE TABLE IF NOT EXISTS " + table + "("
                + TABLE.KEY_TABLE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + TABLE.KEY_TABLE_USER + " TEXT,"
                + TABLE.KEY_TABLE_GROUP_ID + " TEXT,"
                + TABLE.KEY_TABLE_GROUP_NAME + " TEXT,"
                + TABLE.KEY_TABLE_CREATE_GROUP_ID + " TEXT,"
                + TABLE.KEY_TABLE_CREATE_GROUP_NAME + " TEXT)";
        NBSSQLiteInstrumentation.execSQL(db, sql);
    }
}
