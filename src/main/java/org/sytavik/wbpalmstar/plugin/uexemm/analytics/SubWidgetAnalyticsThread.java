/*
 * Holds a sub-app's widget data and report method; run only logs both and returns, and stopSelf
 * interrupts the thread.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.analytics;

import android.content.Context;

import org.sytavik.wbpalmstar.plugin.uexemm.engine.WWidgetDataPlugin;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.LogUtils;

/**
 * A sub-app's analytics thread, replaced on each of its start-up reports. Like AnalyticsThread it
 * holds only what it was started with.
 */
public class SubWidgetAnalyticsThread extends Thread {
	private final WWidgetDataPlugin mWData;
	private final int mReportMethod;

	/**
	 * The argument order differs from AnalyticsThread: widget data first, then context.
	 */
	public SubWidgetAnalyticsThread(WWidgetDataPlugin wData, Context context, int reportMethod) {
		mWData = wData;
		mReportMethod = reportMethod;
	}

	@Override
	public void run() {
		LogUtils.logDebug(true, "sub-app analytics of " + mWData.m_appId + ", report method " + mReportMethod);
	}

	public void stopSelf() {
		interrupt();
	}
}
