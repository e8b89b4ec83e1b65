/*
 * Plugin entry point called from the web page. open stores the path and username, registers the
 * static callback, parses the init data on the UI thread and then shows MainActivity, either
 * embedded in the page through a LocalActivityManager when InitData.type is 1 or as a normal
 * activity. close goes through that same callback, which either removes the embedded view or
 * finishes MainActivity. pinCallBack turns results into JavaScript calls sent back to the page,
 * and the static DataUtils instance holds the contact data shared by every plugin instance.
 */
package com.sytavik.wbpalmstar.widgetone.contact.uex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.sytavik.wbpalmstar.widgetone.contact.activity.ContactInfoActivity;
import com.sytavik.wbpalmstar.widgetone.contact.activity.MainActivity;
import com.sytavik.wbpalmstar.widgetone.contact.inter.CallBackData;
import com.sytavik.wbpalmstar.widgetone.contact.parse.DataUtils;
import com.sytavik.wbpalmstar.widgetone.contact.parse.InitData;
import com.sytavik.wbpalmstar.widgetone.contact.parse.JsonParse;
import com.sytavik.wbpalmstar.widgetone.contact.tools.ToastUtils;
import com.sytavik.wbpalmstar.widgetone.contact.tools.WLog;

import java.util.List;

import org.sytavik.wbpalmstar.engine.EBrowserView;
import org.sytavik.wbpalmstar.engine.universalex.EUExBase;

@SuppressWarnings("deprecation")
@SuppressLint("NewApi")
public class EUExAddressBook extends EUExBase {
	public static final String TAG = "EUExAddressBook";
	private LocalActivityManager localManager;
	private View mainDecorView;
	/**
	 * Static so that all plugin instances and the activities share one DataUtils, created by the
	 * first constructor call.
	 */
	public static DataUtils instaner = null;
	/**
	 * Stays null until open has run onCallBack; later open calls replace it with a callback bound
	 * to the newest plugin instance.
	 */
	public static CallBackData callBack;
	public EUExAddressBook(Context context, EBrowserView view) {
		super(context, view);
		if (instaner == null) {
			instaner = DataUtils.getInstanner();
		}
	}

	@Override
	protected boolean clean() {
		return false;
	}

	/**
	 * Needs exactly four arguments: path, username and the two strings handed to
	 * JsonParse.parseInitData. Every UI-thread hop in this class casts mContext to Activity, so
	 * the context must be an Activity.
	 */
	public void open(final String[] params) {
		WLog.D("打开插件");
		if (params.length != 4) {
			ToastUtils.onToast(mContext, "参数错误！");
		} else {
			// Path and username are stored before parsing, so they are set even when the parse
			// fails.
			InitData.path = params[0];
			InitData.username = params[1];
			// The callback is registered before the plugin opens, so the activities can report
			// back from their first moment.
			onCallBack();
			WLog.D("传入路径  path="+InitData.path);
			((Activity) mContext).runOnUiThread(new Runnable() {

				@Override
				public void run() {
					boolean flag = JsonParse.parseInitData(params[2], params[3]);
					if (flag) {
						openPlugin();
					}else {
						ToastUtils.onToast(mContext, "参数出错！");
					}
				}
			});
		}
	}
	
