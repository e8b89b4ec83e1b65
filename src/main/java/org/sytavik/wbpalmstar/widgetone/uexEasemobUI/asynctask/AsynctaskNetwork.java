/*
 * Uploads contact and group data to a server in the background and logs the reply. saveContacts
 * checks the network and the URL first. It then starts a ContactsAsyncTask, whose callback parses
 * the JSON result on the main thread.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.asynctask;

import android.content.Context;
import android.util.Log;

import com.easemob.util.NetUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.callback.ContactsContains;

/** 
 * @ClassName: AsynctaskNetwork 
 * @Description: 请求网络
 */
public class AsynctaskNetwork {

	/**
	 * 上传联系人和群组数据
	 * @param mContext
	 * @param url
	 * @param reportData
	 */
	public static void saveContacts(final Context mContext,String url,String reportData){

		// Nothing is sent when the device is offline or when url does not begin with "http", which
		// lets both http and https through. url must not be null.
		if (NetUtils.hasNetwork(mContext) && url.startsWith("http")) {
			new ContactsAsyncTask(url,reportData,mContext,new ContactsContains() {
			
				@Override
				public void Contacts(String parm) {
					try {
						JSONObject jsonobject = new JSONObject(parm);
						String status = jsonobject.optString("status", "");
						String msg = jsonobject.optString("msg", "");
						// Only a status of "0" is logged as success. Any other value, including a
						// missing one that defaults to "", takes the failure branch.
						if ("0".equals(status)) {
							Log.i("status", "msg=========" + msg);
						} else {
							Log.i("status", "msg=====保存失败====" + msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}).execute();
		}
		
	}
	
}
