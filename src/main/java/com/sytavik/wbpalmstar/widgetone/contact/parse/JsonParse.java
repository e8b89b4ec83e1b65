/*
 * Turns JSON text from the contact service, and the options passed in at start-up, into the
 * address book's beans; it also records those options in the static fields of InitData. Most list
 * parsers follow one pattern. They parse the string and read "status". When it is 0 they build
 * beans; otherwise they show the "msg" text in a toast. On a JSON error they log it and return
 * what they had collected. While building user beans they consult the shared
 * EUExAddressBook.instaner, marking a user selected when its id is in getSelectData() and
 * available when it is in getDefaultUser(). parseInitData is the step here that feeds that
 * default-user list, through defaultUser and addDefaultUser.
 */
package com.sytavik.wbpalmstar.widgetone.contact.parse;

import android.content.Context;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sytavik.wbpalmstar.widgetone.contact.bean.ChatGroupBean;
import com.sytavik.wbpalmstar.widgetone.contact.bean.ChatUserBean;
import com.sytavik.wbpalmstar.widgetone.contact.bean.KeyWordBean;
import com.sytavik.wbpalmstar.widgetone.contact.bean.OrganizeBean;
import com.sytavik.wbpalmstar.widgetone.contact.bean.RankDepartmentBean;
import com.sytavik.wbpalmstar.widgetone.contact.tools.ToastUtils;
import com.sytavik.wbpalmstar.widgetone.contact.tools.WLog;
import com.sytavik.wbpalmstar.widgetone.contact.uex.EUExAddressBook;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析JSON
 */
public class JsonParse {
	
	/**
	 * Value getStatus returns when the text cannot be parsed or has no "status" key, so a caller
	 * can tell it apart from the success value 0.
	 */
	private static final int STATUS=-10000;
	