	public void setDefaultSelectUser(final String []params){
		// Any non-empty argument list is accepted, and only the first element is read, as the
		// default-user JSON.
		if (params.length == 0) {
			ToastUtils.onToast(mContext, "参数错误！");
		}else {
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					setDefaultUser(params[0]);
				}
			});
		}
	}

	public void openUserInfo(final String[] params) {
		WLog.D("打开详情");
		// Needs exactly three arguments, passed to ContactInfoActivity as the path, username and
		// userId extras.
		if (params.length != 3) {
			ToastUtils.onToast(mContext, "参数错误！");
		} else {
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(mContext,
							ContactInfoActivity.class);
					intent.putExtra("path", params[0]);
					intent.putExtra("username", params[1]);
					intent.putExtra("userId", params[2]);
					mContext.startActivity(intent);
				}
			});

		}
	}
	
	public void close(String []param){
		((Activity) mContext).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// callBack is only set once open() has been called
				if (callBack != null) {
					callBack.onClosePlugin();
				}
			}
		});
	}
	
	/**
	 * The callback sends chat data to the page, shows network messages as toasts and ignores
	 * select messages.
	 */
	public void onCallBack(){
		callBack = new CallBackData() {
			@Override
			public void onChatDataBack(int state, String data) {
				// For example, state 2 and data "a" reach the page as cbChatDataBack('2','a').
				String []array = {String.valueOf(state),data};
				pinCallBack(CallBackData.CB_CHAT_BACK, array);
			}
			@Override
			public void onSelectMsg(int type) {
			}
			@Override
			public void onNetWorkMsg(String msg) {
				ToastUtils.onToast(mContext, msg);
			}
			@Override
			public void onClosePlugin() {
				// Type 1 means the screen was embedded by openPlugin, so closing tears down the
				// embedded view, and any other type means MainActivity was started on its own.
				if (InitData.type == 1) {
					// The decor view is cleared after removal, so a repeated close does nothing
					// and sends no second cbClosePlugin. The embedded activity is destroyed with it.
					if (mainDecorView != null) {
						String []array = {};
						pinCallBack(CallBackData.CB_CLOSE_PLUGIN, array);
						// Clearing the shared data means the next open starts from an empty
						// contact store.
						instaner.clear();
						localManager.removeAllActivities();
						removeViewFromCurrentWindow(mainDecorView);
						mainDecorView = null;
					}
				}else {
					MainActivity.finishActivity();
				}
			}
		};
	}
	
	/**
	 * Builds a guarded JavaScript call such as javascript: if(cbX){cbX('2','it\'s');} from
	 * callName cbX and arguments 2 and it's. An empty array yields cbX(), and a null element is
	 * sent as the text null.
	 */
	public void pinCallBack(String callName, String[] pargms) {
		String js = "javascript: if(" + callName + "){" + callName
				+ "(";
		StringBuffer sb = new StringBuffer();
		sb.append(js);
		int len = pargms.length;
		for (int i = 0; i < len; i++) {
			sb.append("'");
			// escape so the argument stays inside the quoted JS string
			String arg = String.valueOf(pargms[i]);
			sb.append(arg.replace("\\", "\\\\").replace("'", "\\'")
					.replace("\n", "\\n").replace("\r", "\\r"));
			sb.append("'");
			// A comma goes between arguments only, never after the last one.
			if (i + 1 != len) {
				sb.append(",");
			}
		}
		sb.append(");}");
		WLog.D("回调=    "+sb.toString());
		onCallback(sb.toString());
	}

	/**
	 * For type 1 the activity's decor view is inserted into the current window at InitData.x, y,
	 * width and height; for other types MainActivity is started normally. Both paths pass the
	 * extra flag set to true.
	 */
	public void openPlugin(){
		if (InitData.type == 1) {
			((Activity) mContext).runOnUiThread(new Runnable()  {
				@Override
				public void run() {
					Intent intent = new Intent(mContext,MainActivity.class);
					intent.putExtra("flag", true);
					// The manager is created and dispatched its create event once, then reused by
					// later opens.
					if (localManager == null) {
						localManager = new LocalActivityManager((Activity) mContext, false);
						localManager.dispatchCreate(null);
					}
					// Removing earlier activities before starting under the fixed id TAG leaves at
					// most one embedded MainActivity.
					localManager.removeAllActivities();
					// the previous embedded screen's view leaves the page with it
					if (mainDecorView != null) {
						removeViewFromCurrentWindow(mainDecorView);
					}
					Window window = localManager.startActivity(TAG, intent);
					mainDecorView = window.getDecorView();
					WLog.D("X="+InitData.x+"   y="+InitData.y+"  w="+InitData.width+"   h="+InitData.height);
					// Width and height come straight from InitData, and x and y become left and
					// top margins, so they are offsets within the parent layout.
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
							InitData.width, InitData.height);
					lp.leftMargin = InitData.x;
					lp.topMargin = InitData.y;
					addViewToCurrentWindow(mainDecorView, lp);
				}
			});
		}else {
			Intent intent = new Intent(mContext,MainActivity.class);
			intent.putExtra("flag", true);
			startActivity(intent);
		}
	}
	
	
	/**
	 * Parses the JSON into a list of users and adds them to the shared DataUtils as defaults; it
	 * runs on the UI thread when called through setDefaultSelectUser.
	 */
	public void setDefaultUser(String result){
			List<String> list = JsonParse.defaultUser(result);
			instaner.addDefaultUser(list);
	}
}
