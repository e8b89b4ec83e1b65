/*
 * Shows an app-upgrade dialog that downloads a new app package or a widget patch, showing
 * progress, completion and failure. The constructor inflates a custom layout, and show() installs
 * it into an inner non-cancelable AlertDialog. initDownloadUpgradePkg stores the context, status,
 * widget data and EMMThread, then a background thread fetches emmStatus.newAppUrl into external
 * storage and posts integer codes to mProgressHandler. The handler turns those codes into
 * updateDialogUI states (0 downloading, 1 done, 2 failed), launches the installer or closes the
 * connection. The done and failed buttons wake whatever waits on mEMMThread and, under forced
 * update, end the process through it.
 */
package org.sytavik.wbpalmstar.plugin.uexemm.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.sytavik.wbpalmstar.plugin.uexemm.emm.EMMAgent;
import org.sytavik.wbpalmstar.plugin.uexemm.emm.EMMThread;
import org.sytavik.wbpalmstar.plugin.uexemm.engine.EUExUtil;
import org.sytavik.wbpalmstar.plugin.uexemm.engine.WWidgetDataPlugin;
import org.sytavik.wbpalmstar.plugin.uexemm.http.EMMHttpClient;
import org.sytavik.wbpalmstar.plugin.uexemm.struct.EMMWidgetStatus;
import org.sytavik.wbpalmstar.plugin.uexemm.upgradeapp.GrayRelease;
import org.sytavik.wbpalmstar.plugin.uexemm.upgradeapp.WidgetPatchDownloadTask;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.EMMConsts;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.EMMUpgradeUtils;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.EMMUtils;
import org.sytavik.wbpalmstar.plugin.uexemm.utils.LogUtils;

/**
 * The outer AlertDialog is never shown itself: show and dismiss act on the inner alertDialog,
 * while the outer instance supplies getContext for toasts and the install intent.
 */
public class AppUpgradeDialog extends AlertDialog implements EMMConsts{
	/**
	 * Built with setCancelable(false), so Back and outside taps cannot close it; only the buttons
	 * can.
	 */
	private AlertDialog alertDialog ;
	private View dialogView ;
	

	
	private ImageView ivIcon;
	private TextView tvTitle ;
	private TextView tvMsg ;
	private Button rightBtn ;
	private Button leftBtn ;
	private Button centerBtn ;
	private PercentageProgressBar mPercentageProgressBar ;
	
	
	/**
	 * The layout must contain every id looked up here, because each setter below uses these fields
	 * without a null check.
	 */
	public AppUpgradeDialog(Context context) {
		super(context);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setCancelable(false);
		alertDialog = builder.create();
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with no parent because the view is attached later, through the window, in
		// show().
		dialogView = inflater.inflate(EUExUtil.getResLayoutID("plugin_emm_new_app_dialog_layout"), null);
		ivIcon = (ImageView) dialogView.findViewById(EUExUtil.getResIdID("plugin_uexemm_new_app_dailog_tile_icon"));
		tvTitle = (TextView) dialogView.findViewById(EUExUtil.getResIdID("plugin_uexemm_new_app_dailog_tile_tv"));
		tvMsg = (TextView) dialogView.findViewById(EUExUtil.getResIdID("plugin_uexemm_new_app_dialog_msg"));
		rightBtn = (Button) dialogView.findViewById(EUExUtil.getResIdID("plugin_uexemm_new_app_dailog_right_btn"));
		leftBtn = (Button) dialogView.findViewById(EUExUtil.getResIdID("plugin_uexemm_new_app_dailog_left_btn"));
		mPercentageProgressBar = (PercentageProgressBar) dialogView.findViewById(EUExUtil.getResIdID("plugin_update_alert_progressbar"));
		centerBtn = (Button) dialogView.findViewById(EUExUtil.getResIdID("plugin_uexemm_new_app_dailog_center_btn"));
	}
	
	@Override
	@SuppressLint("NewApi")
	public void setIcon(Drawable drawable){
		// View.setBackground needs API 16, which is why the NewApi lint check is suppressed.
		ivIcon.setBackground(drawable);
	}
	
	public void setTitle(String t){
		tvTitle.setText(t);
	}
	
	public void setMsg(String t){
		// The text goes through EMMUtils.replaceReturn and is then rendered as HTML, so tags in t
		// are interpreted rather than shown.
		String ret = EMMUtils.replaceReturn(t);
		tvMsg.setText(Html.fromHtml(ret));
	}
	
