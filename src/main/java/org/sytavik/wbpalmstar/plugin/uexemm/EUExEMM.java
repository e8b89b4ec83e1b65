/*
 * Bridges page calls to EMM work threads. Each JS method turns its JSON argument into name/value
 * pairs, and start() runs an EMMThread with this instance's EMMHandler and widget data. The
 * handler maps the thread's result code to a uexEMM callback and runs it as JavaScript on the main
 * thread. Threads are tracked in mThreads so clean() can stop them when the page closes. The
 * static flags are shared by every instance in the process.
 */
package org.sytavik.wbpalmstar.plugin.uexemm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.engine.EBrowserView;
import org.sytavik.wbpalmstar.engine.universalex.EUExBase;
import org.sytavik.wbpalmstar.plugin.uexemm.emm.EMMAgent;
import org.sytavik.wbpalmstar.plugin.uexemm.emm.EMMThread;
import org.sytavik.wbpalmstar.plugin.uexemm.engine.EUExUtil;
import org.sytavik.wbpalmstar.plugin.uexemm.engine.WWidgetDataPlugin;
import org.sytavik.wbpalmstar.plugin.uexemm.struct.AppCanCertInfo;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.LogUtils;

/**
 * The EMM plug-in the engine creates for a page. Each JS method starts one EMMThread type with the
 * page's name/value pairs (a JSON object); the result goes to the page's callback for the
 * thread's code. The start-up report also runs once by itself when the first instance is made;
 * its callback waits in initCbList until the page has called initEMM.
 */
public class EUExEMM extends EUExBase {
	/** Whether the page has initialised EMM; until then start-up callbacks wait in initCbList. */
	public static boolean isEMMInit = false;
	/**
	 * A Vector that initEMM also locks while sending; initEMM sends the kept callbacks in the
	 * order they were added.
	 */
	public static List<EMMHandler.CbHandlerInfo> initCbList = new Vector<EMMHandler.CbHandlerInfo>();
	/** Whether the automatic start-up report of this process has been started. */
	public static boolean isAutoReportStarted = false;

	public EMMHandler cbHandler;
	private final WWidgetDataPlugin mWData;
	/**
	 * Threads this instance started, guarded by the list's own lock; finished ones are pruned on
	 * each start.
	 */
	private final List<EMMThread> mThreads = new ArrayList<EMMThread>();

	/**
	 * Delivers results to the page on the main thread.
	 */
	public class EMMHandler extends Handler {

		/** A callback kept until the page has initialised EMM. */
		public class CbHandlerInfo {
			private final String result;
			private final int what;
			private final EMMHandler handler;

			public CbHandlerInfo(String result, int what, EMMHandler handler) {
				this.result = result;
				this.what = what;
				this.handler = handler;
			}

			public void send() {
				// Goes through the handler rather than calling pinCallBack, so a kept callback
				// still runs on the main thread.
				handler.send2Callback(result, what);
			}
		}

		EMMHandler() {
			// The main looper makes handleMessage, and so onCallback into the page, run on the UI
			// thread, whichever thread sent the message.
			super(Looper.getMainLooper());
		}

		public void send2Callback(String result, int what) {
			sendMessage(obtainMessage(what, result));
		}

		/** The appId goes to the page's callback for that code after ms. */
		public void sendMessageDelayed(String appId, int what, long ms) {
			sendMessageDelayed(obtainMessage(what, appId), ms);
		}

		@Override
		public void handleMessage(Message msg) {
			String name = getCallbackName(msg.what);
			if (name == null) {
				LogUtils.logDebug(true, "no callback for " + msg.what);
				return;
			}
			// A null result reaches the page as an empty string argument.
			pinCallBack(name, new String[] { msg.obj == null ? "" : (String) msg.obj });
		}
	}

