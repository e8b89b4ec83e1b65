/*
 * Runs one POST per instance. onPreExecute may show a cancelable progress dialog on the main
 * thread, doInBackground sends the params map serialized as one JSON object, and onPostExecute
 * dismisses the dialog and builds the handler message. The execute() arguments are ignored and
 * everything comes from the constructor and setState, so setState must be called before execute
 * for its flag to reach the message.
 */
package com.sytavik.wbpalmstar.widgetone.contact.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sytavik.wbpalmstar.widgetone.contact.http.HttpUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 * Posts the params as one JSON object to the url off the main thread, then hands the answer to
 * the handler: what is the given code, obj the answer's body, and the data bundle holds the
 * params and "state" (the flag of setState). When no answer comes (HttpUtils gives null), only a
 * toast is shown and the handler gets nothing.
 */
public class HttpAsyncTaskTools extends AsyncTask<String, Void, String> {
	private Context mContext;
	private String mUrl;
	private Map<String, String> mParams;
	private Handler mHandler;
	private int mWhat;
	/** Whether a progress indicator shows while the request runs. */
	private boolean isLoad;
	private boolean mState;
	private ProgressDialog mDialog;

	public HttpAsyncTaskTools(Context context, String url, Map<String, String> params,
			Handler handler, int what, boolean isLoad) {
		this.mContext = context;
		this.mUrl = url;
		this.mParams = params;
		this.mHandler = handler;
		this.mWhat = what;
		this.isLoad = isLoad;
	}

	/**
	 * A flag handed back in the message data under "state", e.g. whether a frequent contact was
	 * added or removed.
	 */
	public void setState(boolean state) {
		this.mState = state;
	}

	@Override
	protected void onPreExecute() {
		if (isLoad) {
			// Cancelable: the back key closes the dialog, but the request goes on and the handler
			// still gets its answer.
			mDialog = ProgressDialog.show(mContext, null, "加载中...", true, true);
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return HttpUtils.sendHttpRequestByPost(mUrl, new JSONObject(mParams).toString(), mContext);
	}

	@Override
	protected void onPostExecute(String result) {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		if (result == null) {
			ToastUtils.onToast(mContext, "网络连接失败，请稍后重试");
			return;
		}
		Message msg = mHandler.obtainMessage(mWhat, result);
		Bundle data = new Bundle();
		// Copying the sent params into the bundle lets the handler see which request an answer
		// belongs to when several requests share the same what.
		for (Map.Entry<String, String> entry : mParams.entrySet()) {
			data.putString(entry.getKey(), entry.getValue());
		}
		data.putBoolean("state", mState);
		msg.setData(data);
		mHandler.sendMessage(msg);
	}
}