	public void setRightButtonText(String text){
		// Setting text also makes the button visible; updateDialogUI state 0 hides the left and
		// right buttons again.
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText(text);
	}
	public void setRightButtonOnClickListener(View.OnClickListener clickListener) {
		rightBtn.setOnClickListener(clickListener);
	}
	
	
	public void setLeftButtonText(String text){
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setText(text);
	}
	public void setLeftButtonOnClickListener(View.OnClickListener clickListener) {
		leftBtn.setOnClickListener(clickListener);
	}
	
	public void setCenterButtonText(String text){
		centerBtn.setVisibility(View.VISIBLE);
		centerBtn.setText(text);
	}
	public void setCenterButtonOnClickListener(View.OnClickListener clickListener) {
		centerBtn.setOnClickListener(clickListener);
	}
	
	public void setProgress(int progress){
		mPercentageProgressBar.setProgress(progress);
	}
	
	@Override
	public void show() {
		// The content view is set after show() because AlertDialog builds its default content
		// while showing, which would replace a view set earlier.
		alertDialog.show();
		Window dailogWindow = alertDialog.getWindow();
		dailogWindow.setContentView(dialogView);
	}
	
	public void dismiss() {
		alertDialog.dismiss();
	}
	
	/**
	 * Built once when the class loads, from the device's release and model.
	 */
	private static final String FROYO_USERAGENT = "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE + "; en-us; " + Build.MODEL + " Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1";
	/**
	 * Bytes written so far; set to 0 before each upgrade download and again after saveToFile
	 * finishes.
	 */
	private int downLoaderSize = 0;
	private HttpClient mHttpClient ;
	private InputStream mInStream;
	private File mTmpFile;
	/**
	 * Expected size from Content-Length; zero or less means unknown, and then progress stays at 0
	 * until the stream ends.
	 */
	private long contentLength ;
	private WWidgetDataPlugin mWidgetData ;
	private EMMWidgetStatus emmStatus ;
	private Context mContext ;
	private EMMThread mEMMThread ;
	
	private String makeFileSuffix(String url) {
		String path = Uri.parse(url).getPath();
		int mark = path.lastIndexOf(".");
		if (mark < 0) {
			return null;
		} else {
			String extension = path.substring(mark + 1);
			return extension;
		}
	}

	private String getMimeType(String mUrl) {
		String suffix = makeFileSuffix(mUrl);
		MimeTypeMap mtm = MimeTypeMap.getSingleton();
		// An unknown or missing extension leaves mime null, and saveToFile then falls back to the
		// response Content-Type.
		String mime = mtm.getMimeTypeFromExtension(suffix);
		return mime;
	}
	/**
	 * The fields must be assigned before downloadUpgradePkg, because both the worker thread and
	 * the handler read them.
	 */
	public void initDownloadUpgradePkg(Context contexts, EMMWidgetStatus status, WWidgetDataPlugin widgetData, EMMThread eMMThread) {
		mContext = contexts ;
		emmStatus = status ;
		mWidgetData = widgetData ;
		mEMMThread = eMMThread ;
		downloadUpgradePkg();
	}
	
