/*
 * Stores and reads contact data in a local SQLite database opened through ContactHelper.
 * Organization rows live in userorg_table, user profiles in user_table keyed by PERNR, and
 * per-user frequent contacts and remarks in frequent_table and remark_table. Each write first runs
 * a matching existence query and then picks an update or an insert, so addOrg, addUser and
 * addRemark act as upserts, while addFrequentContacts only inserts when the row is absent. Except
 * for type-0 organizations and user profiles, rows are scoped by the static InitData.username, so
 * it must be set before these calls; it is read fresh at each call.
 */
package com.sytavik.wbpalmstar.widgetone.contact.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;
import com.sytavik.wbpalmstar.widgetone.contact.bean.OrganizeBean;
import com.sytavik.wbpalmstar.widgetone.contact.db.ContactHelper;
import com.sytavik.wbpalmstar.widgetone.contact.parse.InitData;
import com.sytavik.wbpalmstar.widgetone.contact.parse.JsonParse;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state besides the helper; each method obtains a database from it on demand, and every
 * non-null cursor is closed before returning.
 */
public class ContactDao {
	private ContactHelper helper;
	private Context mContext;

	public ContactDao(Context context) {
		this.mContext = context;
		helper = new ContactHelper(mContext);
	}

	/**
	 * Maps the bean's fields to columns and hands them to the shared upsert. Value is used for the
	 * match, so it should equal bean.getOrgId(); otherwise an update could match one orgId and
	 * then overwrite it with another.
	 */
	public void addOrg(OrganizeBean bean, String value, int type) {
		ContentValues values = getOrgValues(bean, type);
		addOrg(values, value, type);
	}

	/**
	 * Stores only a raw JSON string in the data column, with value as orgId. On update, columns
	 * not in this set, such as name, level and count, keep their old contents.
	 */
	public void addOrg(String jsonStr, String value, int type) {
		ContentValues values = new ContentValues();
		// Type-0 rows carry no user, so one such row per orgId serves every login. Other types are
		// stamped with the current username.
		if (type != 0) {
			values.put("user", InitData.username);
		}
		values.put("type", type);
		values.put("orgId", value);
		values.put("data", jsonStr);
		addOrg(values, value, type);
	}

