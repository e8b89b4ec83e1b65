/*
 * Drives the uexEMM plug-in end to end under Robolectric, the way a host page would. Each test
 * starts a local HTTP server with EMM routes on a free port and publishes its URL in the
 * uexemm.server property. It then builds the host activity and the plug-in, calls plug-in methods,
 * and reads the page callbacks back from the EBrowserView log tag. setUp resets the static state
 * of EUExEMM, EMMAgent and AnalyticsAgent before the activity and plug-in are built, so no test
 * inherits another's flags or lists. Results arrive on the main looper from worker threads, so
 * every wait goes through waitFor, which keeps running that looper.
 */
package org.sytavik.wbpalmstar.plugin.uexemm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.MimeTypeMap;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.sytavik.wbpalmstar.engine.EBrowserActivity;
import org.sytavik.wbpalmstar.engine.EBrowserView;
import org.sytavik.wbpalmstar.engine.WWidgetData;
import org.sytavik.wbpalmstar.plugin.uexemm.analytics.AnalyticsAgent;
import org.sytavik.wbpalmstar.plugin.uexemm.dialog.QueryUserCertDialog;
import org.sytavik.wbpalmstar.plugin.uexemm.emm.EMMAgent;
import org.sytavik.wbpalmstar.plugin.uexemm.emm.EMMThread;
import org.sytavik.wbpalmstar.plugin.uexemm.encryption.MD5Encryption;
import org.sytavik.wbpalmstar.plugin.uexemm.engine.EUExUtil;
import org.sytavik.wbpalmstar.plugin.uexemm.http.EMMHttpClient;
import org.sytavik.wbpalmstar.plugin.uexemm.upgradeapp.GrayRelease;
import org.sytavik.wbpalmstar.plugin.uexemm.upgradeapp.WidgetPatchUpdate;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.DeviceInfo;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.EMMTokenUtils;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.EMMUpgradeUtils;

import stubserver.EMMRoutes;
import stubserver.StubServer;

/**
 * uexEMM as the host calls it: the host activity creates EUExEMM, the page calls its methods, the
 * EMM server stand-in answers on 127.0.0.1, and the page's callbacks are read back from the page
 * view's log.
 */