	private void downloadUpgradePkg() {
		// Resets the dialog to the downloading state with progress 0. This touches views, so it
		// must run on the thread that owns them.
		updateDialogUI(0, null);
		final String url = emmStatus.newAppUrl;
		final String mimetype = getMimeType(url);
		downLoaderSize = 0;
		new Thread() {
			public void run() {
				try {
					// Without mounted external storage, code -2 dismisses the dialog and shows a
					// toast.
					if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						mProgressHandler.sendMessage(mProgressHandler.obtainMessage(-2, EUExUtil.getString("plugin_uexemm_no_sd_card")));
						return;
					} else {
						// Plain http URLs use DefaultHttpClient. Anything else, including https
						// and null, uses EMMHttpClient.getHttpClientEx.
						if (url != null && url.startsWith("http://")) {
							mHttpClient = new DefaultHttpClient();
						} else {
							mHttpClient = EMMHttpClient.getHttpClientEx(mContext);
						}
						HttpGet httpGet = new HttpGet(url);
						httpGet.setHeader("Connection", "Keep-Alive");
						httpGet.setHeader("Charset", "UTF-8");
						httpGet.setHeader("User-Agent", FROYO_USERAGENT);
						// WebView cookies for this URL are forwarded, so downloads that need the
						// web session work.
						String cookie = getCookie(url);
						if (cookie != null) {
							httpGet.addHeader("Cookie", cookie);
						}
						LogUtils.logDebug(true, "requestUrl: " + url);
						HttpResponse httpResponse = NBSInstrumentation.execute(mHttpClient, httpGet);
						int responseCode = httpResponse.getStatusLine().getStatusCode();
						LogUtils.logDebug(true, "responseCode: " + responseCode);
						// Only 200 counts as success. Any other status, 206 included, reports a
						// connect error through code -4.
						if (HttpStatus.SC_OK == responseCode) {
							saveToFile(httpResponse, mimetype);
							// On the error paths, the -4 handler calls stopDownload instead.
							stopDownload();
						} else {
							mProgressHandler.sendMessage(mProgressHandler.obtainMessage(-4, EUExUtil.getString("plugin_uexemm_connect_error")));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including a bad Content-Length, ends as code -4 and shows the
					// failed state.
					mProgressHandler.sendMessage(mProgressHandler.obtainMessage(-4, EUExUtil.getString("plugin_uexemm_download_error")));
				}
			}
		}.start();
	}
	
	private final String getCookie(String inUrl) {
		return CookieManager.getInstance().getCookie(inUrl);
	}
	
	private void saveToFile(HttpResponse httpResponse, String mimetype) throws Exception {
		LogUtils.logDebug(true, "saveToFile");
		mInStream = httpResponse.getEntity().getContent();
		// A mime type taken from the URL takes precedence; the response Content-Type is used only
		// when the URL had no known extension.
		if (mimetype == null && httpResponse.getEntity().getContentType() != null) {
			mimetype = httpResponse.getEntity().getContentType().getValue();
		}
		if (mInStream != null) {
			if (contentLength <= 0) {
					Header lengthHeader = httpResponse.getFirstHeader("Content-Length");
					String cLength = lengthHeader != null ? lengthHeader.getValue() : null;
					if (cLength != null) {
							contentLength = Long.parseLong(cLength);
					}
			}

			FileOutputStream mOutputStream = null;
			MimeTypeMap mtm = MimeTypeMap.getSingleton();
			String extension = mtm.getExtensionFromMimeType(mimetype);

			File dir = Environment.getExternalStorageDirectory();

			File temp = new File(dir.getAbsoluteFile() + "/Download/");
			if (!temp.exists()) {
				temp.mkdirs();
			}
			// The package is written to a uniquely named temp file under the external storage
			// root, and mTmpFile is what downloadDone later hands to the installer.
			mTmpFile = File.createTempFile("/Download/", "." + extension, dir);
			try {
					mOutputStream = new FileOutputStream(mTmpFile);
					int numread;
					byte buf[] = new byte[3072];
					for (;;) {
							numread = mInStream.read(buf);
							if (numread == -1) {
									// The stream ended before Content-Length bytes arrived, so
									// failure is reported. The loop still exits normally, so the
									// caller's stopDownload also runs.
									if (downLoaderSize < contentLength) {
											LogUtils.logError("downLoader apk error, numread == -1!");
											mProgressHandler.sendMessage(mProgressHandler.obtainMessage(-4, EUExUtil.getString("plugin_uexemm_download_error")));
									}
									break;
							}
							mOutputStream.write(buf, 0, numread);
							downLoaderSize += numread;
							// Example: contentLength 10000 and 9999 bytes give 99 after
							// truncation, and 10000 bytes give 100, which sends the completion
							// code instead of a progress step.
							int progress = contentLength > 0 ? (int) (((float) downLoaderSize / (float) contentLength) * 100) : 0;
							if (progress != 100) {
									mProgressHandler.sendEmptyMessage(progress);
							} else {
									sendFullProgross(mimetype);
							}
					}
			} catch (Exception e) {
					throw e;
			} finally {
					if (mOutputStream != null)
							mOutputStream.close();
			}
			// When the length is unknown, progress never reached 100 in the loop, so completion is
			// signalled once the stream ends.
			if (contentLength <= 0) {
					LogUtils.logDebug(true, "download finish --- downLoaderSise: " + downLoaderSize);
					sendFullProgross(mimetype);
			}
			downLoaderSize = 0;
		}
	}
	
	/**
	 * Code 100 carries the mime type in obj, so the handler can pass it on to downloadDone.
	 */
	private void sendFullProgross(String mimetype) {
		mProgressHandler.sendMessage(mProgressHandler.obtainMessage(100, mimetype));
	}
	
	/**
	 * Runs on the handler thread and from the install button. It acts only when pkgType equals
	 * "upgrade" ignoring case: it switches to the done state, then opens the file with
	 * ACTION_VIEW.
	 */
	private void downloadDone(String mimetype) {
		LogUtils.logDebug(true, "downloadDone");
		UpdateDialogUIConfig config = new UpdateDialogUIConfig();
		config.forceUpdate = Boolean.valueOf(emmStatus.forceUpdate) ;
		if ("upgrade".equalsIgnoreCase(emmStatus.pkgType)) {
			config.mimetype = mimetype ;
			updateDialogUI(1, config);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			String filename = mTmpFile.getAbsolutePath();
			Uri path = Uri.parse(filename);
			if (path.getScheme() == null) {
				path = Uri.fromFile(new File(filename));
			}
			intent.setDataAndType(path, mimetype);
			// NEW_TASK is required because the context starting the activity may not be an
			// Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
					getContext().startActivity(intent);
			} catch (Exception e) {
					e.printStackTrace();
					// When no app can open the file, this moves the dialog to the failed state
					// with a not-found message.
					mProgressHandler.sendMessage(mProgressHandler.obtainMessage(-4, EUExUtil.getString("plugin_uexemm_not_found_app")));
			}
		}
	}
	
