package com.networkbench.agent.impl.instrumentation;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

/**
 * Replacement for the APM agent's instrumentation (not served by any registry): a pass-through
 * that makes the real call and records nothing.
 */
public class NBSSQLiteInstrumentation {
	public static long insert(SQLiteDatabase db, String table, String nullColumnHack, ContentValues values) {
		return db.insert(table, nullColumnHack, values);
	}

	public static int update(SQLiteDatabase db, String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		return db.update(table, values, whereClause, whereArgs);
	}

	public static int delete(SQLiteDatabase db, String table, String whereClause, String[] whereArgs) {
		return db.delete(table, whereClause, whereArgs);
	}

	public static Cursor rawQuery(SQLiteDatabase db, String sql, String[] selectionArgs) {
		return db.rawQuery(sql, selectionArgs);
	}

	public static void execSQL(SQLiteDatabase db, String sql) throws SQLException {
		db.execSQL(sql);
	}

	public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	public static Cursor query(SQLiteDatabase db, String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having, String orderBy, String limit) {
		return db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy, limit);
	}
}
