/*
 * Keeps one process-wide agent that remembers the last registered plug-in instance and, through
 * it, can close the running sub-app from any thread. finishWidget logs first, then posts to the
 * main looper, because toasts and Activity.finish must run on the UI thread. It does nothing when
 * no plug-in has been registered yet.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.emm;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import org.sytavik.wbpalmstar.engine.WWidgetData;
import org.sytavik.wbpalmstar.plugin.uexemm.EUExEMM;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.LogUtils;

/**
 * Holds the EMM plug-in instance of the page and the engine's root widget data, on which the
 * start-up report disables plug-ins and windows.
 */
public class EMMAgent {
	/** The engine's data of the root widget. */
	public static WWidgetData s_rootWgt = new WWidgetData();

	private static EMMAgent sInstance;
	private EUExEMM mEUExEMM;

	/**
	 * Creates the single agent lazily; synchronized so two threads calling at once get the same
	 * instance.
	 */
	public static synchronized EMMAgent getInstance() {
		if (sInstance == null) {
			sInstance = new EMMAgent();
		}
		return sInstance;
	}

	public void setEUExEMMInstance(EUExEMM euexEMM) {
		mEUExEMM = euexEMM;
	}

	/** The plug-in instance created last. */
	public EUExEMM getEUExEMMInstance() {
		return mEUExEMM;
	}

	/**
	 * Closes the sub-app: the message shows and the activity that runs it finishes.
	 */
	public void finishWidget(final String msg, String appId) {
		LogUtils.logDebug(true, "finishWidget " + appId + ": " + msg);
		if (mEUExEMM == null) {
			return;
		}
		final Context context = mEUExEMM.getContext();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!TextUtils.isEmpty(msg)) {
					Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				}
				// A context that is not an Activity only shows the toast.
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});
	}
}
