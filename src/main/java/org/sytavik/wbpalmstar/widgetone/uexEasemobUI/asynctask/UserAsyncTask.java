/*
 * Fetches one user's profile from the server's /contact/getUsersByIds endpoint and stores it
 * locally. doInBackground builds and sends the request. onPostExecute then saves the reply into
 * the database through AnalyUserInfo and signals the AsynctaskContains callback.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.asynctask;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.callback.AsynctaskContains;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.database.AnalyUserInfo;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.tools.AppUtils;

/** 
 * @ClassName: UserAsyncTask 
 * @Description:获取用户数据 
 */
public class UserAsyncTask extends AsyncTask<String, String, String> {

	private String userName;

	private Context mContext;

	AsynctaskContains task;

	String parm = "";

	public UserAsyncTask(String userName, Context mContext, AsynctaskContains task) {

		this.userName = userName;
		this.mContext = mContext;
		this.task = task;

	}

	@Override
	protected String doInBackground(String... params) {

		// Builds a one-element JSON array from userName. For example, for "u1" the body is
		// {"userIds":["u1"]}.
		parm = "{\"userIds\":[\"" + userName + "\"]}";

		String uesrInfo = EasePostUtils.httpPostHarData(AppUtils.getURL(mContext)+"/contact/getUsersByIds", parm);
		Log.i("uesrInfo", "uesrInfo===" + uesrInfo + "====parm===" + parm);
		return uesrInfo;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// The callback fires after parsing even when the result is null, empty or not status "0",
		// because getJson simply returns in those cases.
		AnalyUserInfo.getJson(result, mContext);
		task.asytask();
	}
}