@RunWith(RobolectricTestRunner.class)
public class EUExEMMTest {
	/**
	 * Started fresh for every test; its base URL goes into the system property and into URLs that
	 * tests build themselves.
	 */
	private StubServer server;
	/**
	 * Records what the plug-in sent (reports, errorReports, lastRange) and holds the answers a
	 * test can change before the call that triggers the request, such as startReport properties
	 * and emptyAnswers.
	 */
	private EMMRoutes routes;
	private EBrowserActivity activity;
	private EUExEMM plugin;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system choose a free port, so repeated or parallel runs do not collide.
		server = StubServer.start(0);
		routes = EMMRoutes.register(server);
		// Points the plug-in at this test's server; it is cleared in tearDown, so the next test
		// must set its own port.
		System.setProperty("uexemm.server", server.getBaseUrl());
		// With isEMMInit false, each test decides for itself whether initEMM has run, and
		// initCbList starts empty for autoReportWaitsForInitEMM to observe.
		EUExEMM.isEMMInit = false;
		EUExEMM.initCbList.clear();
		// autoReportWaitsForInitEMM sets this to false before building a second plug-in to get the
		// automatic report; keeping it true here keeps that report out of every other test.
		EUExEMM.isAutoReportStarted = true;
		// A fresh widget record means the disable lists start empty, which
		// forceConnectedErrorStatusShowsTheServersReason relies on.
		EMMAgent.s_rootWgt = new WWidgetData();
		// Later wasKilled checks then see only kills made during this test.
		ShadowProcess.clearKilledProcesses();
		// Cleared so that startReportAppliesTheServersStatusAndAnswersThePage can assert that a
		// new analytics thread was set.
		AnalyticsAgent.analyticsThread = null;
		// The activity must exist first, because the plug-in is built on it and its browser view,
		// whose log holds the callbacks.
		activity = Robolectric.buildActivity(EBrowserActivity.class).setup().get();
		plugin = new EUExEMM(activity, activity.getBrowserView());
		EMMHttpClient.initUrl();
	}

	@After
	public void tearDown() throws Exception {
		// no thread of this test may call back into the next one
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			// Interrupting wakes threads that are still blocked, for example one waiting on an
			// upgrade dialog, and join gives each one up to 10 s to end.
			if (t instanceof EMMThread) {
				t.interrupt();
				t.join(10000);
			}
		}
		// The server stops only after the threads are joined, so no leftover request from this
		// test reaches a closed port.
		server.stop();
		System.clearProperty("uexemm.server");
	}

	/**
	 * Each of up to 500 rounds runs 100 ms of main-looper time, checks cond, and then sleeps 30 ms
	 * of real time so worker threads can progress. That gives up to 50 s of looper time and about
	 * 15 s of real sleep before the test fails.
	 */
	private static void waitFor(Callable<Boolean> cond) throws Exception {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (cond.call()) {
				return;
			}
			Thread.sleep(30);
		}
		fail("timed out");
	}

	/** The argument of the page's callback of that name, once it came. */
	private String callback(final String name) throws Exception {
		// A one-element array lets the anonymous Callable hand back its result. The loop goes over
		// the whole log each round, so the last matching line wins.
		final String[] found = new String[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EBrowserView.TAG)) {
					if (item.msg.contains("{" + name + "('")) {
						// The argument lies between "('" and the last "');}"; for example, a
						// message ending in {uexEMM.cbLogin('abc');} yields abc.
						found[0] = item.msg.substring(item.msg.indexOf("('") + 2, item.msg.lastIndexOf("');}"));
					}
				}
				return found[0] != null;
			}
		});
		// undo the escaping of pinCallBack
		StringBuilder arg = new StringBuilder();
		for (int i = 0; i < found[0].length(); i++) {
			char c = found[0].charAt(i);
			// A backslash is dropped and the character after it is kept as it stands, so \'
			// becomes ' and \\ becomes \.
			arg.append(c == '\\' ? found[0].charAt(++i) : c);
		}
		return arg.toString();
	}

	/**
	 * Unlike callback, this does not wait; it looks only at the log as it is now, so tests that
	 * expect a callback to be absent sleep or wait for something else first. Matching on "{name("
	 * also catches callbacks that have no quoted argument.
	 */
	private boolean called(String name) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EBrowserView.TAG)) {
			if (item.msg.contains("{" + name + "(")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Waits through waitFor until any dialog has been shown, then returns the most recent one.
	 */
	private Dialog dialog() throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null;
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	/**
	 * Plug-in methods take their parameters as a String array; this wraps a single JSON text.
	 */
	private static String[] json(String json) {
		return new String[] { json };
	}

	private void setSwitch(String key, boolean value) {
		// commit writes synchronously, so the switch is in place before the following startReport
		// reads the uexemm_status preferences.
		activity.getSharedPreferences("uexemm_status", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}

	@Test
	public void startReportAppliesTheServersStatusAndAnswersThePage() throws Exception {
		// An error log is left in place before the report, so the test can check that it is
		// uploaded and then emptied.
		FileOutputStream log = new FileOutputStream(new File(activity.getFilesDir(), AnalyticsAgent.ERROR_FILE));
		log.write("crash at start".getBytes("UTF-8"));
		log.close();
		// Wherever a test waits for cbStartReport, initEMM is called before startReport.
		plugin.initEMM(null);
		plugin.startReport(null);
		// The callback's JSON status must be "ok", and exactly one report must have reached the
		// server.
		assertEquals("ok", new JSONObject(callback("uexEMM.cbStartReport")).getString("status"));
		assertEquals(1, routes.reports.size());
		assertEquals(EUExUtil.getString("plugin_uexemm_appid"), new JSONObject(routes.reports.get(0)).getString("appId"));
		// The plugin, root-window and child-window disable lists from the server's answer must end
		// up in the shared widget record.
		assertTrue(EMMAgent.s_rootWgt.disablePluginsList.contains("uexCamera"));
		assertTrue(EMMAgent.s_rootWgt.disableRootWindowsList.contains("settings"));
		assertTrue(EMMAgent.s_rootWgt.disableSonWindowsList.contains("mainabout"));
		assertEquals("{\"theme\":\"blue\"}", activity.getSharedPreferences("saveData", Context.MODE_PRIVATE).getString("appParam", null));
		// getNextStartedService removes the intent it returns from the queue; here the first
		// service started must be the push service with type 1.
		Intent push = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("org.sytavik.wbpalmstar.platform.push.PushService", push.getComponent().getClassName());
		assertEquals(1, push.getIntExtra("type", -1));
		assertNotNull(AnalyticsAgent.analyticsThread);
		// The error text written above must have been posted to the server, and afterwards
		// getError must return an empty string.
		assertEquals("crash at start", routes.errorReports.get(0));
		assertEquals("", AnalyticsAgent.getError(activity));
	}

	@Test
	public void loginSavesTheAccessTokenThatLogoutSends() throws Exception {
		plugin.login(json("{\"loginName\":\"zhangsan\",\"password\":\"123456\"}"));
		JSONObject login = new JSONObject(callback("uexEMM.cbLogin"));
		String token = login.getJSONObject("info").getString("accessToken");
		// The token in the login answer must equal the one stored under the app id, and the server
		// must see it as logged in until logout.
		assertEquals(token, EMMTokenUtils.getAccessToken(activity, EUExUtil.getString("plugin_uexemm_appid")));
		assertTrue(routes.isLoggedIn(token));
		plugin.logout(null);
		assertEquals("0", new JSONObject(callback("uexEMM.cbLogout")).getString("status"));
		assertFalse(routes.isLoggedIn(token));
	}

	@Test
	public void caLoginGoesToTheCertificatesServerWithoutPassword() throws Exception {
		// The second array element carries the CA options, and its caUrl points at this server's
		// /ca path.
		plugin.login(new String[] { "{\"loginName\":\"lisi\"}",
				"{\"isCaAuth\":true,\"caUrl\":\"" + server.getBaseUrl() + "/ca\",\"userName\":\"lisi\"}" });
		JSONObject login = new JSONObject(callback("uexEMM.cbLogin"));
		assertEquals("lisi", login.getJSONObject("info").getString("loginName"));
		// Clearing the log keeps the first cbLogin from satisfying the next wait at once.
		ShadowLog.clear();
		plugin.login(json("{\"loginName\":\"lisi\"}"));
		// The same login without CA options and without a password must answer fail.
		assertEquals("fail", new JSONObject(callback("uexEMM.cbLogin")).getString("status"));
	}

	@Test
	public void releaseUserRelationAnswersInTheV3Form() throws Exception {
		String user = "{\"loginName\":\"lisi\",\"password\":\"654321\"}";
		plugin.bindUserRelation(json(user));
		assertEquals("0", new JSONObject(callback("uexEMM.cbBindUserRelation")).getString("status"));
		plugin.releaseUserRelation(json(user));
		JSONObject released = new JSONObject(callback("uexEMM.cbReleaseUserRelation"));
		assertEquals("ok", released.getString("status"));
		assertFalse(routes.isBound("lisi"));
		ShadowLog.clear();
		plugin.releaseUserRelation(json(user));
		// Compared as raw text, so both the field order and the info text must match exactly.
		assertEquals("{\"status\":\"fail\",\"info\":\"用户未绑定\"}", callback("uexEMM.cbReleaseUserRelation"));
	}

	@Test
	public void verificationImageIsSavedInTheExternalCache() throws Exception {
		plugin.getVerificationImage(json("{\"loginName\":\"zhangsan\"}"));
		JSONObject answer = new JSONObject(callback("uexEMM.cbGetVerificationImage"));
		File image = new File(answer.getJSONObject("info").getString("imagePath"));
		// The image must be written straight into the external cache directory and must not be
		// empty.
		assertEquals(activity.getExternalCacheDir(), image.getParentFile());
		assertTrue(image.length() > 0);
	}

	@Test
	public void userCertificateIsDownloadedWithTheCheckCodeAndKeptPerUser() throws Exception {
		plugin.queryUserCert(json("{\"userName\":\"zhangsan\"}"));
		Dialog dialog = dialog();
		assertTrue(dialog instanceof QueryUserCertDialog);
		((EditText) dialog.findViewById(EUExUtil.getResIdID("plugin_uexemm_query_user_cert_code"))).setText("2468");
		dialog.findViewById(EUExUtil.getResIdID("plugin_uexemm_query_ueser_cert_btn")).performClick();
		JSONObject answer = new JSONObject(callback("uexEMM.cbQueryUserCert"));
		String certPath = answer.getJSONObject("info").getString("certPath");
		assertTrue(new File(certPath).length() > 0);
		// The certificate path is expected to be saved in cert_infor under the MD5 of the user
		// name, so each user keeps a separate entry.
		assertEquals(certPath, activity.getSharedPreferences("cert_infor", Context.MODE_PRIVATE).getString(MD5Encryption.getMD5Code("zhangsan"), null));
	}

	@Test
	public void upgradePackageDownloadsAndTheInstallPromptOpens() throws Exception {
		// Downloads need mounted external storage, and Robolectric's MimeTypeMap starts empty, so
		// the apk type is registered before the install intent's type is asserted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("apk", "application/vnd.android.package-archive");
		// A relative package URL with a forced update and no confirmation, so the download starts
		// without asking.
		routes.startReport.addProperty("newAppUrl", "emm/package/upgrade.apk?v=2");
		routes.startReport.addProperty("forceUpdate", "true");
		routes.startReport.addProperty("needConfirm", "false");
		plugin.startReport(null);
		final Intent[] install = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so polling stops at the
				// first activity started, which is expected to be the install view.
				install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return install[0] != null;
			}
		});
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The intent's data must point at the downloaded file, and that file must have content.
		assertTrue(new File(install[0].getData().getPath()).length() > 0);
		// a forced update: "exit" ends the app
		ShadowDialog.getLatestDialog().findViewById(EUExUtil.getResIdID("plugin_uexemm_new_app_dailog_left_btn")).performClick();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void failedUpgradeDownloadOffersDownloadAgainAndFreesTheGrayRelease() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A package download that fails, with a gray-release id the test can check is cleared
		// afterwards.
		routes.startReport.addProperty("newAppUrl", "emm/package/missing.apk");
		routes.startReport.addProperty("forceUpdate", "true");
		routes.startReport.addProperty("needConfirm", "false");
		routes.startReport.addProperty("grayReleaseStrategyId", "gray-7");
		plugin.startReport(null);
		final String appId = EUExUtil.getString("plugin_uexemm_appid");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				// Null-safe, because no dialog may have been shown yet, or the latest one may not
				// have the right button.
				android.widget.Button right = d == null ? null : (android.widget.Button) d.findViewById(EUExUtil.getResIdID("plugin_uexemm_new_app_dailog_right_btn"));
				// The wait ends only once the right button reads "download again", which shows the
				// failure was handled.
				return right != null && EUExUtil.getString("plugin_uexemm_download_again").equals(right.getText().toString());
			}
		});
		// The stored gray-release strategy id must have been reset to an empty string.
		assertEquals("", GrayRelease.getGrayReleaseStrategyId(activity, appId));
		assertEquals(EUExUtil.getString("plugin_uexemm_exit_app"), ((android.widget.Button) ShadowDialog.getLatestDialog()
				.findViewById(EUExUtil.getResIdID("plugin_uexemm_new_app_dailog_left_btn"))).getText().toString());
	}

	@Test
	public void patchResumesAPartialDownloadAndIsUnpacked() throws Exception {
		String url = server.getBaseUrl() + "/emm/package/patch.zip";
		byte[] patch = routes.getPatch();
		FileOutputStream out = new FileOutputStream(EMMUpgradeUtils.getPatchFile(activity, url));
		// Leaves the first 40 bytes as a partial download and records the full size. The resume
		// should then ask for "bytes=40-", meaning from offset 40 to the end.
		out.write(patch, 0, 40);
		out.close();
		EMMUpgradeUtils.saveTotalSize(activity, url, patch.length);
		routes.startReport.addProperty("newAppUrl", url);
		routes.startReport.addProperty("pkgType", "patch");
		plugin.initEMM(null);
		plugin.startReport(null);
		// cbStartReport serves as the point after which the patch must already be fetched and
		// unpacked.
		callback("uexEMM.cbStartReport");
		assertEquals("bytes=40-", routes.lastRange);
		assertTrue(new File(WidgetPatchUpdate.getUpdateDir(activity), "index.html").exists());
		// Once unpacked, the partial download file must be gone.
		assertFalse(EMMUpgradeUtils.getPatchFile(activity, url).exists());
	}

	@Test
	public void networkErrorDialogRetriesTheReport() throws Exception {
		setSwitch("force_connected", true);
		// Three empty answers use up all three tries (see emptyAnswersAreRetriedUpToThreeTimes),
		// so the report fails, the error dialog appears and cbStartReport still answers.
		routes.emptyAnswers = 3;
		plugin.initEMM(null);
		plugin.startReport(null);
		AlertDialog dialog = (AlertDialog) dialog();
		callback("uexEMM.cbStartReport");
		assertEquals(3, routes.reports.size());
		assertEquals(EUExUtil.getString("plugin_uexemm_retry"), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		ShadowLog.clear();
		// The negative button is Retry. By now the empty answers are used up, so the fourth report
		// gets the normal answer and returns ok.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals("ok", new JSONObject(callback("uexEMM.cbStartReport")).getString("status"));
		assertEquals(4, routes.reports.size());
	}

	@Test
	public void rootedDeviceGetsTheExitDialogAndTheProcessEnds() throws Exception {
		File su = File.createTempFile("su-bin", null);
		String[] paths = DeviceInfo.SU_PATHS;
		// An existing temp file listed as the only su path makes the device look rooted. The
		// static field is restored in finally so later tests see the real paths.
		DeviceInfo.SU_PATHS = new String[] { su.getPath() };
		try {
			plugin.startReport(null);
			AlertDialog dialog = (AlertDialog) dialog();
			assertEquals(EUExUtil.getString("plugin_uexemm_not_root_prompt"), shadowOf(dialog).getMessage().toString());
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					// The test passes only once the process is recorded as killed.
					return ShadowProcess.wasKilled(android.os.Process.myPid());
				}
			});
		} finally {
			DeviceInfo.SU_PATHS = paths;
		}
	}

	@Test
	public void cleanInterruptsAThreadWaitingForAnUpgrade() throws Exception {
		// An upgrade is offered without forceUpdate or needConfirm, so a dialog waits for the
		// user.
		routes.startReport.addProperty("newAppUrl", "emm/package/upgrade.apk");
		plugin.initEMM(null);
		plugin.startReport(null);
		dialog();
		// Real time for the worker to run; cbStartReport must still be missing while the dialog
		// waits.
		Thread.sleep(200);
		assertFalse(called("uexEMM.cbStartReport"));
		// clean must interrupt the waiting thread, and only then may cbStartReport arrive.
		plugin.clean();
		callback("uexEMM.cbStartReport");
	}

	// ---- rules and branches ----

	@Test
	public void autoReportWaitsForInitEMM() throws Exception {
		// With the flag false, the new plug-in's constructor starts an automatic report, which
		// must queue on initCbList and not answer until initEMM runs.
		EUExEMM.isAutoReportStarted = false;
		EUExEMM second = new EUExEMM(activity, activity.getBrowserView());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !EUExEMM.initCbList.isEmpty();
			}
		});
		assertFalse(called("uexEMM.cbAutoStartReport"));
		second.initEMM(null);
		assertEquals("ok", new JSONObject(callback("uexEMM.cbAutoStartReport")).getString("status"));
		// initEMM must have drained the queue after answering it.
		assertTrue(EUExEMM.initCbList.isEmpty());
	}

	@Test
	public void emptyAnswersAreRetriedUpToThreeTimes() throws Exception {
		plugin.initEMM(null);
		// Two empty answers and then a real one give three reports, and the real answer's disable
		// lists are still applied.
		routes.emptyAnswers = 2;
		plugin.startReport(null);
		callback("uexEMM.cbStartReport");
		assertEquals(3, routes.reports.size());
		assertTrue(EMMAgent.s_rootWgt.disablePluginsList.contains("uexCamera"));
	}

	@Test
	public void forceConnectedErrorStatusShowsTheServersReason() throws Exception {
		setSwitch("force_connected", true);
		// An error status with an info text: the dialog shows that text, and none of the disable
		// lists are applied.
		routes.startReport.addProperty("status", "error");
		routes.startReport.addProperty("info", "设备已停用");
		plugin.initEMM(null);
		plugin.startReport(null);
		AlertDialog dialog = (AlertDialog) dialog();
		assertEquals("设备已停用", shadowOf(dialog).getMessage().toString());
		callback("uexEMM.cbStartReport");
		assertTrue(EMMAgent.s_rootWgt.disablePluginsList.isEmpty());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Clicking only posts the exit; idle runs it, so the kill can be checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void closedAppGetsTheExitDialog() throws Exception {
		// The widgetStatus value set here must lead to the exit dialog with the server's exit
		// message.
		routes.startReport.addProperty("widgetStatus", "000");
		plugin.startReport(null);
		AlertDialog dialog = (AlertDialog) dialog();
		assertEquals(EUExUtil.getString("exit_message_server"), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void withoutNetworkInForceConnectedModeTheDialogOffersContinue() throws Exception {
		setSwitch("force_connected", true);
		// A null active network means no connection. In force-connected mode no report is sent,
		// and pressing Continue must not send one either, which is checked after 200 ms.
		shadowOf(activity.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
		plugin.startReport(null);
		AlertDialog dialog = (AlertDialog) dialog();
		assertEquals(EUExUtil.getString("plugin_uexemm_continue"), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		assertTrue(routes.reports.isEmpty());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Thread.sleep(200);
		assertTrue(routes.reports.isEmpty());
	}

	@Test
	public void eraseDataErasesAndAnswersWithTheEraseCallback() throws Exception {
		File data = new File(activity.getFilesDir(), "user.db");
		data.createNewFile();
		// copyAssetsFinish in widgetOneConfig must survive the erase, while the other preference
		// file and the data file must be wiped.
		activity.getSharedPreferences("widgetOneConfig", Context.MODE_PRIVATE).edit().putBoolean("copyAssetsFinish", true).commit();
		activity.getSharedPreferences("other", Context.MODE_PRIVATE).edit().putString("k", "v").commit();
		routes.startReport.addProperty("eraseData", "true");
		plugin.initEMM(null);
		plugin.startReport(null);
		// The erase answers with the app id as its argument, sets erased_data_flg to "true", and
		// skips cbStartReport.
		assertEquals(EUExUtil.getString("plugin_uexemm_appid"), callback("uexEMM.cbEraseData"));
		assertFalse(data.exists());
		assertNull(activity.getSharedPreferences("other", Context.MODE_PRIVATE).getString("k", null));
		assertTrue(activity.getSharedPreferences("widgetOneConfig", Context.MODE_PRIVATE).getBoolean("copyAssetsFinish", false));
		assertEquals("true", activity.getSharedPreferences("app", Context.MODE_PRIVATE).getString("erased_data_flg", null));
		assertFalse(called("uexEMM.cbStartReport"));
	}

	@Test
	public void pushTypeNeedsBothTheServerAndTheLocalSwitch() throws Exception {
		plugin.initEMM(null);
		// The local localPushMes "0" must turn the push type to 0 even though the server's answer
		// enables push (type 1 in the first test).
		activity.getSharedPreferences("saveData", Context.MODE_PRIVATE).edit().putString("localPushMes", "0").commit();
		plugin.startReport(null);
		callback("uexEMM.cbStartReport");
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getIntExtra("type", -1));
		// The widget_push switch is off and the local value is removed: the type must still be 0,
		// and pushMes must be saved as "0".
		setSwitch("widget_push", false);
		activity.getSharedPreferences("saveData", Context.MODE_PRIVATE).edit().remove("localPushMes").commit();
		ShadowLog.clear();
		plugin.startReport(null);
		callback("uexEMM.cbStartReport");
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getIntExtra("type", -1));
		assertEquals("0", activity.getSharedPreferences("saveData", Context.MODE_PRIVATE).getString("pushMes", null));
	}
}
