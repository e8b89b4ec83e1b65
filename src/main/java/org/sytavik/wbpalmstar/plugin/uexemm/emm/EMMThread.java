/*
 * Runs one EMM server request per thread, chosen by a numeric thread type, and hands the reply to
 * an EMMHandler through send2Callback with a message code. The static factories build the thread
 * and attach what the request needs: form fields, certificate info or the auto-report flag. Type
 * 0, the startup report, is the longest path. It posts an authorization message up to three times
 * and parses the reply. Then it may erase app data, start the push service, check for updates,
 * disable plugins and windows, and start analytics, before reporting completion for the main
 * widget. The context, the acknowledgement receiver and the URL-init flag are static and shared by
 * every instance.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.emm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.io.File;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.plugin.uexemm.EUExEMM;
import org.sytavik.wbpalmstar.plugin.uexemm.analytics.AnalyticsAgent;
import org.sytavik.wbpalmstar.plugin.uexemm.analytics.AnalyticsThread;
import org.sytavik.wbpalmstar.plugin.uexemm.analytics.SubWidgetAnalyticsThread;
import org.sytavik.wbpalmstar.plugin.uexemm.dialog.EmmDialog;
import org.sytavik.wbpalmstar.plugin.uexemm.dialog.QueryUserCertDialog;
import org.sytavik.wbpalmstar.plugin.uexemm.encryption.MD5Encryption;
import org.sytavik.wbpalmstar.plugin.uexemm.engine.EUExUtil;
import org.sytavik.wbpalmstar.plugin.uexemm.engine.WWidgetDataPlugin;
import org.sytavik.wbpalmstar.plugin.uexemm.http.EMMHttpClient;
import org.sytavik.wbpalmstar.plugin.uexemm.struct.AppCanCertInfo;
import org.sytavik.wbpalmstar.plugin.uexemm.struct.AppStatusInfo;
import org.sytavik.wbpalmstar.plugin.uexemm.struct.EMMWidgetStatus;
import org.sytavik.wbpalmstar.plugin.uexemm.struct.WidgetStartUpInfo;
import org.sytavik.wbpalmstar.plugin.uexemm.upgradeapp.GrayRelease;
import org.sytavik.wbpalmstar.plugin.uexemm.upgradeapp.WidgetPatchUpdate;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.DeviceInfo;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.EMMConsts;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.EMMDataParser;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.EMMTokenUtils;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.EMMUtils;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.FileUtils;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.LogUtils;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.NetworkUtils;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.SafetyVerify;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.SharedPrefUtils;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.SystemTime;

/**
 * The constructor is private, so instances come only from the static factories, each of which sets
 * the payload its thread type reads in run().
 */
public class EMMThread extends Thread implements EMMConsts {
	/**
	 * Set while an update is in progress; mainWidgetCheckUpdate blocks in wait() on this object
	 * only while this flag is true.
	 */
	private boolean isWaitingForUpdate = false;
	/**
	 * Selects the branch of the switch in run(); values 0 to 13 do work, and any other value is
	 * only logged.
	 */
	private int mThreadType;
	/**
	 * Copied from wData.m_appId; it fills the {appId} placeholder of the login-property URL and
	 * keys the saved access token.
	 */
	private String mAppId;

	/**
	 * Static, so every new EMMThread overwrites it for all instances. unregisterAckReceiver()
	 * unregisters through whichever context was set last.
	 */
	private static Context mContext;
	/**
	 * Receives request results through send2Callback and the delayed erase message; the startup
	 * completion callback goes to a different handler.
	 */
	private EUExEMM.EMMHandler mHandler;
	/**
	 * Form fields posted by thread types 2 to 11 and 13; null unless a name-value-pair factory
	 * built the thread.
	 */
	private List<NameValuePair> mNameValuePairs;
	/**
	 * 当前线程的WWidgetDataPlugin
	 */
	private WWidgetDataPlugin mCurWData;
	private String mPostData;
	/**
	 * Chooses between callback code 22 and 23 at startup completion, and is passed to the
	 * upgrade-prompt check and the MAM failure dialog.
	 */
	private boolean isAutoReport;
	/**
	 * CA settings read by login type 3 and by the user certificate query of type 12; type 12 does
	 * nothing while this is null.
	 */
	private AppCanCertInfo mCertInfo;
	/**
	 * Set after the first construction calls EMMHttpClient.initUrl, so later instances skip that
	 * call.
	 */
	private static boolean urlHasInit = false;

	/**
	 * The one acknowledgement receiver shared by all instances; null when none is registered.
	 */
	private static BroadcastReceiver mReceiver;

	/**
	 * Besides storing the arguments, this overwrites the static mContext that every instance and
	 * unregisterAckReceiver() use.
	 */
	private EMMThread(Context inActivity, EUExEMM.EMMHandler handler, WWidgetDataPlugin wData, int threadType) {
		if (!urlHasInit) {
			EMMHttpClient.initUrl();
			urlHasInit = true;
		}
		mThreadType = threadType;
		mContext = inActivity;
		mHandler = handler;
		mAppId = wData.m_appId;
		mCurWData = wData;
	}

