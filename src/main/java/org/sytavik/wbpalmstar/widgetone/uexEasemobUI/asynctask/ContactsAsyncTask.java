/*
 * Posts one prebuilt payload to a given URL off the main thread and passes a non-empty reply to a
 * ContactsContains callback. The constructor stores the URL, body and callback. doInBackground
 * sends the request, and onPostExecute hands the reply back on the UI thread.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.callback.ContactsContains;

/** 
 * @ClassName: ContactsAsyncTask 
 * @Description: 保存用户和群组数据
 */
public class ContactsAsyncTask extends AsyncTask<String, String, String> {

	private Context mContext;

	private ContactsContains task;

	private String parm = "";

	private String url = "";

	public ContactsAsyncTask(String url, String parm, Context mContext, ContactsContains task) {

		this.mContext = mContext;
		this.task = task;
		this.parm = parm;
		this.url = url;

	}

	/**
	 * Any arguments given to execute() are ignored. The URL and the body both come from the
	 * constructor.
	 */
	@Override
	protected String doInBackground(String... params) {

		String uesrInfo = EasePostUtils.httpPostHarData(url, parm);
		Log.i("status", "uesrInfo===" + url + "=====parm" + parm);
		return uesrInfo;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// For a null or empty response the callback is not called at all.
		if(!TextUtils.isEmpty(result)){
		task.Contacts(result);
		}

	}
}
