/*
 * Static helpers for the chat plugin. Small string values (password, URL, temporary URL, current
 * user id, group name) each live in their own private SharedPreferences file and read back as null
 * until set. The stored user id feeds getMAP, both static getGroupName methods and
 * createGroupReportInfo, so setUser must run first for them to see a non-null id. Group payloads
 * are built by serializing a map that holds a placeholder value, then swapping the quoted
 * placeholder for a JSON array. reportGroupInfo and judgeContacts send payloads through
 * ContactsAsyncTask and only log the server's status.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.NetUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.JsonAnalsyData;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.asynctask.ContactsAsyncTask;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.callback.ContactsContains;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.database.DataBaseManage;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.database.UserInfo;

public class AppUtils {

	private final static String name="uesrPassword";
	private static final String key = "org.sytavik.wbpalmstar.widgetone.uexEasemobUI.uesrPassword";
	/**
	 * Type codes for deleteChar: only 1 and 4 select a deletion, and any other code, including 2
	 * and 3, makes it return an empty string.
	 */
	public static final int typefrist=1;
	public static final int type2=2;
	public static final int type3=3;
	public static final int typelast=4;
	
	private static final String USER="USER";
	private static final String KEYUSER = "KEYUSER";
	
	private static final String URL="longTime";
	private static final String keyURL = "org.sytavik.wbpalmstar.widgetone.uexEasemobUI.URL";
	
	/**
	 * Both names hold the same value, so getUser and setUser use one preferences file.
	 */
	private static final String uesrname="USER";
	private static final String uesrname_User="USER";
	/**
	 * Returns null until setUserPassword has committed a value.
	 */
	public static String getUserPassword(Context mContext){
		SharedPreferences sp2 = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
		String initDataCount = sp2.getString(key, null);
		return initDataCount;
	}

	/**
	 * commit() writes synchronously and returns a success flag, which is ignored here; the same
	 * pattern repeats in every setter below.
	 */
	public static void setUserPassword(Context mContext,String value){
		SharedPreferences sp = mContext.getSharedPreferences(name, Context.MODE_PRIVATE);
		Editor token = sp.edit();
		token.putString(key, value);
		token.commit();
	}

	public static String getURL(Context mContext){
		SharedPreferences sp2 = mContext.getSharedPreferences(URL, Context.MODE_PRIVATE);
		String initDataCount = sp2.getString(keyURL, null);
		return initDataCount;
	}

	public static void setURL(Context mContext,String value){
		SharedPreferences sp = mContext.getSharedPreferences(URL, Context.MODE_PRIVATE);
		Editor token = sp.edit();
		token.putString(keyURL, value);
		token.commit();
	}
	//临时存储一个url
	
	private static final String URLTemp="longTimeTemp";
	private static final String keyURLTemp = "org.sytavik.wbpalmstar.widgetone.uexEasemobUI.URLTemp";

	public static String getTemp(Context mContext){
		SharedPreferences sp2 = mContext.getSharedPreferences(URLTemp, Context.MODE_PRIVATE);
		String initDataCount = sp2.getString(keyURLTemp, null);
		return initDataCount;
	}

	public static void setTemp(Context mContext,String value){
		SharedPreferences sp = mContext.getSharedPreferences(URLTemp, Context.MODE_PRIVATE);
		Editor token = sp.edit();
		token.putString(keyURLTemp, value);
		token.commit();
	}

	/**
	 * Splits start around the first occurrence of changeColor and wraps that part in underline and
	 * a blue font tag; e.g. "hello world" with "wor" gives position 6, length 3, rendering "hello
	 * " + underlined "wor" + "ld".
	 */
	public static Spanned searchChangeFontColor(String start,String changeColor){
		Spanned result=null;
		try {
			// If changeColor is absent, position is -1 and substring throws; the catch then leaves
			// result null.
			int  position=start.indexOf(changeColor);
			int length=changeColor.length();
			String	start_str=start.substring(0,position);
			String	changecolor_str=start.substring(position,position+length);
			String	end=start.substring(position+length,start.length());
			result=Html.fromHtml(start_str+"<u><font color=#5381f7>"+changecolor_str+"</font></u>"+end);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public String getGroupName(String ower,Context mContext){
		// Uses the stored user id when the owner is empty; either way the result ends with the 、
		// separator.
		return !TextUtils.isEmpty(ower)?ower+"、":getUser(mContext)+"、";
	}
	
	/**
	 * 删除字符串的字符
	 * 可选择删除第一个，或最后一个字符
	 * @param charSt
	 * @param type 1 为删除第一个字符 4为删除最后一个字符
	 * @return
	 */
	public static String deleteChar(String charSt,int type){
		String result="";
		int charCount=charSt.length();
		if(type==typelast){
			// The guard keeps an empty input empty; e.g. "abc" gives "ab".
			result=charCount>0?charSt.substring(0,charCount-1):"";
		}else if(type==typefrist){
			result=charSt.substring(1,charCount);
		}
		return result;
	}
	
	public static String getGroupName(Context mContext,String groupname){
		// Prefixes the current user's nickname, or the user id if the nickname is empty; e.g.
		// nickname "nick" and groupname "team" give "nick、team".
		String ower=DataBaseManage.selectUser(mContext, getUser(mContext)).nickname;
		ower=!TextUtils.isEmpty(ower)?ower+"、":getUser(mContext)+"、";
		return ower+groupname;
	}
	
	/**
	 * 获取组id和用户id的MAP
	 * @param groupid 组id
	 * @param mContext
	 * @return
	 */
	public static Map<String, String> getMAP(String groupid,Context mContext){
		Map<String, String> map=new HashMap<String, String>();
		map.put("userId",getUser(mContext));
		map.put("groupId",groupid);
		return map;
	}
	
	public static void  judgeContacts(Context mContext,String url,String parms){
		// Runs when either the URL or the parameters are non-empty.
		if (!TextUtils.isEmpty(url)||(!TextUtils.isEmpty(parms))) {
			new ContactsAsyncTask(url,parms,mContext,new ContactsContains() {
				
				@Override
				public void Contacts(String parm) {
					try {
						if (!TextUtils.isEmpty(parm)) {
							JSONObject jsonobject=new JSONObject(parm);
							String status=jsonobject.optString("status","");
							String msg=jsonobject.optString("msg","");
							// Status "0" counts as success; any other or missing status logs the
							// failure message.
							if ("0".equals(status)) {
								Log.i("status", "msg========="+msg);
							}else {
								Log.i("status", "msg=====取消失败===="+msg);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}).execute();
		}
	}
	
	public static String getUser(Context mContext){
		SharedPreferences sp2 = mContext.getSharedPreferences(uesrname, Context.MODE_PRIVATE);
		String initDataCount = sp2.getString(KEYUSER, null);
		return initDataCount;
	}

	public static void setUser(Context mContext,String value){
		SharedPreferences sp = mContext.getSharedPreferences(uesrname_User, Context.MODE_PRIVATE);
		Editor token = sp.edit();
		token.putString(KEYUSER, value);
		token.commit();
	}
	
	//创建群组
	public static String  createGroupReportInfo(Context mContext,String name,String ids) {
		String result="";
		// 获取数据库表数据
		HashMap<String, UserInfo> hashUser = DataBaseManage.select(mContext);
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", name);
		Map<String, String> map1 = new HashMap<String, String>();
		String userId = getUser(mContext);
		map1.put("userId", userId);
		// If the user table is unavailable or lacks the current user, userName is sent as an empty
		// string.
		if (hashUser != null && hashUser.containsKey(userId)) {
			map1.put("userName", hashUser.get(userId).nickname);
		} else {
			map1.put("userName", "");
		}
		// The placeholder is swapped after serializing, so "list" becomes a one-element array
		// holding the serialized user map instead of a quoted string.
		map.put("list", "###");
		map.put("groupId", ids);
		result=JsonAnalsyData.getSplicingData(map).replace("\"###\"",
				"[" + JsonAnalsyData.getSplicingData(map1) + "]");
		return result;
	}
	
	public static String  createGroup(Map<String, String> map,String[] members) {
		String result="";
		String data= JsonAnalsyData.getSplicingData(map);
		String ids =AppPickUtils.getArray(members);
		// The caller's map must carry "####" as a value for the members array to be inserted;
		// otherwise data comes back unchanged.
		result=data.replace("\"####\"",ids);
		return result;
	}
	
	public static void reportGroupInfo(Context mContext,String url,String parms) {
		// Skips the request when offline or when the URL does not begin with "http", which also
		// admits "https".
		if (NetUtils.hasNetwork(mContext)&&url.startsWith("http")) {
			new ContactsAsyncTask(url,parms,mContext,new ContactsContains() {
				
				@Override
				public void Contacts(String parm) {
					reportCreateGroup(parm);
				}
			}).execute();
		}
	}
	
	public static void reportCreateGroup(String parm){
		try {
			JSONObject jsonobject=new JSONObject(parm);
			String status=jsonobject.optString("status","");
			jsonobject.optString("msg","");
			String id=jsonobject.optString("id","");
			// Only on status "0" is the returned group id logged.
			if ("0".equals(status)) {
				Log.i("status", "msg==create="+parm);
				Log.i("status", "id==create="+id);
			}else {
				Log.i("status", "msg==创建失败="+"");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	public static EMGroup getGroup(String groupid){
		EMGroup group=EMGroupManager.getInstance().getGroup(groupid);
		// A null local group is returned as is; only a known group with no members is refetched,
		// and on a server error the local group is kept.
		if (group!=null&&!TextUtils.isEmpty(groupid)&&group.getMembers().size()==0) {//本地群组没有成员时从服务器获取
			try {
				group=EMGroupManager.getInstance().getGroupFromServer(groupid);
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
		}
		return group;
	}
	
	private final static String name_group="groupname";
	public static String getGroupName(Context mContext){
		SharedPreferences sp2 = mContext.getSharedPreferences(name_group, Context.MODE_PRIVATE);
		// The preferences file and the key share the same name.
		String initDataCount = sp2.getString(name_group, null);
		return initDataCount;
	}

	public static void setGroupName(Context mContext,String value){
		SharedPreferences sp = mContext.getSharedPreferences(name_group, Context.MODE_PRIVATE);
		Editor token = sp.edit();
		token.putString(name_group, value);
		token.commit();
	}
	
	
}
