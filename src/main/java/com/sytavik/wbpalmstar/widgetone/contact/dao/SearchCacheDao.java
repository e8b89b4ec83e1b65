/*
 * Keeps each user's search history in the cache_historical table, with a use count and creation
 * and update times in milliseconds. addSearch either bumps the count and update time of a text
 * already stored or inserts a new row. When InitData.cacheCount is non-zero and the user already
 * has that many rows, it trims the oldest rows first. getSearchCache reads rows newest-first, and
 * clearTable deletes one text or the user's whole history. Every query is scoped by the static
 * InitData.username.
 */
package com.sytavik.wbpalmstar.widgetone.contact.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.sytavik.wbpalmstar.widgetone.contact.bean.SearchCache;
import com.sytavik.wbpalmstar.widgetone.contact.db.ContactHelper;
import com.sytavik.wbpalmstar.widgetone.contact.parse.InitData;

import java.util.ArrayList;
import java.util.List;

public class SearchCacheDao {
	private ContactHelper helper;
	private Context mContext;

	public SearchCacheDao(Context context) {
		this.mContext = context;
		helper = new ContactHelper(mContext);
	}
	
	/**
	 * Both the insert and the update set h_update to now, so a repeated search moves to the top of
	 * getSearchCache's newest-first order.
	 */
	public long addSearch(String content) {
		SQLiteDatabase db = helper.getWritableDatabase();
		long searchId = 0;
		ContentValues values = new ContentValues();
		values.put("h_content", content);
		values.put("h_update", System.currentTimeMillis());
		values.put("user",InitData.username);
		// A count of 0 means no row holds this text for the user, so a new row starting at count 1
		// is written.
		int count = contentSearchCount(content);
		if (count == 0) {
			values.put("h_time",System.currentTimeMillis());
			values.put("h_count", count + 1);
			// A cacheCount of 0 turns off the size limit.
			if (InitData.cacheCount == 0) {
				String table = "cache_historical";
				NBSSQLiteInstrumentation.insert(db, table, null, values);
			} else {
				int dataSize = getCacheDataSize();
				// Trimming runs once the user already holds cacheCount rows or more.
				if (InitData.cacheCount <= dataSize) {
					// drop the oldest entries so the new one fits within the limit
					List<SearchCache> list = getSearchCache(0);
					int size = list.size();
					for (int i = 0; i < size; i++) {
						// Keeps the newest cacheCount - 1 rows and deletes the rest by their text.
						// With cacheCount 5 and five stored rows, only index 4 is deleted, leaving
						// four, and the insert below brings the total back to five.
						if ((i + 1) > (InitData.cacheCount - 1)) {
							SearchCache search = list.get(i);
							clearTable(search.getContent());
						}
					}
					String table = "cache_historical";
					NBSSQLiteInstrumentation.insert(db, table, null, values);
				}else {
					String table = "cache_historical";
					NBSSQLiteInstrumentation.insert(db, table, null, values);
				}
			}
		} else {
			// For a text already stored, only the count and update time change; h_time keeps the
			// time of the first search.
			values.put("h_count", count + 1);
			String table = "cache_historical";
			String whereClause = "user =? and h_content=?";
			String[] whereArgs = new String[] {InitData.username, content };
			NBSSQLiteInstrumentation.update(db, table, values, whereClause, whereArgs);
		}
		return searchId;
	}


	/**
	 * A searchCount of 0 returns every row; a positive value caps the list at that many of the
	 * newest rows.
	 */
	public List<SearchCache> getSearchCache(int searchCount) {
		List<SearchCache> list = new ArrayList<SearchCache>();
		SQLiteDatabase db = helper.getReadableDatabase();
		String table = "cache_historical";
		String selection = "user =? ";
		String[] selectionArgs = new String[] { InitData.username };
		String groupBy = null;
		String having = null;
		String orderBy = "h_update desc ";
		String limit;
		if (searchCount == 0) {
			limit = null;
		} else {
			limit = "" + searchCount;
		}
		Cursor cursor = NBSSQLiteInstrumentation.query(db, table, null, selection, selectionArgs,
				groupBy, having, orderBy, limit);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				SearchCache search = new SearchCache();
				search.set_id(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
				search.setContent(cursor.getString(cursor.getColumnIndex("h_content")));
				search.setCreateTime(cursor.getLong(cursor.getColumnIndex("h_time")));
				search.setUpdateTime(cursor.getLong(cursor.getColumnIndex("h_update")));
				search.setSearchCount(cursor.getInt(cursor.getColumnIndex("h_count")));
				list.add(search);
			}
			cursor.close();
		}
		return list;
	}

	/**
	 * Returns the stored h_count for this text, or 0 when no row matches; if several rows match,
	 * the last one read wins.
	 */
	public int contentSearchCount(String content) {
		int count = 0;
		SQLiteDatabase db = helper.getWritableDatabase();
		String table = "cache_historical";
		String selection = "user =? and h_content=?";
		String[] selectionArgs = new String[] {InitData.username, content };
		String groupBy = null;
		String having = null;
		String orderBy = null;
		Cursor cursor = NBSSQLiteInstrumentation.query(db, table, null, selection, selectionArgs,
				groupBy, having, orderBy);
		if (cursor != null) {

			while (cursor.moveToNext()) {
				count = cursor.getInt(cursor.getColumnIndex("h_count"));
			}
			cursor.close();
		}
		return count;
	}

	/**
	 * Counts the rows by fetching them all and reading the cursor size.
	 */
	public int getCacheDataSize() {
		SQLiteDatabase db = helper.getReadableDatabase();
		String table = "cache_historical";
		String selection = "user =? ";
		String[] selectionArgs = new String[] {InitData.username};
		String groupBy = null;
		String having = null;
		String orderBy = null;
		int dataSize = 0;
		Cursor cursor = NBSSQLiteInstrumentation.query(db, table, null, selection, selectionArgs,
				groupBy, having, orderBy);
		if (cursor != null) {
			dataSize = cursor.getCount();
			cursor.close();
		}
		return dataSize;
	}

	/**
	 * A null or empty content deletes the user's whole history. Otherwise every row with exactly
	 * that text is deleted.
	 */
	public boolean clearTable(String content) {
		SQLiteDatabase db = helper.getWritableDatabase();
		String table = "cache_historical";
		String whereClause;
		String[] whereArgs;
		if (!TextUtils.isEmpty(content)) {
			whereClause = "user=? and h_content=?";
			whereArgs = new String[] {InitData.username, content };
			NBSSQLiteInstrumentation.delete(db, table, whereClause, whereArgs);
		} else {
			whereClause = "user=?";
			whereArgs = new String[] { InitData.username };
			NBSSQLiteInstrumentation.delete(db, table, whereClause, whereArgs);
		}
		return true;
	}
}