	/**
	 * 初始参数
	 * @param initData 传入参数
	 * @param defaultData 默认用户数据
	 */
	public static boolean parseInitData(String initData,String defaultData){
		// Returns true only when the whole block below finishes. A JSON error leaves it false, but
		// any InitData fields assigned before the error keep their new values.
		boolean isTure = false;
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(initData);
			// Each opt call falls back to the given default when the key is missing; for example,
			// no "pageSize" gives 20 and no "maxSelectCount" gives 200.
			InitData.type = json.optInt("type",0);
			InitData.cacheCount = json.optInt("cacheCount",10);
			InitData.isChatBack = json.optInt("isChatBack",0);
			InitData.maxSelectCount = json.optInt("maxSelectCount",200);
			InitData.pageSize = json.optInt("pageSize",20);
			InitData.ExitPrompt=json.optInt("ExitPrompt",0);
			InitData.isAddUser=json.optBoolean("isAddUser",false);
			Log.i("isAddUser", "InitData.isAddUser====>>>>>"+InitData.isAddUser);
			InitData.singleChat=json.optBoolean("singleChat",false);
			InitData.selectAnim=json.optBoolean("selectAnim",false);
			InitData.isShowBack = json.optBoolean("isShowBack", true);
			// Type 1 needs a "size" object. Without it the method returns false at once and skips
			// addDefaultUser, while the options read above stay assigned.
			if(InitData.type==1){
				if(json.has("size")){
					JSONObject jsonObject=json.optJSONObject("size");
					// The int cast truncates the double, so 10.7 becomes 10. A missing key makes
					// optDouble return NaN, which casts to 0.
					InitData.x=(int) jsonObject.optDouble("x");
					InitData.y=(int) jsonObject.optDouble("y");
					InitData.width=(int) jsonObject.optDouble("width");
					InitData.height=(int) jsonObject.optDouble("height");
				}else{
					return false;
				}
			}
			// defaultData is a JSON array of objects with "userId". defaultUser turns it into id
			// strings, which the parsers below use to mark matching users as available.
			if(InitData.isAddUser){
				EUExAddressBook.instaner.addDefaultUser(defaultUser(defaultData));
			}
			isTure = true;
		} catch (JSONException e) {
			WLog.Exception("JSON 解析异常   "+e.getMessage());
			e.printStackTrace();
		}
		return isTure;
	}
	
	
	public static List<OrganizeBean> parseLinkmanList(Context cx,String jsonStr){
		// Unlike the other parsers, this one catches every Exception, so any failure inside the
		// loop ends parsing and returns the users built so far.
		List<OrganizeBean> list = new ArrayList<OrganizeBean>();
		try {
			JSONObject jsonObject =NBSJSONObjectInstrumentation.init(jsonStr);
			// optInt gives 0 when "status" is absent, so a response without it counts as success
			// here and in the other parsers; getStatus gives -10000 for the same text.
			int status=jsonObject.optInt("status");
			if(status==0){
				if(jsonObject.has("data")){
					JSONArray jsonArray=jsonObject.optJSONArray("data");
					int length=jsonArray.length();
					for(int i=0;i<length;i++){
						// getJSONObject throws if an item is not an object; the catch then returns
						// only the users added before that item.
						JSONObject json=jsonArray.getJSONObject(i);
						OrganizeBean organizeBean=new OrganizeBean();
						organizeBean.setUserId(json.optString("PERNR"));
						organizeBean.setSTLTX(json.optString("STLTX"));
						organizeBean.setORGTX(json.optString("ORGTX"));
						organizeBean.setORGEH(json.optString("ORGEH"));
						organizeBean.setUserName(json.optString("NACHN"));
						organizeBean.setPhotoURL(json.optString("photoURL"));
						organizeBean.setRemark(json.optString("remark"));
						organizeBean.setType(OrganizeBean.TYPE_USERS);
						// A user counts as selected when its trimmed PERNR matches a selected
						// user's name or equals InitData.username. The first match ends the scan.
						List<ChatUserBean> selectData=EUExAddressBook.instaner.getSelectData();
						int selectLength=selectData.size();
						for(int j=0;j<selectLength;j++){
							ChatUserBean chatUserBean=selectData.get(j);
							if(organizeBean.getUserId().trim().equals(chatUserBean.getUsername())||organizeBean.getUserId().trim().equals(InitData.username)){
								organizeBean.setSelect(true);
								break;
							}
						}
						List<String> defaultList=EUExAddressBook.instaner.getDefaultUser();
						// No break here: every matching default id sets the same flag, so
						// duplicates in the default list change nothing.
						for(int k=0;k<defaultList.size();k++){
							String default_id=defaultList.get(k);
							if(organizeBean.getUserId().trim().equals(default_id)){
								organizeBean.setAvailable(true);
							}
						}
						list.add(organizeBean);	
					}
				}
			}
			else {
				// A non-zero status produces no beans, only the server's "msg" shown as a toast,
				// and the empty list is returned.
				ToastUtils.onToast(cx, jsonObject.optString("msg"));
			}
			
			
		} catch (Exception e) {
			WLog.Exception("JSON 解析异常   "+e.getMessage());
		}
		return list;
	}
	
	/**
	 * 获得请求返回的状态码,正常状态STATUS=0;
	 * @param jsonStr
	 * @return
	 */
	public static int getStatus(String jsonStr){
		// Starts at -10000 so that a parse error also yields that value; only a parsed "status"
		// key replaces it.
		int status = STATUS;
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(jsonStr);
			status=json.optInt("status",STATUS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}
	
	/**
	 * 组织架构横向展开
	 * @param jsonStr 传入JSON格式字符串
	 * @return 返回OrganizeBean列表
	 *
	 */
	public static List<OrganizeBean> parseData(Context cx, String jsonStr){
		// Builds one flat list in a fixed order: users first, then entries from "orgs", then
		// entries from "data", which are read exactly like "orgs". The remark pass at the end
		// needs the users to be in the list already.
		List<OrganizeBean> list = new ArrayList<OrganizeBean>();
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(jsonStr);
			int status=json.optInt("status");
			if(status==0){
				//--------人员----------------
				if(json.has("users")){
					JSONArray userArray = json.optJSONArray("users");
					for (int i = 0, length= userArray.length(); i < length; i++) {
						JSONObject js = userArray.optJSONObject(i);
						// parseMan gets the whole response as its second argument, so installApp,
						// frequentLinkman and remark come from the top level of the response, not
						// from the user entry.
						OrganizeBean manBean = parseMan(js,json);
						list.add(manBean);
					}
				}
				//--------部门----------------------------------
				if(json.has("orgs")){
					JSONArray orgArray = json.optJSONArray("orgs");
					for (int i = 0, length= orgArray.length(); i < length; i++) {
						JSONObject jj = orgArray.optJSONObject(i);
						OrganizeBean e = new OrganizeBean();
						e.setOrgId(jj.optString("orgId"));
						e.setOrgName(jj.optString("orgName"));
						e.setOrgLevel(jj.optInt("orgLevel"));
						e.setOrgFZR(jj.optString("orgFZR"));
						e.setOrgFRZName(jj.optString("orgFRZName"));
						e.setUserCount(jj.optInt("userCount"));
						e.setType(OrganizeBean.TYPE_ORGS);
						// Organization entries are marked selected by asking
						// EUExAddressBook.instaner about their orgId, not by scanning the
						// selected-user list.
						if(EUExAddressBook.instaner.isSelectOrg(e.getOrgId())){
							e.setSelect(true);
						}
						list.add(e);
					}
				}
				//--------部门2----------------------------------
				if(json.has("data")){
					JSONArray orgArray = json.optJSONArray("data");
					for (int i = 0, length= orgArray.length(); i < length; i++) {
						JSONObject jj = orgArray.optJSONObject(i);
						OrganizeBean e = new OrganizeBean();
						e.setOrgId(jj.optString("orgId"));
						e.setOrgName(jj.optString("orgName"));
						e.setOrgLevel(jj.optInt("orgLevel"));
						e.setOrgFZR(jj.optString("orgFZR"));
						e.setOrgFRZName(jj.optString("orgFRZName"));
						e.setUserCount(jj.optInt("userCount"));
						e.setType(OrganizeBean.TYPE_ORGS);
						if(EUExAddressBook.instaner.isSelectOrg(e.getOrgId())){
							e.setSelect(true);
						}
						list.add(e);
					}
				}
				// Each remark goes to the first user whose id equals the trimmed linkmanId. The
				// type check skips organization entries, and a later user with the same id keeps
				// the remark it already had.
				if(json.has("remarks")){
					JSONArray remarkList=json.optJSONArray("remarks");
					for (int i = 0,length=remarkList.length(); i < length; i++) {
						JSONObject remarkJson=remarkList.getJSONObject(i);
						String remarkId=remarkJson.optString("linkmanId");
						for (int j = 0,length1=list.size(); j < length1; j++) {
							OrganizeBean jj2=list.get(j);
							if(jj2.getType()==OrganizeBean.TYPE_USERS&&remarkId.trim().equals(jj2.getUserId())){
								jj2.setRemark(remarkJson.optString("remark"));
								break;
							}
						}	
					}
				}
			}
			else{
				ToastUtils.onToast(cx, json.optString("msg"));
			}
		} catch (JSONException e) {
			WLog.Exception("JSON 解析异常   "+e.getMessage());
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 解析用户列表
	 * @param jsonStr
	 * @return 返回List<ChatUserBean>
	 */
	public static List<ChatUserBean> parseAllUser(Context cx,String jsonStr){
		// If "data" exists the method returns right after reading it, so "users" is read only when
		// "data" is missing. Both arrays hold PERNR, NACHN and photoURL.
		List<ChatUserBean> list = new ArrayList<ChatUserBean>();
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(jsonStr);
			int status = json.optInt("status");
			if(status==0){
				if(json.has("data")){
					JSONArray array = json.optJSONArray("data");
					for(int i=0,length=array.length(); i<length; i++){
						ChatUserBean user = new ChatUserBean();
						JSONObject js = array.optJSONObject(i);
						user.setUsername(js.optString("PERNR"));
						user.setNickname(js.optString("NACHN"));
						user.setAvatarURLPath(js.optString("photoURL"));
						list.add(user);
					}
					return list;
				}
				if(json.has("users")){
					JSONArray array=json.optJSONArray("users");
					for(int i=0,length=array.length(); i<length; i++){
						ChatUserBean user = new ChatUserBean();
						JSONObject js = array.optJSONObject(i);
						user.setUsername(js.optString("PERNR"));
						user.setNickname(js.optString("NACHN"));
						user.setAvatarURLPath(js.optString("photoURL"));
						list.add(user);
					}
				}
			}else{
				ToastUtils.onToast(cx, json.optString("msg"));
			}
		} catch (JSONException e) {
			WLog.Exception("JSON 解析异常   "+e.getMessage());
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 解析用户列表,所有用户均为选中状态
	 * @param cx
	 * @param jsonStr
	 * @return
	 */
	public static List<OrganizeBean> parseAllUsers(Context cx,String jsonStr){
		// Reads the same fields as parseAllUser but builds OrganizeBean users. Each one is already
		// selected, whatever the shared selection list holds.
		List<OrganizeBean> list=new ArrayList<OrganizeBean>();
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(jsonStr);
			int status = json.optInt("status");
			if(status==0){
				if(json.has("data")){
					JSONArray array = json.optJSONArray("data");
					for(int i=0,length=array.length(); i<length; i++){
						OrganizeBean user = new OrganizeBean();
						JSONObject js = array.optJSONObject(i);
						user.setUserId(js.optString("PERNR"));
						user.setUserName(js.optString("NACHN"));
						user.setPhotoURL(js.optString("photoURL"));
						user.setType(OrganizeBean.TYPE_USERS);
						user.setSelect(true);
						list.add(user);
					}
				}
			}else{
				ToastUtils.onToast(cx, json.optString("msg"));
			}
		} catch (JSONException e) {
			WLog.Exception("JSON 解析异常   "+e.getMessage());
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 获取单个用户信息
	 * @param cx
	 * @param jsonStr
	 * @return
	 */
	public static final OrganizeBean getUserInfo(Context cx,String jsonStr){
		// Returns a blank bean, never null, when status is non-zero or parsing fails. A missing
		// "userDetail" makes getJSONObject throw, which lands in the catch.
		OrganizeBean e=new OrganizeBean();
		try {
			JSONObject jsonObject=NBSJSONObjectInstrumentation.init(jsonStr);
			int status=jsonObject.optInt("status");
			if(status==0){
				JSONObject userDetail=jsonObject.getJSONObject("userDetail");
				e=parseMan(userDetail,jsonObject);
			}else{
				ToastUtils.onToast(cx, jsonObject.optString("msg"));
			}
		} catch (JSONException e2) {
			WLog.Exception("JSON 解析异常   "+e2.getMessage());
			e2.printStackTrace();
		}
		return e;
	}
	
	/**
	 * 解析人员搜索结果
	 * @param cx
	 * @param jsonStr
	 * @param keyWord 搜索关键字
	 * @return
	 */
	public static List<OrganizeBean> getSearchManList(Context cx,String jsonStr,String keyWord){
		// On a non-zero status this returns an empty list without a toast, unlike the other list
		// parsers.
		List<OrganizeBean> list=new ArrayList<OrganizeBean>();
		try {
			JSONObject jsonObject=NBSJSONObjectInstrumentation.init(jsonStr);
			int status=jsonObject.optInt("status");
			if(status==0){
				// getJSONArray throws when "data" is missing, which ends parsing with an empty
				// list.
				JSONArray jsonArray=jsonObject.getJSONArray("data");
				for(int i=0,length=jsonArray.length();i<length;i++){
					JSONObject json=jsonArray.getJSONObject(i);
					OrganizeBean e=new OrganizeBean();
					e.setUserId(json.optString("userId"));
					e.setUserName(json.optString("userName"));
					// VORNA and INITS are upper-cased here and the name is upper-cased below, so
					// SearchFormat receives all three in the same case; the keyword is passed
					// exactly as given.
					e.setVORNA(json.optString("VORNA").toUpperCase());
					e.setINITS(json.optString("INITS").toUpperCase());
					e.setSTLTX(json.optString("STLTX"));
					e.setORGTX(json.optString("ORGTX"));
					e.setPhotoStatus(json.optInt("photoStatus"));
					e.setPhotoURL(json.optString("photoURL"));
					/**获取机构id start*/
					RankDepartmentBean rankDepartmentBean=new RankDepartmentBean();
					rankDepartmentBean.setZZ_JG1(json.optString("ZZ_JG1"));
					// A department name whose text contains "[object Object]" is stored as an
					// empty string. parseMan and parseDepartment apply the same rule.
					String ZZ_JG1T=json.optString("ZZ_JG1T").contains("[object Object]") ? "" : (json.optString("ZZ_JG1T"));
					rankDepartmentBean.setZZ_JG1T(ZZ_JG1T);
					rankDepartmentBean.setZZ_JG2(json.optString("ZZ_JG2"));
					String ZZ_JG2T =json.optString("ZZ_JG2T").contains("[object Object]") ? "" : (json.optString("ZZ_JG2T"));
					rankDepartmentBean.setZZ_JG2T(ZZ_JG2T);
					rankDepartmentBean.setZZ_JG3(json.optString("ZZ_JG3"));
					String ZZ_JG3T=json.optString("ZZ_JG3T").contains("[object Object]") ? "" : (json.optString("ZZ_JG3T"));
					rankDepartmentBean.setZZ_JG3T(ZZ_JG3T);
					rankDepartmentBean.setZZ_JG4(json.optString("ZZ_JG4"));
					String ZZ_JG4T=json.optString("ZZ_JG4T").contains("[object Object]") ? "" : (json.optString("ZZ_JG4T"));
					rankDepartmentBean.setZZ_JG4T(ZZ_JG4T);
					rankDepartmentBean.setZZ_JG5(json.optString("ZZ_JG5"));
					String ZZ_JG5T =json.optString("ZZ_JG5T").contains("[object Object]") ? "" : (json.optString("ZZ_JG5T"));
					rankDepartmentBean.setZZ_JG5T(ZZ_JG5T);
					e.setRankDepartment(rankDepartmentBean);
					/**获取机构id end*/
					e.setType(OrganizeBean.TYPE_USERS);
					// The map is keyed by each field's own text, so when the name, department and
					// post share the same text, a later put replaces the earlier match.
					Map<String, KeyWordBean> map=new HashMap<String,KeyWordBean>();
					//获得姓名KeyWord
					String userName=e.getUserName().toUpperCase();
					String jp_name=e.getINITS();
					String py_name=e.getVORNA();
					KeyWordBean key_name=SearchFormat.contentNameFormat(userName, keyWord, jp_name, py_name);
					map.put(e.getUserName(), key_name);
					String orgtx=e.getORGTX();
					if(orgtx!=null){
						//获得部门
						KeyWordBean key_orgtx=SearchFormat.contentFormat(orgtx, keyWord);
						map.put(e.getORGTX(), key_orgtx);
					}
					String stltx=e.getSTLTX();
					if(stltx!=null){
						//获得职务
						KeyWordBean key_stltx=SearchFormat.contentFormat(stltx, keyWord);
						map.put(e.getSTLTX(), key_stltx);
					}
					e.setKeyWord(map);
					// Here only the selected-user list decides selection; unlike parseLinkmanList,
					// the current InitData.username is not compared.
					List<ChatUserBean> listData=EUExAddressBook.instaner.getSelectData();
					for(int j=0,length1=listData.size();j<length1;j++){
						ChatUserBean chat=listData.get(j);
						if(e.getUserId().trim().equals(chat.getUsername())){
							e.setSelect(true);
							break;
						}
					}
					List<String> defaultList=EUExAddressBook.instaner.getDefaultUser();
					for(int k=0;k<defaultList.size();k++){
						String default_id=defaultList.get(k);
						if(e.getUserId().trim().equals(default_id)){
							e.setAvailable(true);
						}
					}
					list.add(e);	
				}
				// The "remark" array is optional: a null array gives a loop length of 0. Unlike
				// parseData there is no break, so every user with that id gets the remark and a
				// "remark" entry in its keyword map.
				JSONArray jsonArray2=jsonObject.optJSONArray("remark");
				for(int i=0,length=jsonArray2==null?0:jsonArray2.length();i<length;i++){
					JSONObject jsonObject1=jsonArray2.optJSONObject(i);
					String userId=jsonObject1.optString("linkmanId");
					for(int j=0;j<list.size();j++){
						OrganizeBean e=list.get(j);
						if(userId.trim().equals(e.getUserId())){
							e.setRemark(jsonObject1.optString("remark"));
							KeyWordBean ke=SearchFormat.contentFormat(e.getRemark(), keyWord);
							e.getKeyWord().put("remark", ke);
						}
					}
				}
			}
		} catch (JSONException e) {
			WLog.Exception("JSON 解析异常   "+e.getMessage());
			e.printStackTrace();
		}
		
		return list;
	}
	
	/**
	 * 解析搜索结果
	 * @param cx
	 * @param jsonStr
	 * @param keyWord
	 * @return
	 */
	public static List<OrganizeBean> getSearchOrgList(Context cx,String jsonStr,String keyWord){
		// Builds users of type 0 and finds the keyword with a plain, case-sensitive indexOf on the
		// name instead of SearchFormat.
		List<OrganizeBean> list=new ArrayList<OrganizeBean>();
		try {
			JSONObject jsonObject=NBSJSONObjectInstrumentation.init(jsonStr);
			int status=jsonObject.optInt("status");
			if(status==0){
				JSONArray jsonArray=jsonObject.getJSONArray("data");
				for(int i=0,length=jsonArray.length();i<length;i++){
					JSONObject jsonObject1=jsonArray.getJSONObject(i);
					OrganizeBean e=new OrganizeBean();
					e.setUserId(jsonObject1.optString("userId"));
					e.setUserName(jsonObject1.optString("userName"));
					e.setSTLTX(jsonObject1.optString("STLTX"));
					e.setPhotoStatus(jsonObject1.optInt("photoStatus"));
					e.setPhotoURL(jsonObject1.optString("photoURL"));
					e.setType(0);
					KeyWordBean key_name=new KeyWordBean();
					String name=e.getUserName();
					// Example: name "ABCDE" and keyWord "BC" give num 1, start "A", context "BC"
					// and end "DE". With no match the KeyWordBean stays empty. An empty keyWord
					// matches at 0, giving an empty start and context and the full name as the
					// end.
					int num=name.indexOf(keyWord);
					if(num!=-1){
						key_name.setStartSearch(name.substring(0, num));
						key_name.setSearchContext(keyWord);
						key_name.setEndSearch(name.substring(num+keyWord.length(), name.length()));
					}
					Map<String, KeyWordBean> map=new HashMap<String,KeyWordBean>();
					map.put(e.getUserName(), key_name);
					e.setKeyWord(map);
					List<ChatUserBean> listData=EUExAddressBook.instaner.getSelectData();
					for(int j=0,length1=listData.size();j<length1;j++){
						ChatUserBean chat=listData.get(j);
						if(e.getUserId().trim().equals(chat.getUsername())){
							e.setSelect(true);
							break;
						}
					}
					list.add(e);	
				}
			}else{
				ToastUtils.onToast(cx, jsonObject.optString("msg"));
			}
		} catch (JSONException e) {
			WLog.Exception("JSON 解析异常   "+e.getMessage());
			e.printStackTrace();
		}
		return list;
	}
	
	/**
	 * 解析人员信息
	 * @param js
	 * @param json
	 * @return OragnizeBean
	 */
	public static OrganizeBean parseMan(JSONObject js,JSONObject json){
		// Person fields come from js, while installApp, frequentLinkman and remark come from json,
		// the surrounding response. Both callers here pass the full response as json.
		OrganizeBean e = new OrganizeBean();
		e.setUserId(js.optString("PERNR"));
		e.setUserName(js.optString("NACHN"));
		e.setSex(js.optInt("GESCH"));
		e.setSex_T(js.optString("GESCH_T"));
		e.setORGTX(js.optString("ORGTX"));
		String number=js.optString("ZZ_TEL").contains("[object Object]") ? "" : (js.optString("ZZ_TEL"));
		e.setNumber(number);
		//电话隐藏状态
		e.setNumberStatus(js.optInt("ZZ_TEL_VIS",1));
		String ZZ_EMAIL=js.optString("ZZ_EMAIL").contains("[object Object]") ? "" : (js.optString("ZZ_EMAIL"));
		e.setZZ_EMAIL(ZZ_EMAIL);
		String ZZRTX=js.optString("ZZ_RTX").contains("[object Object]") ? "" : (js.optString("ZZ_RTX"));
		e.setZZ_RTX(ZZRTX);
		e.setSTLTX(js.optString("STLTX"));
		e.setSTELL(js.optString("STELL"));
		e.setInstallApp(json.optBoolean("installApp"));
		e.setFrequentLinkman(json.optBoolean("frequentLinkman"));
		e.setRemark(json.optString("remark"));
		e.setPhotoURL(js.optString("photoURL"));
		/*公司信息*/
		e.setCompany(js.optString("ZZ_GST"));
		e.setType(OrganizeBean.TYPE_USERS);
		/**机构id封装*/
		RankDepartmentBean rankDepartmentBean=new RankDepartmentBean();		
		rankDepartmentBean.setZZ_JG1(js.optString("ZZ_JG1"));
		String ZZ_JG1T=js.optString("ZZ_JG1T").contains("[object Object]") ? "" : (js.optString("ZZ_JG1T"));
		rankDepartmentBean.setZZ_JG1T(ZZ_JG1T);
		rankDepartmentBean.setZZ_JG2(js.optString("ZZ_JG2"));
		String ZZ_JG2T =js.optString("ZZ_JG2T").contains("[object Object]") ? "" : (js.optString("ZZ_JG2T"));
		rankDepartmentBean.setZZ_JG2T(ZZ_JG2T);
		rankDepartmentBean.setZZ_JG3(js.optString("ZZ_JG3"));
		String ZZ_JG3T=js.optString("ZZ_JG3T").contains("[object Object]") ? "" : (js.optString("ZZ_JG3T"));
		rankDepartmentBean.setZZ_JG3T(ZZ_JG3T);
		rankDepartmentBean.setZZ_JG4(js.optString("ZZ_JG4"));
		String ZZ_JG4T=js.optString("ZZ_JG4T").contains("[object Object]") ? "" : (js.optString("ZZ_JG4T"));
		rankDepartmentBean.setZZ_JG4T(ZZ_JG4T);
		rankDepartmentBean.setZZ_JG5(js.optString("ZZ_JG5"));
		String ZZ_JG5T =js.optString("ZZ_JG5T").contains("[object Object]") ? "" : (js.optString("ZZ_JG5T"));
		rankDepartmentBean.setZZ_JG5T(ZZ_JG5T);
		e.setRankDepartment(rankDepartmentBean);
		/**机构id封装 end*/
		//筛选可以选择用户
		List<ChatUserBean> selectData=EUExAddressBook.instaner.getSelectData();
		for(int i=0,length=selectData.size();i<length;i++){
			ChatUserBean chatUserBean2=selectData.get(i);
			if(e.getUserId().trim().equals(chatUserBean2.getUsername())){
				e.setSelect(true);
				break;
			}
		}
		List<String> defaultList=EUExAddressBook.instaner.getDefaultUser();
		for(int k=0;k<defaultList.size();k++){
			// Default ids are trimmed here before the comparison, but not in the same check in
			// parseLinkmanList and getSearchManList. An id with surrounding spaces therefore marks
			// a user available only on this path.
			String default_id=defaultList.get(k).trim();
			if(e.getUserId().trim().equals(default_id)){
				e.setAvailable(true);
			}
		}
		return e;
	}
	
	/**
	 * 备注名
	 * @param cx
	 * @param jsonStr
	 * @return boolean
	 *
	 */
	public static boolean  parseRemark(Context cx,String jsonStr){
		// Success shows a fixed confirmation toast and returns true; a non-zero status shows the
		// server's "msg" and returns false.
		boolean isTure = false;
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(jsonStr);
			int status=json.optInt("status");
			if(status!=0){
				ToastUtils.onToast(cx, json.optString("msg"));
			}else{
				ToastUtils.onToast(cx, "备注名修改成功");
				isTure = true;
			}
			
		} catch (JSONException e) {
			WLog.Exception("JSON 解析异常   "+e.getMessage());
			e.printStackTrace();
		}
		return isTure;
	}
	
	/**
	 * 添加为/取消常用联系人
	 * @param cx
	 * @param jsonStr
	 * @return
	 */
	public static boolean parseLinkman(Context cx,String jsonStr){
		// Same status handling as parseRemark, but with no toast on success.
		boolean isTure=false;
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(jsonStr);
			int status=json.optInt("status");
			if(status!=0){
				ToastUtils.onToast(cx, json.optString("msg"));
			}else{
				isTure = true;
			}
			
		} catch (JSONException e) {
			WLog.Exception("JSON 解析异常   "+e.getMessage());
			e.printStackTrace();
		}
		return isTure;
	}
	
	/**
	 * 将OrganizeBean转化为ChatUserBean对象
	 * @param e
	 * @return ChatUserBean
	 *
	 */
	public static ChatUserBean parseOrgFormatUser(OrganizeBean e){
		// Copies only the id, name and photo URL. The id becomes the username, so a bean converted
		// here matches its source user in the selection checks above.
		ChatUserBean user =  new ChatUserBean();
		user.setUsername(e.getUserId());
		user.setNickname(e.getUserName());
		user.setAvatarURLPath(e.getPhotoURL());
		return user;
	}
	/**
	 * 解析部门信息
	 * @param jsonStr
	 * @return
	 */
	public static RankDepartmentBean parseDepartment(String jsonStr){
		// Reads the five ZZ_JGn id and ZZ_JGnT name pairs from the top level of the text. It
		// returns null only when the text is not valid JSON.
		try {
			/**获取机构id start*/
			JSONObject json=NBSJSONObjectInstrumentation.init(jsonStr);
			RankDepartmentBean rankDepartmentBean=new RankDepartmentBean();
			rankDepartmentBean.setZZ_JG1(json.optString("ZZ_JG1"));
			String ZZ_JG1T=json.optString("ZZ_JG1T").contains("[object Object]") ? "" : (json.optString("ZZ_JG1T"));
			rankDepartmentBean.setZZ_JG1T(ZZ_JG1T);
			rankDepartmentBean.setZZ_JG2(json.optString("ZZ_JG2"));
			String ZZ_JG2T =json.optString("ZZ_JG2T").contains("[object Object]") ? "" : (json.optString("ZZ_JG2T"));
			rankDepartmentBean.setZZ_JG2T(ZZ_JG2T);
			rankDepartmentBean.setZZ_JG3(json.optString("ZZ_JG3"));
			String ZZ_JG3T=json.optString("ZZ_JG3T").contains("[object Object]") ? "" : (json.optString("ZZ_JG3T"));
			rankDepartmentBean.setZZ_JG3T(ZZ_JG3T);
			rankDepartmentBean.setZZ_JG4(json.optString("ZZ_JG4"));
			String ZZ_JG4T=json.optString("ZZ_JG4T").contains("[object Object]") ? "" : (json.optString("ZZ_JG4T"));
			rankDepartmentBean.setZZ_JG4T(ZZ_JG4T);
			rankDepartmentBean.setZZ_JG5(json.optString("ZZ_JG5"));
			String ZZ_JG5T =json.optString("ZZ_JG5T").contains("[object Object]") ? "" : (json.optString("ZZ_JG5T"));
			rankDepartmentBean.setZZ_JG5T(ZZ_JG5T);
			return rankDepartmentBean;
		} catch (JSONException e) {
			WLog.Exception("JSON 解析异常   "+e.getMessage());
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 获取群信息
	 * @param cx
	 * @param jsonStr
	 * @return
	 */
	public static List<ChatGroupBean> parseGroup(Context cx,String jsonStr){
		List<ChatGroupBean> list=new ArrayList<ChatGroupBean>();
		try {
			JSONObject jsonObject=NBSJSONObjectInstrumentation.init(jsonStr);
			int status=jsonObject.optInt("status");
			if(status==0){
				// getJSONArray throws when "data" is missing, so the catch returns an empty list
				// without a toast.
				JSONArray jsonArray=jsonObject.getJSONArray("data");
				for(int i=0,length=jsonArray.length();i<length;i++){
					JSONObject json=jsonArray.getJSONObject(i);
					ChatGroupBean bean=new ChatGroupBean();
					bean.setGroupId(json.optString("groupId"));
					// The group name is read from the entry itself when present, otherwise from
					// its nested "group" object.
					if(json.has("groupName")){
						bean.setGroupName(json.optString("groupName"));
					}else{
						bean.setGroupName(json.optJSONObject("group").optString("groupName"));
					}
					bean.setCreateUserId(json.optString("createUserId"));
					bean.setCreateUserName(json.optString("createUserName"));
					list.add(bean);
				}
			}else{
				ToastUtils.onToast(cx, jsonObject.optString("msg"));
			}
		} catch (JSONException e) {
			WLog.Exception("JSON 解析异常   "+e.getMessage());
			e.printStackTrace();
		}
		return list;
	}
	
	private static KeyWordBean setKeyWord(String start,String three,String end){
		// Packs the three parts of a match into one KeyWordBean: the text before, the keyword, and
		// the text after.
		KeyWordBean key_name=new KeyWordBean();
		key_name.setStartSearch(start);
		key_name.setSearchContext(three);
		key_name.setEndSearch(end);
		return key_name;
	}
	
	public static List<String> defaultUser(String userArrJsonStr){
		// On a JSON error this returns the ids read so far. Each array item is expected to be an
		// object with "userId".
		List<String> list=new ArrayList<String>();
		try {
			JSONArray array=NBSJSONArrayInstrumentation.init(userArrJsonStr);
			for(int i=0,length=array.length();i<length;i++){
				JSONObject object=array.optJSONObject(i);
				String userId=null;
				// 7位的用户id补前导0
				if(object.optString("userId").trim().length()==7){
					userId="0"+object.optString("userId");
				}else{
					userId=object.optString("userId");
				}
				list.add(userId);
			}
		} catch (JSONException e) {
			WLog.Exception("JSON 解析异常   "+e.getMessage());
			e.printStackTrace();
		}
		return list;
	}
}
