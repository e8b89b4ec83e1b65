/*
 * Stores chat group rows in the SQLite table chatgroup_table through ContactHelper. Every read,
 * write and delete is filtered on the user column set to InitData.username, so each user only sees
 * their own groups. Adding checks isGroupExist first, then updates the row if it is there and
 * inserts it if not. getGroupVales builds the column values for both paths, and getGroupChatList
 * reads the rows back into beans.
 */
package com.sytavik.wbpalmstar.widgetone.contact.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.sytavik.wbpalmstar.widgetone.contact.bean.ChatGroupBean;
import com.sytavik.wbpalmstar.widgetone.contact.db.ContactHelper;
import com.sytavik.wbpalmstar.widgetone.contact.parse.InitData;

import java.util.ArrayList;
import java.util.List;

public class ChatGroupDao {
	
	private Context mContext;
	private ContactHelper helper;
	
	/**
	 * Each DAO builds its own ContactHelper from the given context. The database is opened lazily,
	 * through getWritableDatabase or getReadableDatabase, inside each method.
	 */
	public ChatGroupDao(Context context) {
		mContext = context;
		helper = new ContactHelper(mContext);
	}
	
	/**
	 * Upserts each bean in list order with no enclosing transaction, so each insert or update
	 * commits on its own. If the same groupId appears twice, the first occurrence inserts and the
	 * second finds the row and updates it, so the last one wins. A null list throws at size().
	 */
	public void addChatGroup(List<ChatGroupBean> chatGroups) {
		SQLiteDatabase db = helper.getWritableDatabase();
		int len = chatGroups.size();
		for(int i = 0; i < len; i++) {
			ChatGroupBean chat = chatGroups.get(i);
			
			if(isGroupExist(chat.getGroupId())) {
				// The update matches on user and groupId. The values written also set those two
				// columns to the same values, so the row's key never moves.
				String whereClause = "user=? AND groupId=?";
				String[] whereArgs = {InitData.username, chat.getGroupId()};
				ContentValues values = getGroupVales(chat);
				NBSSQLiteInstrumentation.update(db, "chatgroup_table", values, whereClause, whereArgs);
				
			}else {
				ContentValues values = getGroupVales(chat);
				NBSSQLiteInstrumentation.insert(db, "chatgroup_table", null, values);
			}
			
		}
	}
	
	/**
	 * Single-bean form of the list upsert above, with the same exists-then-update-or-insert steps.
	 */
	public void addChatGroup(ChatGroupBean chat) {
		SQLiteDatabase db = helper.getWritableDatabase();
			if(isGroupExist(chat.getGroupId())) {
				String whereClause = "user=? AND groupId=?";
				String[] whereArgs = {InitData.username, chat.getGroupId()};
				ContentValues values = getGroupVales(chat);
				NBSSQLiteInstrumentation.update(db, "chatgroup_table", values, whereClause, whereArgs);

			}else {
				ContentValues values = getGroupVales(chat);
				NBSSQLiteInstrumentation.insert(db, "chatgroup_table", null, values);
			}
	}
	
	/**
	 * Removes only the current user's row for this groupId. A groupId with no row deletes nothing
	 * and raises no error.
	 */
	public void delateGroup(String groupId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String whereClause = "user=? AND groupId=?";
		String[] whereArgs = {InitData.username,groupId};
		NBSSQLiteInstrumentation.delete(db, "chatgroup_table", whereClause, whereArgs);
	}
	
	/**
	 * Returns an empty list, never null, when the user has no rows. Only four columns are copied
	 * into each bean, and the user column is not read back.
	 */
	public List<ChatGroupBean> getGroupChatList() {
		List<ChatGroupBean> list = new ArrayList<ChatGroupBean>();
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "SELECT * FROM chatgroup_table WHERE user=?";
		String[] selectionArgs = {InitData.username};
		Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
		if(cursor != null) {
			while(cursor.moveToNext()) {
				ChatGroupBean chat = new ChatGroupBean();
				String groupId = cursor.getString(cursor.getColumnIndex("groupId"));
				chat.setGroupId(groupId);
				chat.setGroupName(cursor.getString(cursor.getColumnIndex("groupName")));
				chat.setCreateUserId(cursor.getString(cursor.getColumnIndex("createUserId")));
				chat.setCreateUserName(cursor.getString(cursor.getColumnIndex("createUserName")));
				list.add(chat);
			}
			cursor.close();
		}
		return list;
	}
	
	/**
	 * Used for both insert and update. It always stamps the row with the current
	 * InitData.username, so rows are written under whoever is logged in when the call runs.
	 */
	private ContentValues getGroupVales(ChatGroupBean chat) {
		ContentValues values = new ContentValues();
		values.put("user", InitData.username);
		values.put("groupId", chat.getGroupId());
		values.put("groupName", chat.getGroupName());
		values.put("createUserId", chat.getCreateUserId());
		values.put("createUserName", chat.getCreateUserName());
		return values;
	}
	
	/**
	 * Returns true when the query returns at least one row. The cursor is closed on both the true
	 * and the false path.
	 */
	public boolean isGroupExist(String groupId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "SELECT * FROM chatgroup_table WHERE user=? AND groupId=?";
		String[] selectionArgs = {InitData.username,groupId};
		Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
		if(cursor != null && cursor.getCount() != 0) {
			cursor.close();
			return true;
		}
		if(cursor != null) {
			cursor.close();
		}
		return false;
	}
}
