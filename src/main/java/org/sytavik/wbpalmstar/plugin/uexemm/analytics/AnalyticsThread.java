/*
 * Holds the widget data and report method it was given; running it only logs the appId and the
 * method, and then the thread ends.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.analytics;

import android.content.Context;

import org.sytavik.wbpalmstar.plugin.uexemm.engine.WWidgetDataPlugin;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.LogUtils;

/**
 * The main app's analytics thread, started once by the start-up report with the server's report
 * method. The project names no address that analytics go to, so it holds only what it was
 * started with.
 */
public class AnalyticsThread extends Thread {
	private final WWidgetDataPlugin mWData;
	/**
	 * Nothing here reads the method besides the log line.
	 */
	private final int mReportMethod;

	public AnalyticsThread(Context context, WWidgetDataPlugin wData, int reportMethod) {
		mWData = wData;
		mReportMethod = reportMethod;
	}

	@Override
	public void run() {
		LogUtils.logDebug(true, "analytics of " + mWData.m_appId + ", report method " + mReportMethod);
	}
}