	/**
	 * Inserts or updates depending on isOrgExist. Type 0 rows are matched by orgId and type. Other types
	 * are matched by user, orgId and type, so one orgId can exist once per user and type.
	 */
	private void addOrg(ContentValues values, String value, int type) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (type == 0) {
			// A null user makes isOrgExist match on orgId and type only, the same keys as this
			// update's where clause.
			if (isOrgExist(null, value, type)) {
				String table = "userorg_table";
				String whereClause = "orgId =? and type =? ";
				String[] whereArgs = new String[] { value, type + "" };
				NBSSQLiteInstrumentation.update(db, table, values, whereClause, whereArgs);
			} else {
				String table = "userorg_table";
				NBSSQLiteInstrumentation.insert(db, table, null, values);
			}
		} else {
			// A non-empty user switches isOrgExist to the three-column match. That method reads
			// the user from InitData.username itself, so this argument only selects the branch.
			if (isOrgExist(InitData.username, value, type)) {
				// 更新
				String table = "userorg_table";
				String whereClause = "user =? and orgId =? and type =? ";
				String[] whereArgs = new String[] { InitData.username, value,
						type + "" };
				NBSSQLiteInstrumentation.update(db, table, values, whereClause, whereArgs);
			} else {
				// 插入
				String table = "userorg_table";
				NBSSQLiteInstrumentation.insert(db, table, null, values);
			}
		}
	}

	/**
	 * The user column is set only for non-zero types, matching the keys addOrg uses to find the
	 * row again.
	 */
	private ContentValues getOrgValues(OrganizeBean bean, int type) {
		ContentValues values = new ContentValues();
		if (type != 0) {
			values.put("user", InitData.username);
		}
		values.put("type", type);
		values.put("orgId", bean.getOrgId());
		values.put("orgName", bean.getOrgName());
		values.put("orgLevel", bean.getOrgLevel());
		values.put("orgFRZName", bean.getOrgFRZName());
		values.put("orgFZR", bean.getOrgFZR());
		values.put("userCount", bean.getUserCount());
		values.put("data", bean.getData());
		return values;
	}

	/**
	 * Always returns a new bean, even when no row matches, so callers get empty fields rather than
	 * null. If several rows match, the loop leaves the last row's values. Only orgId, orgName,
	 * userCount and data are read back.
	 */
	public OrganizeBean getOrg(String value, int type) {
		SQLiteDatabase db = helper.getReadableDatabase();
		OrganizeBean bean = new OrganizeBean();
		String selection;
		String[] selectionArgs;
		// The type-0 branch ignores the user, matching how addOrg stores and finds those rows.
		if (type == 0) {
			selection = "orgId =? and type = ?";
			selectionArgs = new String[] { value, type + "" };
		} else {
			selection = "user =? and type = ? and orgId = ?";
			selectionArgs = new String[] { InitData.username, type + "", value };
		}
		String sql = "SELECT * FROM userorg_table WHERE " + selection;
		Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String orgId = cursor.getString(cursor
						.getColumnIndex("orgId"));
				String orgName = cursor.getString(cursor
						.getColumnIndex("orgName"));
				int orgUserCount = cursor.getInt(cursor
						.getColumnIndex("userCount"));
				String data = cursor.getString(cursor
						.getColumnIndex("data"));
				bean.setOrgId(orgId);
				bean.setOrgName(orgName);
				bean.setUserCount(orgUserCount);
				bean.setData(data);
			}
			cursor.close();
		}
		return bean;
	}

	/**
	 * True when at least one row matches; a null cursor counts as absent.
	 */
	private boolean isOrgExist(String user, String value, int type) {
		boolean isExist = true;
		SQLiteDatabase db = helper.getReadableDatabase();
		String selection;
		String[] selectionArgs;
		if (TextUtils.isEmpty(user)) {
			selection = "orgId=? and type=? ";
			selectionArgs = new String[] { value, type + "" };
		} else {
			selection = "user =? and orgId =? and type =? ";
			selectionArgs = new String[] { InitData.username, value,
					type + "" };
		}
		String sql = "SELECT * FROM userorg_table WHERE " + selection;
		Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
		if (cursor == null || cursor.getCount() == 0) {
			isExist = false;
		}
		if (cursor != null) {
			cursor.close();
		}
		return isExist;
	}

	/**
	 * Upserts a profile keyed by PERNR, the bean's user id. On update the whole row is rewritten
	 * from the bean.
	 */
	public void addUser(OrganizeBean bean) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String table = "user_table";
		if (isUserExist(bean.getUserId())) {
			ContentValues values = getUserContentValues(bean);
			String whereClause = "PERNR=?";
			String[] whereArgs = new String[] { bean.getUserId() };
			NBSSQLiteInstrumentation.update(db, table, values, whereClause, whereArgs);
		} else {
			ContentValues values = getUserContentValues(bean);
			NBSSQLiteInstrumentation.insert(db, table, null, values);
		}
	}

	/**
	 * Returns null when no row has this PERNR; only the first matching row is read.
	 */
	public OrganizeBean getUserInfo(String id) {
		SQLiteDatabase db = helper.getReadableDatabase();
		OrganizeBean bean = null;
		Log.i("onCreateChatInfo", "userId==4===" + id);
		String sql = "SELECT * FROM user_table WHERE PERNR=?";
		String[] selectionArgs = new String[] { id };
		Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
		if (cursor != null) {
			if (cursor.getCount() != 0) {
				cursor.moveToFirst();
				bean = new OrganizeBean();
				bean.setUserId(cursor.getString(cursor
						.getColumnIndex("PERNR")));
				bean.setUserName(cursor.getString(cursor
						.getColumnIndex("NACHN")));
				bean.setSex(cursor.getInt(cursor
						.getColumnIndex("GESCH")));
				bean.setSex_T(cursor.getString(cursor
						.getColumnIndex("GESCH_T")));
				bean.setNumber(cursor.getString(cursor
						.getColumnIndex("ZZ_TEL")));
				bean.setNumberStatus(cursor.getInt(cursor
						.getColumnIndex("ZZ_TEL_VIS")));
				bean.setORGEH(cursor.getString(cursor
						.getColumnIndex("ORGEH")));
				bean.setORGTX(cursor.getString(cursor
						.getColumnIndex("ORGTX")));
				bean.setZZ_RTX(cursor.getString(cursor
						.getColumnIndex("ZZ_RTX")));
				bean.setZZ_EMAIL(cursor.getString(cursor
						.getColumnIndex("ZZ_EMAIL")));
				bean.setSTELL(cursor.getString(cursor
						.getColumnIndex("STELL")));
				bean.setSTLTX(cursor.getString(cursor
						.getColumnIndex("STLTX")));
				bean.setPhotoStatus(cursor.getInt(cursor
						.getColumnIndex("photoStatus")));
				bean.setPhotoURL(cursor.getString(cursor
						.getColumnIndex("photoURL")));
				bean.setPhotoUpdateTime(cursor.getString(cursor
						.getColumnIndex("photoUpdateTime")));
				// stored as 0 when installApp is true, 1 otherwise
				boolean installApp;
				int app = cursor.getInt(cursor
						.getColumnIndex("installApp"));
				if (app == 0) {
					installApp = true;
				} else {
					installApp = false;
				}
				bean.setInstallApp(installApp);
				// The department is stored as the toString() of the bean's rank-department object
				// and parsed back with JsonParse, so the two formats must stay compatible.
				String departmentStr = cursor.getString(cursor
						.getColumnIndex("RankDepartmentBean"));
				bean.setRankDepartment(JsonParse.parseDepartment(departmentStr));
				bean.setCompany(cursor.getString(cursor.getColumnIndex("ZZ_GST")));
			}
			cursor.close();
		}

		return bean;
	}

	/**
	 * Copies each profile field straight from the bean. getRankDepartment() must be non-null here,
	 * or the toString() call throws.
	 */
	private ContentValues getUserContentValues(OrganizeBean bean) {
		ContentValues values = new ContentValues();
		values.put("PERNR", bean.getUserId());
		values.put("NACHN", bean.getUserName());
		values.put("GESCH", bean.getSex());
		values.put("GESCH_T", bean.getSex_T());
		values.put("ZZ_TEL", bean.getNumber());
		values.put("ZZ_TEL_VIS", bean.getNumberStatus());
		values.put("ORGEH", bean.getORGEH());
		values.put("ORGTX", bean.getORGTX());
		values.put("ZZ_RTX", bean.getZZ_RTX());
		values.put("ZZ_EMAIL", bean.getZZ_EMAIL());
		values.put("STELL", bean.getSTELL());
		values.put("STLTX", bean.getSTLTX());
		values.put("photoStatus", bean.getPhotoStatus());
		values.put("photoURL", bean.getPhotoURL());
		values.put("photoUpdateTime", bean.getPhotoUpdateTime());
		values.put("installApp", bean.installApp ? 0 : 1);
		values.put("RankDepartmentBean", bean.getRankDepartment().toString());
		values.put("ZZ_GST", bean.getCompany());
		return values;
	}

	/**
	 * Any matching row makes this true; a null cursor counts as no user.
	 */
	public boolean isUserExist(String userId) {
		boolean flag = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "SELECT * FROM user_table WHERE PERNR=?";
		String[] selectionArgs = new String[] { userId };
		Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
		if (cursor != null) {
			int count = cursor.getCount();
			if (count != 0) {
				flag = true;
			}
			cursor.close();
		}
		return flag;
	}
	
	/**
	 * 添加常用联系人
	 * @param bean
	 */
	public void addFrequentContacts(OrganizeBean bean) {
		// Insert-only: an existing entry for this user and PERNR is left as it is, so later
		// profile changes are not copied into frequent_table.
		SQLiteDatabase db = helper.getWritableDatabase();
		boolean isExist = isFrequentExist(bean.getUserId());
		if(!isExist) {
            ContentValues values = getFrequentContactsValues(bean);
            String table = "frequent_table";
			NBSSQLiteInstrumentation.insert(db, table, null, values);
        }
	}
	
	/**
	 * 获得常联系人集合
	 */
	public List<OrganizeBean> getFrequentContactsList() {
		// Lists the current user's frequent contacts in query order. Each row triggers one more
		// query through getRemark, which yields an empty string when no remark is stored.
		SQLiteDatabase db = helper.getReadableDatabase();
		List<OrganizeBean> list = new ArrayList<OrganizeBean>();
		String sql = "SELECT * FROM frequent_table WHERE user=?";
		String[] selectionArgs = new String[] { InitData.username };
		Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
		if(cursor!=null) {
			if(cursor.getCount()!=0) {
				while(cursor.moveToNext()) {
					OrganizeBean bean = new OrganizeBean();
					bean.setUserId(cursor.getString(cursor
							.getColumnIndex("PERNR")));
					bean.setUserName(cursor.getString(cursor
							.getColumnIndex("NACHN")));
					bean.setPhotoURL(cursor.getString(cursor
							.getColumnIndex("photoURL")));
					bean.setSTLTX(cursor.getString(cursor
							.getColumnIndex("STLTX")));
					bean.setRemark(getRemark(bean.getUserId()));
					bean.setORGTX(cursor.getString(cursor
							.getColumnIndex("ORGTX")));
					bean.setType(OrganizeBean.TYPE_USERS);
					list.add(bean);
				}
			}
			cursor.close();
		}
		return list;
	}
	
	/**
	 * 删除常用联系人
	 * @param userId
	 */
	public void deleteFrequentContacts(String userId) {
		// Removes only the current user's entry for this PERNR. The matching remark in
		// remark_table is kept.
		SQLiteDatabase db = helper.getWritableDatabase();
		String table = "frequent_table";
		String whereClause = "user =? and PERNR=?";
		String[] whereArgs = new String[]{InitData.username,userId};
		NBSSQLiteInstrumentation.delete(db, table, whereClause, whereArgs);
	}
	
	/**
	 * 判断是否存在常用联系人
	 * @param userId
	 */
	public boolean isFrequentExist(String userId) {
		// True when the current user already lists this PERNR; a null cursor counts as absent.
		SQLiteDatabase db = helper.getReadableDatabase();
		boolean isExist = true;
		String sql = "SELECT * FROM frequent_table WHERE user = ? AND PERNR=?";
		String[] selectionArgs = new String[] { InitData.username,userId };
		Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
		if(cursor==null||cursor.getCount()==0) {
			isExist = false;
		}
		if(cursor!=null) {
			cursor.close();
		}
		return isExist;
	}

	/**
	 * 常用联系人ContentValues
	 * @param bean
	 */
	private ContentValues getFrequentContactsValues(OrganizeBean bean) {
		// Takes a copy of the profile fields the list shows, with the current username as the
		// owning user.
		ContentValues values = new ContentValues();
		values.put("user", InitData.username);
		values.put("PERNR", bean.getUserId());
		values.put("NACHN", bean.getUserName());
		values.put("STLTX", bean.getSTLTX());
		values.put("photoURL", bean.getPhotoURL());
		values.put("ORGTX", bean.getORGTX());
		values.put("frequentLinkman", 0);

		return values;
	}
	
	/**
	 *  添加常用联系人备注
	 * @param userId
	 * @param remark
	 */
	public void addRemark(String userId,String remark) {
		// Keeps one remark per user and PERNR. An existing row gets only its remark column
		// replaced, and a missing one is inserted with both keys.
		SQLiteDatabase db = helper.getWritableDatabase();
		boolean isExist = isRemarkExist(userId);
		if(isExist) {
			ContentValues values = new ContentValues();
			values.put("remark", remark);
			String table = "remark_table";
			String whereClause = "user=? AND PERNR=?";
			String[] whereArgs = new String[]{InitData.username,userId};
			NBSSQLiteInstrumentation.update(db, table, values, whereClause, whereArgs);
        } else {
        	ContentValues values = new ContentValues();
        	values.put("user",InitData.username);
        	values.put("PERNR", userId);
        	values.put("remark", remark);
            String table = "remark_table";
			NBSSQLiteInstrumentation.insert(db, table, null, values);
        }
	}
	
	/**
	 * 获得常联系人备注信息
	 * @param userId
	 */
	public String getRemark(String userId) {
		// Returns an empty string when no remark exists or the cursor is null; if several rows
		// match, the first is used.
		SQLiteDatabase db = helper.getReadableDatabase();
		String sql = "SELECT * FROM remark_table WHERE user=? AND PERNR=?";
		String[] selectionArgs = new String[] { InitData.username,userId };
		Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
		String string = "";
		if(cursor!=null) {
			if(cursor.getCount()==0) {
				string = "";
			} else {
				cursor.moveToNext();
				string = cursor.getString(cursor.getColumnIndex("remark"));
			}
			cursor.close();
		}
		return string;
	}
	
	/**
	 * 判断常联系人备注信息
	 * @param userId
	 */
	private boolean isRemarkExist(String userId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		boolean isExist = false;
		String sql = "SELECT * FROM remark_table WHERE user=? AND PERNR=?";
		String[] selectionArgs = new String[] { InitData.username,userId };
		Cursor cursor = NBSSQLiteInstrumentation.rawQuery(db, sql, selectionArgs);
		if(cursor!=null) {
			if(cursor.getCount()!=0) {
				isExist = true;
			}
			cursor.close();
		}
		return isExist;
	}
}