	public EUExEMM(Context context, EBrowserView view) {
		super(context, view);
		EUExUtil.init(context);
		EMMAgent.getInstance().setEUExEMMInstance(this);
		cbHandler = new EMMHandler();
		mWData = new WWidgetDataPlugin();
		// Type 0 marks the main app rather than a sub-app; EmmDialog picks its exit wording from
		// it.
		mWData.m_wgtType = 0;
		mWData.m_appId = EUExUtil.getString("plugin_uexemm_appid");
		mWData.m_appkey = EUExUtil.getString("plugin_uexemm_appkey");
		mWData.m_widgetPath = context.getFilesDir() + "/widget";
		// The flag is static, so only the first instance in the process starts the automatic
		// report, marked by the last argument true. Later instances skip it, and a page can still
		// report by hand through startReport.
		if (!isAutoReportStarted) {
			isAutoReportStarted = true;
			start(EMMThread.widgetStartupThread(mContext, cbHandler, mWData, 0, true));
		}
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * The page's callback of each result code of EMMThread.
	 */
	static String getCallbackName(int what) {
		// Thread types 10 to 13 answer under codes 14, 19, 21 and 25, so a thread type and its
		// callback code are not always equal. An unlisted code gives null, and the handler drops
		// the message.
		switch (what) {
		case 1: return "uexEMM.cbGetLoginProperty";
		case 2: return "uexEMM.cbRegist";
		case 3: return "uexEMM.cbLogin";
		case 4: return "uexEMM.cbSSOLogin";
		case 5: return "uexEMM.cbBindUserRelation";
		case 6: return "uexEMM.cbValidateCode";
		case 7: return "uexEMM.cbBoundOtherInfo";
		case 8: return "uexEMM.cbValidateBindCode";
		case 9: return "uexEMM.cbLogout";
		case 14: return "uexEMM.cbGetVerificationImage";
		case 19: return "uexEMM.cbChangePassword";
		case 21: return "uexEMM.cbQueryUserCert";
		case 22: return "uexEMM.cbAutoStartReport";
		case 23: return "uexEMM.cbStartReport";
		case 25: return "uexEMM.cbReleaseUserRelation";
		case 28: return "uexEMM.cbEraseData";
		case 29: return "uexEMM.cbEraseSubAppData";
		default: return null;
		}
	}

	public void pinCallBack(String callName, String[] pargms) {
		// Same form as EUExAddressBook.pinCallBack: the call is skipped when the page has not
		// defined the function.
		StringBuilder sb = new StringBuilder("javascript: if(" + callName + "){" + callName + "(");
		// Each argument goes in single quotes. Backslashes are escaped first, so the ones added
		// for quotes and line breaks are not doubled again: it's becomes 'it\'s', and a null
		// element becomes the text null. ("uexEMM.cbLogin", {"ok"}) builds javascript:
		// if(uexEMM.cbLogin){uexEMM.cbLogin('ok');}.
		for (int i = 0; i < pargms.length; i++) {
			String arg = String.valueOf(pargms[i]);
			sb.append("'").append(arg.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")).append("'");
			if (i + 1 != pargms.length) {
				sb.append(",");
			}
		}
		sb.append(");}");
		onCallback(sb.toString());
	}

	private void start(EMMThread thread) {
		synchronized (mThreads) {
			// Pruning dead threads before adding keeps the list from growing with every call.
			for (Iterator<EMMThread> it = mThreads.iterator(); it.hasNext();) {
				if (!it.next().isAlive()) {
					it.remove();
				}
			}
			mThreads.add(thread);
		}
		thread.start();
	}

	/** The page's pairs: params[index] as a JSON object, null when it is not one. */
	private static List<NameValuePair> getPairs(String[] params, int index) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// Missing arguments give an empty list, so the request still goes out with no pairs; only
		// an argument that is not a JSON object gives null and stops it.
		if (params == null || params.length <= index) {
			return pairs;
		}
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(params[index]);
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// optString turns any value into text: {"age":3} gives the pair age = "3".
				pairs.add(new BasicNameValuePair(key, json.optString(key)));
			}
			return pairs;
		} catch (Exception e) {
			LogUtils.logError("not a JSON object: " + params[index]);
			return null;
		}
	}

	private void startPairs(String[] params, int threadType) {
		// The pairs come from params[0] only; any further arguments are ignored.
		List<NameValuePair> pairs = getPairs(params, 0);
		if (pairs != null) {
			start(EMMThread.getPostNameValuePairsThread(mContext, cbHandler, mWData, threadType, pairs));
		}
	}

	/** The page has initialised EMM: the callbacks that waited go out. */
	public void initEMM(String[] params) {
		synchronized (initCbList) {
			// Setting the flag, sending and clearing all happen under one lock on initCbList; each
			// kept callback is sent once, then the list is emptied.
			isEMMInit = true;
			for (EMMHandler.CbHandlerInfo info : initCbList) {
				info.send();
			}
			initCbList.clear();
		}
	}

	/** 0: the start-up report by hand (callback 23). */
	public void startReport(String[] params) {
		// Started by hand with the automatic flag false; the static isAutoReportStarted is left as
		// it is.
		start(EMMThread.widgetStartupThread(mContext, cbHandler, mWData, 0, false));
	}

	/** 1 */
	public void getLoginProperty(String[] params) {
		start(EMMThread.getGetDataThread(mContext, cbHandler, mWData, 1));
	}

	/** 2 */
	public void regist(String[] params) {
		startPairs(params, 2);
	}

	/** 3: params[1], when given, is the certificate of a CA login {isCaAuth, caUrl, userName}. */
	public void login(String[] params) {
		List<NameValuePair> pairs = getPairs(params, 0);
		if (pairs == null) {
			return;
		}
		// With a second argument, the login goes only through the certificate thread. If that
		// argument is not a JSON object, the error is logged and no login starts. Missing keys
		// give false and empty strings through opt.
		if (params != null && params.length > 1) {
			try {
				JSONObject cert = NBSJSONObjectInstrumentation.init(params[1]);
				AppCanCertInfo certInfo = new AppCanCertInfo(cert.optBoolean("isCaAuth"), cert.optString("caUrl"), cert.optString("userName"));
				start(EMMThread.getPostNameValuePairsWithCertThread(mContext, cbHandler, mWData, 3, pairs, certInfo));
			} catch (Exception e) {
				LogUtils.logError("not a JSON object: " + params[1]);
			}
			return;
		}
		start(EMMThread.getPostNameValuePairsThread(mContext, cbHandler, mWData, 3, pairs));
	}

	/** 4 */
	public void ssoLogin(String[] params) {
		startPairs(params, 4);
	}

	/** 5 */
	public void bindUserRelation(String[] params) {
		startPairs(params, 5);
	}

	/** 6 */
	public void validateCode(String[] params) {
		startPairs(params, 6);
	}

	/** 7 */
	public void boundOtherInfo(String[] params) {
		startPairs(params, 7);
	}

	/** 8 */
	public void validateBindCode(String[] params) {
		startPairs(params, 8);
	}

	/** 9 */
	public void logout(String[] params) {
		startPairs(params, 9);
	}

	/** 10 (callback 14) */
	public void getVerificationImage(String[] params) {
		startPairs(params, 10);
	}

	/** 11 (callback 19) */
	public void changePassword(String[] params) {
		startPairs(params, 11);
	}

	/** 12 (callback 21): params[0] {userName}; the dialog asks for the check code. */
	public void queryUserCert(String[] params) {
		if (params == null || params.length < 1) {
			return;
		}
		try {
			JSONObject json = NBSJSONObjectInstrumentation.init(params[0]);
			// getString throws when userName is missing, so such a call is logged and starts
			// nothing; caUrl is left null.
			AppCanCertInfo certInfo = new AppCanCertInfo(true, null, json.getString("userName"));
			start(EMMThread.getGetCertDataThread(mContext, cbHandler, mWData, 12, certInfo));
		} catch (Exception e) {
			LogUtils.logError("queryUserCert needs {userName}: " + params[0]);
		}
	}

	/** 13 (callback 25) */
	public void releaseUserRelation(String[] params) {
		startPairs(params, 13);
	}

	/** The page closes: running threads stop (a thread waiting for an update is interrupted). */
	@Override
	protected boolean clean() {
		synchronized (mThreads) {
			for (EMMThread thread : mThreads) {
				// finish() is called only on living threads; the list is emptied either way, so
				// threads started later begin a new list.
				if (thread.isAlive()) {
					thread.finish();
				}
			}
			mThreads.clear();
		}
		return true;
	}
}
