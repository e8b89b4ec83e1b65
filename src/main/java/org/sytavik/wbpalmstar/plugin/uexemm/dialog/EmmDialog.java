/*
 * Shows the plug-in's prompts from worker threads. Every method wraps its work in a Runnable and
 * posts it to a handler on the main looper, so dialogs are built and shown on the UI thread while
 * the caller returns at once. The update prompt also talks back to the waiting EMMThread. Its
 * buttons either start the download with that thread, or release it by clearing its waiting flag
 * and notifying it.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import org.sytavik.wbpalmstar.plugin.uexemm.EUExEMM;
import org.sytavik.wbpalmstar.plugin.uexemm.emm.EMMThread;
import org.sytavik.wbpalmstar.plugin.uexemm.engine.EUExUtil;
import org.sytavik.wbpalmstar.plugin.uexemm.engine.WWidgetDataPlugin;
import org.sytavik.wbpalmstar.plugin.uexemm.struct.EMMWidgetStatus;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.EMMUtils;

/**
 * The dialogs of the EMM plug-in. Each is built and shown on the main looper, as the callers run
 * on an EMMThread.
 */
public class EmmDialog {

	private static void post(Runnable r) {
		// A new handler on each call is enough, as it only posts to the main looper's queue.
		new Handler(Looper.getMainLooper()).post(r);
	}

	/**
	 * The app may not go on: the message and one exit button (kills the main app, or finishes the
	 * sub-app).
	 */
	public static void showExitAppDialog(final Context context, final WWidgetDataPlugin wData, final String msg) {
		post(new Runnable() {
			@Override
			public void run() {
				String btn = EUExUtil.getString(wData.m_wgtType == 0 ? "plugin_uexemm_exit_app" : "plugin_uexemm_exit_sub_app");
				// Not cancelable, so back cannot close it; the title is the app's own name.
				new AlertDialog.Builder(context).setTitle(EMMUtils.getAppInfo(context).appName).setMessage(msg).setCancelable(false)
						.setPositiveButton(btn, new EmmDialogPositiveListener(wData)).show();
			}
		});
	}

	/**
	 * A new version: with needConfirm the user is asked (upgrade now, or later / exit when the
	 * update is forced); otherwise the download starts at once. "Later" lets the waiting thread go.
	 */
	public static void showNewAppDialog(final Context context, final EMMWidgetStatus status, final EMMThread thread, final WWidgetDataPlugin wData) {
		post(new Runnable() {
			@Override
			public void run() {
				final AppUpgradeDialog dialog = new AppUpgradeDialog(context);
				dialog.show();
				// Only the exact string "true" asks the user; any other value, null included,
				// starts the download at once with no buttons set.
				if (!"true".equals(status.needConfirm)) {
					dialog.initDownloadUpgradePkg(context, status, wData, thread);
					return;
				}
				// Boolean.valueOf ignores case and gives false for null, so "TRUE" forces the
				// update and a missing value does not.
				final boolean force = Boolean.valueOf(status.forceUpdate);
				dialog.setTitle(EUExUtil.getString("plugin_uexemm_new_version"));
				dialog.setMsg(status.info);
				dialog.setRightButtonText(EUExUtil.getString("plugin_uexemm_upgrade_now"));
				dialog.setRightButtonOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						dialog.initDownloadUpgradePkg(context, status, wData, thread);
					}
				});
				dialog.setLeftButtonText(EUExUtil.getString(force ? "plugin_uexemm_exit_app" : "plugin_uexemm_upgrade_later"));
				dialog.setLeftButtonOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						dialog.dismiss();
						// notify requires holding the thread object's own lock. The flag is
						// cleared before notify so the woken thread sees it is no longer waiting.
						synchronized (thread) {
							thread.setIsWaitingForUpdate(false);
							thread.notify();
						}
						if (force) {
							// With a forced update, declining ends the process after the thread is
							// released.
							thread.killMyPid();
						}
					}
				});
			}
		});
	}

	/** Tells the user that the app's data is being erased. */
	public static void showEraseDataDialog(final Context context, final String msg) {
		post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(context).setMessage(msg).setCancelable(false)
						.setPositiveButton(EUExUtil.getString("plugin_uexemm_confirm"), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
			}
		});
	}

	/**
	 * No network in force-connected mode: exit, or continue without the report.
	 */
	public static void showMAMFail(Context context, WWidgetDataPlugin wData) {
		// Passes error type 0, no handler and the auto-report flag true; the other overload passes
		// type 1 with the caller's handler and flag.
		post(new EmmDialogRunnable(wData, 0, context, EUExUtil.getString("plugin_uexemm_no_network_msg"), null, true));
	}

	/**
	 * The report failed in force-connected mode: exit, or retry the report.
	 */
	public static void showMAMFail(Context context, String errMsg, EUExEMM.EMMHandler handler, WWidgetDataPlugin wData, boolean isAutoReport) {
		post(new EmmDialogRunnable(wData, 1, context, errMsg, handler, isAutoReport));
	}
}