	/**
	 * No payload is attached, so this suits types whose request needs only the token and widget
	 * data, such as the login-property query of type 1.
	 */
	public static EMMThread getGetDataThread(Context inActivity, EUExEMM.EMMHandler handler, WWidgetDataPlugin wData, int threadType) {
		LogUtils.logDebug(true, "getGetDataThread");
		EMMThread thread = new EMMThread(inActivity, handler, wData, threadType);
		return thread;
	}

	public static EMMThread getPostDataThread(Context inActivity, EUExEMM.EMMHandler handler, WWidgetDataPlugin wData, int threadType, String data) {
		LogUtils.logDebug(true, "getPostDataThread");
		EMMThread thread = new EMMThread(inActivity, handler, wData, threadType);
		thread.mPostData = data;
		return thread;
	}

	/**
	 * The fields become the post body for types 2 to 11 and 13; for type 10 they go with the image
	 * download.
	 */
	public static EMMThread getPostNameValuePairsThread(Context inActivity, EUExEMM.EMMHandler handler, WWidgetDataPlugin wData, int threadType,
			List<NameValuePair> nameValuePairs) {
		LogUtils.logDebug(true, "getPostNameValuePairsThread");
		EMMThread thread = new EMMThread(inActivity, handler, wData, threadType);
		thread.mNameValuePairs = nameValuePairs;
		return thread;
	}

	/**
	 * Type 3 reads the certificate info to decide between the CA login URL and the ordinary login
	 * URL.
	 */
	public static EMMThread getPostNameValuePairsWithCertThread(Context inActivity, EUExEMM.EMMHandler handler, WWidgetDataPlugin wData, int threadType,
			List<NameValuePair> nameValuePairs, AppCanCertInfo cerInfo) {
		LogUtils.logDebug(true, "getPostNameValuePairsWithCertThread");
		EMMThread thread = new EMMThread(inActivity, handler, wData, threadType);
		thread.mNameValuePairs = nameValuePairs;
		thread.mCertInfo = cerInfo;
		return thread;
	}

	/**
	 * Type 12 needs the certificate info but no form fields; the check code comes later from the
	 * dialog.
	 */
	public static EMMThread getGetCertDataThread(Context inActivity, EUExEMM.EMMHandler handler, WWidgetDataPlugin wData, int threadType, AppCanCertInfo mCertInfo) {
		LogUtils.logDebug(true, "getGetCertDataThread");
		EMMThread thread = new EMMThread(inActivity, handler, wData, threadType);
		thread.mCertInfo = mCertInfo;
		return thread;
	}