	/**
	 * Both fields are nulled after closing, so later calls do nothing more.
	 */
	private void stopDownload() {
		LogUtils.logDebug(true, "stopDownload");
		try {
			if (mHttpClient != null) {
				mHttpClient.getConnectionManager().shutdown();
				mHttpClient = null;
			}
			if (mInStream != null) {
				mInStream.close();
				mInStream = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Codes 0 to 99 are progress, 100 is complete, -1 means done, -2 no storage, -3 stop and -4
	 * failure. The handler binds to the looper of the thread that constructs the dialog.
	 */
	private Handler mProgressHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every code, including 100 and the negative ones, before the switch.
			setProgress(msg.what);
			switch (msg.what) {
				case 100:
					// The -1 code is posted one second later, so the bar stays at 100% before the
					// done state replaces it.
					sendMessageDelayed(mProgressHandler.obtainMessage(-1, (String)msg.obj), 1000);
					break;
				case -1:
					downloadDone((String)msg.obj);
					break;
				case -2:
					dismiss();
					Toast.makeText(getContext(), (String)msg.obj, Toast.LENGTH_LONG).show();
					break;
				case -3:
					stopDownload();
					break;
				case -4:
					UpdateDialogUIConfig config = new UpdateDialogUIConfig();
					config.msg = (String)msg.obj ;
					config.forceUpdate = Boolean.valueOf(emmStatus.forceUpdate) ;
					// pkgType is fixed to "upgrade" here, so the retry button reached through this
					// path always restarts downloadUpgradePkg, never the patch download.
					config.pkgType = "upgrade" ;
					updateDialogUI(2, config);
					GrayRelease.freeGrayReleaseVersion(mContext, EMMAgent.s_rootWgt, emmStatus);
					stopDownload();
					break;
				default:
					break;
			}
		}
	};
	
	 /**
	  * States 1 and 2 read config.forceUpdate directly, so config must be non-null for them. State
	  * 0 ignores config.
	  */
	 public void updateDialogUI(int updateType, final UpdateDialogUIConfig config) {

		switch (updateType) {
			case 0:
				ivIcon.setVisibility(View.GONE);
				leftBtn.setVisibility(View.GONE);
				rightBtn.setVisibility(View.GONE);
				
				tvTitle.setText(EUExUtil.getString("plugin_uexemm_downloading_app"));
				tvMsg.setText(EUExUtil.getString("plugin_uexemm_downloading_app_msg"));
				mPercentageProgressBar.setVisibility(View.VISIBLE);
				setProgress(0);
				break;
			case 1:
				ivIcon.setVisibility(View.VISIBLE);
				
				tvTitle.setText(EMMUtils.getAppInfo(mContext).appName);
				tvMsg.setText(EUExUtil.getString("plugin_uexemm_download_completed"));
				
				mPercentageProgressBar.setVisibility(View.GONE);
				
				rightBtn.setVisibility(View.VISIBLE);
				rightBtn.setText(EUExUtil.getString("plugin_uexemm_install_upgrade"));
				// Install re-runs downloadDone, which shows the done state again and re-launches
				// the installer with the stored mime type.
				rightBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						if (config != null) {
							downloadDone(config.mimetype);
						}
					}
				});