	/**
	 * Builds the startup-report thread and, for a sub widget, listens for the update
	 * acknowledgement broadcast from the app store side.
	 */
	public static EMMThread widgetStartupThread(final Context inActivity, EUExEMM.EMMHandler handler, final WWidgetDataPlugin wData, int threadType, boolean isAutoReport) {
		LogUtils.logDebug(true, "widgetStartupThread");
		EMMThread thread = new EMMThread(inActivity, handler, wData, threadType);
		thread.isAutoReport = isAutoReport;
		thread.mCurWData = wData;
		// The acknowledgement receiver is registered only for sub widgets. It is a single static
		// slot, so a later call unregisters the earlier receiver before replacing it.
		if (wData.m_wgtType != 0) {
			unregisterAckReceiver();

			mReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					if (intent != null) {
						try {
							String appId = intent.getStringExtra("appId");
							String type = intent.getStringExtra("type");
							LogUtils.logDebug(true, "SubWidgetAnalyticsThread OnReceive: " + appId + " type" + type);
							if (intent != null && wData.m_appId.equals(appId)) {
								if ("doUpdateWithConfirm".equals(type)) {
									// unregisterAckReceiver() unregisters and nulls mReceiver, so the
									// check below skips a second unregister of the same receiver.
									unregisterAckReceiver();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						// This runs for every non-null intent, whether or not it matches, so the
						// receiver removes itself after its first delivery. A matching
						// doUpdateWithConfirm ack only makes the removal go through mContext
						// instead of inActivity.
						if (mReceiver != null) {
							inActivity.unregisterReceiver(mReceiver);
							mReceiver = null;
						}
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction("org.sytavik.emm.widgetupdate.event.ack.action");
			// The constructor above set mContext to this same context, so unregisterAckReceiver()
			// later unregisters through it unless another EMMThread was built in between.
			inActivity.registerReceiver(mReceiver, filter);
		}
		return thread;
	}

	/**
	 * Does nothing when no receiver is registered; otherwise it unregisters the receiver and
	 * empties the slot so a second call is harmless.
	 */
	public static void unregisterAckReceiver() {
		if (mReceiver != null) {
			mContext.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/**
	 * Clearing the flag before the synchronized block in mainWidgetCheckUpdate prevents the wait;
	 * clearing it afterwards does not wake a thread that is already waiting.
	 */
	public void setIsWaitingForUpdate(boolean value) {
		isWaitingForUpdate = value;
	}

	/**
	 * Returns true only when the report parsed and either forced-connection mode is off or the
	 * server status is not "error". Example: forced mode on, status "error" and info "" → exit
	 * dialog with the exit_message_appid text, and false is returned. emmStatus is read only when
	 * isReportSuccess is true.
	 */
	private boolean checkEmmStatus(EMMWidgetStatus emmStatus, boolean isReportSuccess) {
		boolean isReportFlg = false;
		if (!isReportSuccess) { // 解析错误，网络连接异常
			String errorMsg = "请检查您的网络状态";
			if (AppStatusInfo.isForceConnected()) {
				EmmDialog.showExitAppDialog(mContext, mCurWData, errorMsg);

			} else {
				LogUtils.logDebug(true, "Verify Cancelled ===Error Network DataFormat");
			}
		} else {
			if (AppStatusInfo.isForceConnected()) {
				if ("error".equals(emmStatus.status)) {
					if (TextUtils.isEmpty(emmStatus.info) || emmStatus.info.equalsIgnoreCase("error")) {
						String errorMsg = EUExUtil.getString("exit_message_appid");
						EmmDialog.showExitAppDialog(mContext, mCurWData, errorMsg);
					} else {
						EmmDialog.showExitAppDialog(mContext, mCurWData, emmStatus.info);
					}
				} else {
					isReportFlg = true;
				}
			} else {
				Log.w("EMM MainWidgetReport", "Verify Cancelled ===Error Network");
				isReportFlg = true;
			}
		}
		return isReportFlg;
	}

	private void mainWidgetCheckUpdate(Context mContext, EMMWidgetStatus emmStatus) {
		// Needs a non-empty newAppUrl, and at least one of forceUpdate and needConfirm must differ
		// from "false". Example: forceUpdate "false" with needConfirm "true" proceeds, but both
		// "false" skips the update.
		if (!TextUtils.isEmpty(emmStatus.newAppUrl) && !("false".equals(emmStatus.forceUpdate) && "false".equals(emmStatus.needConfirm))) {
			if (EMMUtils.isShowUpgradePrompt(mContext, isAutoReport)) {
				isWaitingForUpdate = true;
				GrayRelease.saveGrayReleaseStrategyId(mContext, emmStatus, mCurWData.m_appId);
				if ("patch".equals(emmStatus.pkgType)) {
					if (AppStatusInfo.isPatchUpdate()) {
						try {
							if (!WidgetPatchUpdate.checkWidgetUpdateFiles(mContext)) {
								LogUtils.logDebug(true, "checkWidgetUpdateFiles: Maybe this engineVersion doesn't support patchUpdate.");
							}
						} catch (Exception e) {
							LogUtils.logDebug(true, "checkWidgetUpdateFiles Exception: " + e.getMessage());
							e.printStackTrace();
						}
						// This thread is passed along, and its monitor is the one the wait below
						// blocks on.
						WidgetPatchUpdate.updateWidget(mContext, emmStatus, this, mHandler, mCurWData);
					} else {
						LogUtils.logDebug(true, "emm patch updata, but isPatchUpdate is false!");
						isWaitingForUpdate = false;
					}
				} else {
					EmmDialog.showNewAppDialog(mContext, emmStatus, this, mCurWData);
				}
				// Blocks the startup thread until notify is called on this instance or the thread
				// is interrupted, which finish() does. The patch branch with patch updates off
				// clears the flag above, so that case never waits.
				synchronized (this) {
					if (isWaitingForUpdate) {
						LogUtils.logDebug(true, "waitingForWidgetUpdateFiles");
						try {
							wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	/**
	 * When the app store plugin exists, the raw reply goes out as a broadcast limited to this
	 * app's package; otherwise the widget status is checked here, if that check is enabled.
	 */
	private void subWidgetCheckUpdate(String reportResult, EMMWidgetStatus emmStatus) {
		if (EMMUtils.isAppStorePluginExist()) {
			Intent intent = new Intent("org.sytavik.emm.widgetupdate.event.action");
			intent.putExtra("updateInfo", reportResult);
			intent.putExtra("updateAppId", mCurWData.m_appId);
			intent.putExtra("isCheckAppStatus", AppStatusInfo.getWidgetStatus());
			intent.setPackage(mContext.getPackageName());
			mContext.sendBroadcast(intent);
			LogUtils.logDebug(true, "emm startUp result:" + reportResult);
		} else if (AppStatusInfo.getWidgetStatus()) {
			// 检查子应用状态
			checkWidgetStatus(emmStatus);
		}
	}

	/**
	 * Only widget status "000" closes the app; an empty or "error" closeHints is replaced by the
	 * exit_message_server text.
	 */
	private void checkWidgetStatus(EMMWidgetStatus emmStatus) {
		if ("000".equals(emmStatus.widgetStatus)) {

			if (TextUtils.isEmpty(emmStatus.closeHints) || emmStatus.closeHints.equalsIgnoreCase("error")) {
				EmmDialog.showExitAppDialog(mContext, mCurWData, EUExUtil.getString("exit_message_server"));
			} else {
				EmmDialog.showExitAppDialog(mContext, mCurWData, emmStatus.closeHints);
			}
		}
	}

	/**
	 * Returns 0 when the reply is empty and fewer than three attempts were made, so the caller
	 * retries. Returns 2 after a data erase and 1 in every other case. Example: empty reply on
	 * attempt 1 → 0; empty on attempt 3 → forced-connection check, then 1.
	 */
	private int parseStartReportResult(Context context, WidgetStartUpInfo widgetStartUpInfo, String baseMsg, String url, int retryTime) {
		int ret = 1;
		String result = widgetStartUpInfo.getResult();
		int errorCode = widgetStartUpInfo.getErrorCode();
		if (!TextUtils.isEmpty(result)) {
			try {
				EMMWidgetStatus emmStatus = null;
				if (errorCode == 0) {
					// With a non-zero error code emmStatus stays null, and the reply is handled as
					// a failed report.
					emmStatus = EMMDataParser.parseStartReportJsonResult(result);
				}
				boolean isReportSuccess = emmStatus != null;
				// The raw reply is saved before any check, even when it failed to parse.
				EMMUtils.saveWidgetReportResult(context, mCurWData, result);
				if (isReportSuccess) {
					if ("true".equals(emmStatus.eraseData)) {
						// 执行擦除数据
						// 提示MAM要执行擦除
						EmmDialog.showEraseDataDialog(context, EUExUtil.getString("plugin_uexemm_erase_data_msg"));
						// Message 28 is for the main app and 29 for a sub app; the handler gets it
						// after 3000 ms, keyed by the app id.
						int what = 28;
						boolean isCopyAssetsFinish;
						if (mCurWData.m_wgtType == 0) {
							// The copyAssetsFinish flag is read before the erase and written back
							// after it, so it keeps its earlier value.
							isCopyAssetsFinish = SharedPrefUtils.getBoolean(mContext, "widgetOneConfig", "copyAssetsFinish",
									false);
							FileUtils.eraseMainAppData(context, mCurWData.m_widgetPath);
							what = 28;
							SharedPrefUtils.putBoolean(mContext, "widgetOneConfig", "copyAssetsFinish", isCopyAssetsFinish);
						} else {
							FileUtils.eraseSubAppData(context, mCurWData.m_appId);
							what = 29;
						}
						SharedPrefUtils.putString(mContext, "app", "erased_data_flg", "true");
						mHandler.sendMessageDelayed(mCurWData.m_appId, what, 3000);
						// Returning 2 skips all remaining processing, and the caller then sends no
						// completion callback.
						return 2;
					} else {
						SharedPrefUtils.putString(mContext, "app", "erased_data_flg", "false");
						EMMUtils.saveWidgetStatus(context, emmStatus, baseMsg, url, mCurWData);
						boolean isReportFlg = checkEmmStatus(emmStatus, isReportSuccess);
						if (isReportFlg) {
							// Sub widgets get their own preference file: an app id of "abc" gives
							// "saveDataabc", while the main app uses "saveData".
							String spName = "saveData";
							if (mCurWData.m_wgtType != 0) {
								spName += mCurWData.m_appId;
							}
							if (mCurWData.m_wgtType == 0) {// 子应用不注册推送
								if (!AppStatusInfo.getWidgetPush()) {
									emmStatus.pushMes = "0";
								}
								SharedPrefUtils.putString(mContext, spName, "pushMes", emmStatus.pushMes);
								int type;
								// The push type is 1 only when both the server value and the
								// stored local value are "1". The local value defaults to the
								// server value, so on first run the server decides; example:
								// server "1" with local "0" gives type 0.
								String localPushMes = SharedPrefUtils.getString(mContext, spName, "localPushMes", emmStatus.pushMes);
								if ("1".equals(emmStatus.pushMes) && "1".equals(localPushMes)) {
									type = 1;
								} else {
									type = 0;
								}
								// 启动返回之后启动推送服务；
								Intent myIntent = new Intent();
								ComponentName cnName = new ComponentName("org.sytavik.wbpalmstar.platform.push", "org.sytavik.wbpalmstar.platform.push.PushService");
								myIntent.setComponent(cnName);
								myIntent.putExtra("type", type);
								context.startService(myIntent);
							}
							if (mCurWData.m_wgtType == 0) { // 启动完成后，检查更新，检查子应用状态
								if (AppStatusInfo.getAppUpdate()) {
									// 检查是否有程序更新，appStore类型
									mainWidgetCheckUpdate(context, emmStatus);
								}
								if (AppStatusInfo.getWidgetStatus()) {
									// 检查子应用状态
									checkWidgetStatus(emmStatus);
								}
							} else {
								subWidgetCheckUpdate(result, emmStatus);
							}

							LogUtils.logDebug(true, "widgetstartreport finish");
							// When widget parameters are disabled, an empty string is still
							// written, so a stale saved parameter is overwritten.
							if (!AppStatusInfo.getWidgetParam()) {
								emmStatus.appParam = "";
							}
							SharedPrefUtils.putString(mContext, spName, "appParam", emmStatus.appParam);
							// disable插件
							if (!TextUtils.isEmpty(emmStatus.widgetPlugins)) {
                                // Only the main app applies the disabled plugins in memory, but
                                // both main and sub apps save the string.
                                if (mCurWData.m_wgtType == 0) {// 子应用不能灌入插件
									try {
										JSONArray jsonArray = NBSJSONArrayInstrumentation.init(emmStatus.widgetPlugins);
										// Fills either the list field or the array field,
										// depending on which one the widget data in use has.
										if (EMMUtils.hasMemberInWWidgetData("disablePluginsList")) {
											for (int i = 0; i < jsonArray.length(); i++) {
												EMMAgent.s_rootWgt.disablePluginsList.add(jsonArray.getJSONObject(i).getString("name"));
											}
										} else {
											EMMAgent.s_rootWgt.disablePlugins = new String[jsonArray.length()];
											for (int i = 0; i < jsonArray.length(); i++) {
												EMMAgent.s_rootWgt.disablePlugins[i] = jsonArray.getJSONObject(i).getString("name");
											}
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
								SharedPrefUtils.putString(mContext, spName, "disablePlugins", emmStatus.widgetPlugins);
							}
							// disable窗口
							if (!TextUtils.isEmpty(emmStatus.widgetWnds)) {
								parseDisableWindows(mContext, emmStatus.widgetWnds);
							}
							// 数据分析，上次是否还在执行，若是上次不在执行则进行本次任务
							if (AppStatusInfo.getWidgetAnalytics() && !TextUtils.isEmpty(emmStatus.reportMethod)) {
								if (mCurWData.m_wgtType == 0) {
									// main app analytics
									if (AnalyticsAgent.analyticsThread == null) {
										// Integer.parseInt throws on a non-numeric reportMethod.
										// That exception reaches the outer catch and takes the
										// network-failure path. The main-app analytics thread is
										// started only if none exists yet.
										AnalyticsAgent.analyticsThread = new AnalyticsThread(mContext, mCurWData, Integer.parseInt(emmStatus.reportMethod));
										AnalyticsAgent.analyticsThread.start();
									}
								} else {
									// sub app analytics
									if (AnalyticsAgent.subWidgetReportThread != null) {
										AnalyticsAgent.subWidgetReportThread.stopSelf();
										AnalyticsAgent.subWidgetReportThread = null;
									}
									AnalyticsAgent.subWidgetReportThread = new SubWidgetAnalyticsThread(mCurWData, mContext,
											Integer.parseInt(emmStatus.reportMethod));
									AnalyticsAgent.subWidgetReportThread.start();
								}
							}
						}
					}
				} else {
					// An error code of -2 skips the forced-connection check.
					if (-2 != errorCode) {
						// 启动失败时，判断是否启用强制联网模式，若开启则无网络代表无法正常启动
						checkIsForceConnected(context, result);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				LogUtils.logError("Emm Verify Cancelled : Error Network", e);
				String resultStr = EUExUtil.getString("plugin_uexemm_mamfail_msg");
				checkIsForceConnected(context, resultStr);
			}
		} else {
			// 启动失败时，判断是否开启强制联网模式，若开启则无网络代表无法正常启动
			if (retryTime >= 3) {
				String resultStr = EUExUtil.getString("plugin_uexemm_mamfail_msg");
				checkIsForceConnected(context, resultStr);
			} else {
				ret = 0;
			}
		}
		return ret;
	}

	/**
	 * Makes up to three attempts, rebuilding the URL and authorization message each time. Example:
	 * three empty replies → returns 0, 0, then 1, and the loop stops. Because the error code is
	 * always 0 here, the main app's completion callback then reports status "ok".
	 */
	private void widgetStartup(String softToken) {
		LogUtils.logDebug(true, "widgetStartup widget type = " + mCurWData.m_wgtType);
		// 判断是否需要联网
		if (!AppStatusInfo.isForceConnected() || NetworkUtils.isNetworkAvailable(mContext)) {
			WidgetStartUpInfo widgetStartUpInfo = new WidgetStartUpInfo();
			int retryTimes = 0;
			int reportRet;
			do {
				String url = EMMHttpClient.getUrlStartReport();
				++retryTimes;
				url = url + softToken;
				String baseMsg = SafetyVerify.getStartAuthorizeMsgEx(mContext, mCurWData);
				String result = EMMHttpClient.sendPostData(mContext, mCurWData, url, baseMsg).getResult();
				widgetStartUpInfo.setResult(result);
				widgetStartUpInfo.setErrorCode(0);
				if (mCurWData.m_wgtType == 0) {
					// On a rooted device with the root check enabled, the process is killed here
					// and the loop never finishes.
					checkRoot();
				}
				reportRet = parseStartReportResult(mContext, widgetStartUpInfo, baseMsg, url, retryTimes);
			} while (reportRet == 0 && retryTimes < 3);
			// Any stored error log is posted to the error-report endpoint after the startup loop,
			// whatever the loop returned.
			String stringError = AnalyticsAgent.getError(mContext);
			if (!TextUtils.isEmpty(stringError)) {
				String urlErrTemp = EMMHttpClient.getUrlErrorReport();
				String res = EMMHttpClient.sendPostData(mContext, mCurWData, urlErrTemp + EMMTokenUtils.getSoftToken(mContext, mCurWData.m_appkey),
						stringError).getResult();
				LogUtils.logInfo("EMM", "error res == " + res);
			}
			// 主应用回调返回给js，子应用不需要；
			if (2 != reportRet) {
				if (mCurWData.m_wgtType == 0) {
					mainWidgetStartReportComplete(isAutoReport, widgetStartUpInfo);
				}
			}
		} else {
			EmmDialog.showMAMFail(mContext, mCurWData);
		}
	}

	/**
	 * Shows a blocking failure dialog only in forced-connection mode; otherwise the failure is
	 * just logged.
	 */
	private void checkIsForceConnected(Context mContext, String errMsg) {
		if (AppStatusInfo.isForceConnected()) {
			EmmDialog.showMAMFail(mContext, errMsg, mHandler, mCurWData, isAutoReport);
		} else {
			LogUtils.logDebug(true, "Emm Verify Cancelled : Error Network");
		}
	}

	/**
	 * Sends {"status":"ok"} or {"status":"fail"} with code 22 for an automatic report and 23 for a
	 * requested one. An "info" field is added only for error code -2.
	 */
	private void mainWidgetStartReportComplete(boolean isAutoReport, WidgetStartUpInfo widgetStartUpInfo) {
		JSONObject json = new JSONObject();
		int what;
		if (isAutoReport) {
			what = 22;
		} else {
			what = 23;
		}
		try {
			int errorCode = widgetStartUpInfo.getErrorCode();
			if (errorCode == 0) {
				json.put("status", "ok");
			} else {
				json.put("status", "fail");
				if (-2 == errorCode) {
					json.put("info", widgetStartUpInfo.getResult());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The callback goes to the plugin instance's cbHandler; mHandler serves here only as the
		// outer instance for CbHandlerInfo.
		EUExEMM.EMMHandler cbHandler = EMMAgent.getInstance().getEUExEMMInstance().cbHandler;

		LogUtils.logDebug(true, "mainWidgetStartReportComplete initEMM:" + EUExEMM.isEMMInit);
		// Until EUExEMM reports it is initialised, the callback is queued in initCbList rather
		// than sent.
		if (!EUExEMM.isEMMInit) {
			EUExEMM.initCbList.add(mHandler.new CbHandlerInfo(json.toString(), what, cbHandler));
		} else {
			cbHandler.send2Callback(json.toString(), what);
		}
	}

	/**
	 * On a rooted device with the root check on, the exit dialog is shown and this background
	 * thread sleeps 5 s so the dialog can be read. Then the whole process is killed.
	 */
	private void checkRoot() {
		if (AppStatusInfo.getCheckRoot()) {
			if (DeviceInfo.deviceBeRoot()) {
				EmmDialog.showExitAppDialog(mContext, mCurWData, EUExUtil.getString("plugin_uexemm_not_root_prompt"));
				// 睡5s，提示框用
				try {
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	}

	/**
	 * Splits the comma list: entries containing ":" become son windows with every colon removed,
	 * and the rest become root windows. Example: "main,detail:" → root ["main"], son ["detail"].
	 */
	private void parseDisableWindows(Context mContext, String disableWindows) {
		if (!TextUtils.isEmpty(disableWindows)) {
			// 应用窗口禁用
			try {
				String[] wnds = disableWindows.split(",");
				if (EMMUtils.hasMemberInWWidgetData("disableRootWindowsList")) {
					for (String wnd : wnds) {
						if (wnd.contains(":")) {
							EMMAgent.s_rootWgt.disableSonWindowsList.add(wnd.replaceAll(":", ""));
						} else {
							EMMAgent.s_rootWgt.disableRootWindowsList.add(wnd);
						}
					}
				} else {
					StringBuilder disableRootWindowsString = new StringBuilder();
					StringBuilder disableSonWindowsString = new StringBuilder();
					for (String wnd : wnds) {
						if (wnd.contains(":")) {
							disableSonWindowsString.append(wnd.replaceAll(":", ""));
							disableSonWindowsString.append(",");
						} else {
							disableRootWindowsString.append(wnd);
							disableRootWindowsString.append(",");
						}
					}
					// The built strings end with a comma, and String.split drops the trailing
					// empty entry, so "main," becomes ["main"]. An empty builder leaves the
					// existing array unchanged.
					if (disableRootWindowsString.length() > 0) {
						EMMAgent.s_rootWgt.disableRootWindows = disableRootWindowsString.toString().split(",");
					}
					if (disableSonWindowsString.length() > 0) {
						EMMAgent.s_rootWgt.disableSonWindows = disableSonWindowsString.toString().split(",");
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String spName = "saveData";
		if (mCurWData.m_wgtType != 0) {
			spName += mCurWData.m_appId;
		}
		// The raw string is saved whether or not parsing succeeded.
		SharedPrefUtils.putString(mContext, spName, "disableWindows", disableWindows);
	}

	@Override
	public void run() {
		LogUtils.logDebug(true, "Thread " + mThreadType);
		// Most callback codes equal the thread type, except 10→14, 11→19 and 13→25. Type 12
		// answers later with 21, and type 0 answers through the startup completion.
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		String result;
		String softToken;
		// The main app and sub widgets get their soft tokens from different calls. The token is
		// appended to most request URLs, but not for types 1, 2 and 13.
		if (mCurWData.m_wgtType == 0) {
			softToken = EMMTokenUtils.getSoftToken(mContext, mCurWData.m_appkey);
		} else {
			softToken = EMMTokenUtils.getWidgetSoftToken(mContext, mCurWData.m_appkey).softToken;
		}
		String accessToken;
		switch (mThreadType) {
		case 0:
			widgetStartup(softToken);
			break;
		case 1:
			String url = EMMHttpClient.getUrlGetLoginProperty();
			// This URL takes the app id through its placeholder and gets no soft token.
			url = url.replace("{appId}", mAppId);
			result = EMMHttpClient.getGetData(mContext, mCurWData, url).getResult();
			mHandler.send2Callback(result, 1);
			break;
		case 2:
			result = EMMHttpClient.sendPostDataByNameValuePair(mContext, mCurWData, EMMHttpClient.getUrlRegist(), mNameValuePairs, false)
					.getResult();
			accessToken = EMMDataParser.parseAccessToken(result);
			EMMTokenUtils.saveAccessToken(mContext, mAppId, accessToken);
			mHandler.send2Callback(result, 2);
			break;
		case 3:
			// For CA login the base URL comes from the certificate info, and the true flag is
			// passed on to the post call.
			boolean isCaAuth = mCertInfo != null && mCertInfo.getIsCaAuth();
			String urlLogin;
			if (isCaAuth) {
				urlLogin = mCertInfo.getCaUrl() + EMMHttpClient.getUrlLoginInterface();
			} else {
				urlLogin = EMMHttpClient.getUrlLogin();
			}
			urlLogin = urlLogin + softToken;
			result = EMMHttpClient.sendPostDataByNameValuePair(mContext, mCurWData, urlLogin, mNameValuePairs, isCaAuth).getResult();
			// The login reply is parsed in the V3 format, while types 2, 4, 5 and 11 use
			// parseAccessToken.
			accessToken = EMMDataParser.parseValueFromV3Result(result, "accessToken");
			EMMTokenUtils.saveAccessToken(mContext, mAppId, accessToken);
			mHandler.send2Callback(result, 3);
			break;
		case 4:
			String urlSSLogin = EMMHttpClient.getUrlSSLogin();
			urlSSLogin = urlSSLogin + softToken;
			result = EMMHttpClient.sendPostDataByNameValuePair(mContext, mCurWData, urlSSLogin, mNameValuePairs, false).getResult();
			accessToken = EMMDataParser.parseAccessToken(result);
			EMMTokenUtils.saveAccessToken(mContext, mAppId, accessToken);
			mHandler.send2Callback(result, 4);
			break;
		case 5:
			String urlUserRelation = EMMHttpClient.getUrlBindUserRelation();
			urlUserRelation = urlUserRelation + softToken;
			result = EMMHttpClient.sendPostDataByNameValuePair(mContext, mCurWData, urlUserRelation, mNameValuePairs, false).getResult();
			accessToken = EMMDataParser.parseAccessToken(result);
			EMMTokenUtils.saveAccessToken(mContext, mAppId, accessToken);
			mHandler.send2Callback(result, 5);
			break;
		case 6:
			String urlValCode = EMMHttpClient.getUrlValidateCode();
			urlValCode = urlValCode + softToken;
			result = EMMHttpClient.sendPostDataByNameValuePair(mContext, mCurWData, urlValCode, mNameValuePairs, false).getResult();
			mHandler.send2Callback(result, 6);
			break;
		case 7:
			String urlBindOther = EMMHttpClient.getUrlBoundOtherInfo();
			urlBindOther = urlBindOther + softToken;
			result = EMMHttpClient.sendPostDataByNameValuePair(mContext, mCurWData, urlBindOther, mNameValuePairs, false).getResult();
			mHandler.send2Callback(result, 7);
			break;
		case 8:
			String urlBindCode = EMMHttpClient.getUrlValidateBindCode();
			urlBindCode = urlBindCode + softToken;
			result = EMMHttpClient.sendPostDataByNameValuePair(mContext, mCurWData, urlBindCode, mNameValuePairs, false).getResult();
			mHandler.send2Callback(result, 8);
			break;
		case 9:
			String urlLogout = EMMHttpClient.getUrlLogout();
			urlLogout = urlLogout + softToken;
			result = EMMHttpClient.sendPostDataByNameValuePair(mContext, mCurWData, urlLogout, mNameValuePairs, false).getResult();
			mHandler.send2Callback(result, 9);
			break;
		case 10:
			String urlVerifImage = EMMHttpClient.getUrlGetVerificationImage();
			urlVerifImage = urlVerifImage + softToken;
			File path = mContext.getExternalCacheDir();
			LogUtils.logDebug(true, urlVerifImage);
			// The timestamp gives each verification image request a new file name.
			String fileName = "verify" + System.currentTimeMillis() + ".jpg";

			File imageFile = new File(path, fileName);

			boolean isSuccess = EMMHttpClient.getGetFileData(mContext, mCurWData, urlVerifImage, mNameValuePairs, "application/x-www-form-urlencoded",
					imageFile);
			JSONObject json = new JSONObject();
			try {
				json.put("status", isSuccess ? "ok" : "fail");
				JSONObject info = new JSONObject();
				info.put("imagePath", imageFile.getAbsolutePath());
				// "info" holds an object with the image path on success and an empty string on
				// failure.
				json.put("info", isSuccess ? info : "");
			} catch (Exception e) {
				e.printStackTrace();
			}
			result = json.toString();
			System.out.println(result);
			// org.json escapes "/" as "\/", so removing every backslash turns
			// "\/cache\/verify1.jpg" back into "/cache/verify1.jpg".
			result = result.replaceAll("\\\\", "");
			System.out.println(result);
			mHandler.send2Callback(result, 14);
			break;
		case 11:
			String urlChangePwd = EMMHttpClient.getUrlChangePassword();
			urlChangePwd = urlChangePwd + softToken;
			result = EMMHttpClient.sendPostDataByNameValuePair(mContext, mCurWData, urlChangePwd, mNameValuePairs, false).getResult();
			accessToken = EMMDataParser.parseAccessToken(result);
			EMMTokenUtils.saveAccessToken(mContext, mAppId, accessToken);
			mHandler.send2Callback(result, 19);
			break;
		case 12:
			// 查询用户证书
			if (mCertInfo != null) {
				// Without certificate info, no dialog appears and no callback is sent.
				showQueryUserCertDialog(mContext);
			}
			break;
		case 13:
			String urlRelease = EMMHttpClient.getUrlReleaseUserRelation();
			result = EMMHttpClient.sendPostDataByNameValuePair(mContext, mCurWData, urlRelease, mNameValuePairs, false).getResult();
			if (!TextUtils.isEmpty(result)) {
				// Only a non-empty reply is converted to the V3 format; an empty one is passed on
				// unchanged.
				result = EMMDataParser.changeToV3Result(result);
			}
			mHandler.send2Callback(result, 25);
			break;
		default:
			LogUtils.logDebug(true, "unknown threadType");
			break;
		}
	}

	/**
	 * 显示查询用户证书筛选弹出框
	 * 
	 * @param context
	 */
	private void showQueryUserCertDialog(final Context context) {
		// run() calls this on the background thread, so the dialog is built and shown on the main
		// looper.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				final QueryUserCertDialog dialog = new QueryUserCertDialog(context, EUExUtil.getResStyleID("plugin_emm_query_user_cert_style"));
				WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
				lp.width = WindowManager.LayoutParams.MATCH_PARENT;
				lp.height = WindowManager.LayoutParams.MATCH_PARENT;
				// Replaces the MATCH_PARENT values just set with pixel sizes measured from the
				// activity.
				setParams(context, lp);
				dialog.setCanceledOnTouchOutside(true);
				dialog.setOnDialogButtonClickListener(new QueryUserCertDialog.OnDialogButtonClickListener() {
					@Override
					public void onDialogButtonClick(View v, final String chechCode) {
						int btnQueryCert = EUExUtil.getResIdID("plugin_uexemm_query_ueser_cert_btn");
						// Clicks on other views are ignored, and the dialog stays open.
						if (btnQueryCert == v.getId()) {
							// The click comes on the main thread, where a network call throws, so the
							// download runs on a thread of its own.
							new Thread() {
								@Override
								public void run() {
									queryUserCert(chechCode);
								}
							}.start();
							// The dialog closes at once; the download result arrives later as
							// callback 21.
							dialog.dismiss();
						}
					}
				});
				dialog.show();
			}
		});
	}

	// 总高度减去状态栏的高度获取合适的Dialog大小
	private static void setParams(Context context, ViewGroup.LayoutParams lay) {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm); // 获取屏幕解析度
		Rect rect = new Rect();
		final View view = ((Activity) context).getWindow().getDecorView(); // 获取对话框当前的值
		view.getWindowVisibleDisplayFrame(rect);

		lay.height = dm.heightPixels - view.getTop();
		lay.width = dm.widthPixels;
	}

	/**
	 * 下载用户证书
	 */
	private void queryUserCert(String checkCode) {
		// The check code typed into the dialog is appended directly to the query URL.
		String url = EMMHttpClient.getUrlQuertyCert();
		url += checkCode;
		JSONObject jsonRes = new JSONObject();
		try {
			boolean flg = true;
			// 统一规则：全英文且不带.
			String certPath = mContext.getFilesDir() + "/"
					+ MD5Encryption.getMD5Code(mCertInfo.getUserName() + SystemTime.getSpecialFormatTime("yyyyMMddhhmmss"));
			File file = new File(certPath);
			// A file with the same generated name is removed before the download writes to it.
			if (file.exists()) {
				file.delete();
			}
			// On success the path is stored for the user; in either case the JSON reply is sent
			// with code 21.
			if (EMMHttpClient.getGetFileData(mContext, mCurWData, url, file)) {
				saveCaCert(mCertInfo.getUserName(), certPath);
			} else {
				flg = false;
			}
			// 设置返回给web的json
			if (flg) {
				JSONObject json = new JSONObject();
				json.put("certPath", certPath);
				jsonRes.put("status", "ok");
				jsonRes.put("info", json);
			} else {
				jsonRes.put("status", "fail");
				jsonRes.put("info", "CA证书下载失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This is sent even when building the JSON fails, in which case it carries whatever fields
		// were set before the failure.
		mHandler.send2Callback(jsonRes.toString(), 21);
	}

	/**
	 * interrupt() ends a wait() in mainWidgetCheckUpdate or the sleep in checkRoot. The HTTP
	 * client is closed through a static call.
	 */
	public void finish() {
		interrupt();
		EMMHttpClient.close();
	}

	/**
	 * Ends the whole app process, not just this thread.
	 */
	public void killMyPid() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * 保存CA证书路径信息
	 * 
	 * @param loginName
	 *            用户名
	 * @param certPath
	 *            证书路径
	 */
	private void saveCaCert(String loginName, String certPath) {
		// The key is the MD5 of the login name, so each user keeps one path, and a later download
		// overwrites it; an empty path is only logged.
		if (TextUtils.isEmpty(certPath)) {
			LogUtils.logDebug(true, "CA证书路径为空");
		} else {
			SharedPrefUtils.putString(mContext, "cert_infor", MD5Encryption.getMD5Code(loginName), certPath);
		}
	}
}