				leftBtn.setVisibility(View.VISIBLE);
				String leftBtnText = "";
				if (config.forceUpdate) {
					leftBtnText = EUExUtil.getString("plugin_uexemm_exit_app");
				} else {
					leftBtnText = EUExUtil.getString("plugin_uexemm_upgrade_later");
				}
				leftBtn.setText(leftBtnText);
				leftBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						if (config != null) {
							dismiss();
							// notify must hold mEMMThread's monitor; it wakes a thread waiting on
							// that object so the flow can continue after the dialog closes.
							synchronized (mEMMThread) {
								mEMMThread.notify();
							}
							if (config.forceUpdate) {
								// Under forced update, leaving through this button ends the
								// process after the waiting thread is woken.
								mEMMThread.killMyPid();
							}
						}
					}
				});
				break;
			case 2:
				ivIcon.setVisibility(View.VISIBLE);
				
				tvTitle.setText(EMMUtils.getAppInfo(mContext).appName);
				String downloadFailTxt = "";
				// With no config, a default failure text is used.
				if (config != null) {
					downloadFailTxt = config.msg;
				} else {
					downloadFailTxt = EUExUtil.getString("plugin_uexemm_download_fail");
				}
				tvMsg.setText(downloadFailTxt);
				
				mPercentageProgressBar.setVisibility(View.GONE);
				
				rightBtn.setVisibility(View.VISIBLE);
				rightBtn.setText(EUExUtil.getString("plugin_uexemm_download_again"));
				rightBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						if (config != null) {
							// pkgType chooses which download is restarted. Any other value makes
							// retry do nothing.
							if ("upgrade".equals(config.pkgType)) {
								downloadUpgradePkg();
							}else if ("patch".equals(config.pkgType)){
								downloadPatchPkg() ;
							}
							
						}
					}
				});

				leftBtn.setVisibility(View.VISIBLE);
				String leftBtnText1 = null;
				if (config.forceUpdate) {
					leftBtnText1 = EUExUtil.getString("plugin_uexemm_exit_app");
				} else {
					leftBtnText1 = EUExUtil.getString("plugin_uexemm_upgrade_later");
				}
				leftBtn.setText(leftBtnText1);
				leftBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						if (config != null) {
							dismiss();
							
							synchronized (mEMMThread) {
								mEMMThread.notify();
							}
							
							if (config.forceUpdate) {
								mEMMThread.killMyPid();
							}
						}
					}
				});
				break;

			default:
				break;
		}

	}
	
	/*
	 * updateType 更新类型：
	 * 0 下载中
	 * 1 下载完成
	 * 2 下载失败
	 * */
	public static class UpdateDialogUIConfig {
		public String mimetype ;
		public String msg ;
		public boolean forceUpdate ;
		public String pkgType ;
	}
	
	
	
	/**
	 * Both fields are static and shared across instances, so starting a patch download cancels one
	 * started from any other dialog.
	 */
	private static WidgetPatchDownloadTask netAsyncTask = null ;
	private static AppUpgradeDialog mAppUpgradeDialog  = null ;
	/**
	 * Stores the same shared state as initDownloadUpgradePkg, plus the dialog the patch task
	 * reports to.
	 */
	public void downloadPatchPkg(Context contexts, EMMWidgetStatus status, WWidgetDataPlugin widgetData, EMMThread eMMThread, AppUpgradeDialog appUpgradeDialog) {
		mContext = contexts ;
		emmStatus = status ;
		mWidgetData = widgetData ;
		mEMMThread = eMMThread ;
		mAppUpgradeDialog = appUpgradeDialog ;
		downloadPatchPkg() ;
		
	}
	
	public void downloadPatchPkg(){
		if (null != netAsyncTask ) {
			// Cancels with interruption, so an earlier patch download stops before a new one
			// begins.
			netAsyncTask.cancel(true);
			netAsyncTask = null ;
		}
		EMMUpgradeUtils.UpdateInfo updateInfo = new EMMUpgradeUtils.UpdateInfo() ;
		// Fills updateInfo with whether a partial download of this URL can be resumed, and with
		// its downloaded and total sizes.
		EMMUpgradeUtils.isContinue(mContext, emmStatus.newAppUrl, updateInfo) ;
		updateDialogUI(0, null);
		netAsyncTask = new WidgetPatchDownloadTask(mContext,emmStatus,mEMMThread, mAppUpgradeDialog,mWidgetData) ;
		// A fresh download passes only the URL. A resumed one also passes the downloaded and total
		// sizes.
		if (!updateInfo.isContinue ) {
			Object[] params = {emmStatus.newAppUrl};
			NBSAsyncTaskInstrumentation.execute(netAsyncTask, params) ;
		}else {
			Object[] params = {emmStatus.newAppUrl, updateInfo.downloaded, updateInfo.totalSize};
			NBSAsyncTaskInstrumentation.execute(netAsyncTask, params) ;
		}
	}

	
}
