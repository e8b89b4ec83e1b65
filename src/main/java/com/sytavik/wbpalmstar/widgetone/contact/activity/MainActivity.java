/*
 * Tracks the one open main screen in a static field, so finishActivity can close it from anywhere.
 * onCreate fills InitData from the intent only in picker mode. It does so before setContentView,
 * so the content is built after the data is in place.
 */
package com.sytavik.wbpalmstar.widgetone.contact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sytavik.wbpalmstar.widgetone.contact.parse.DataUtils;
import com.sytavik.wbpalmstar.widgetone.contact.parse.InitData;
import com.sytavik.wbpalmstar.widgetone.contact.parse.JsonParse;
import com.sytavik.wbpalmstar.widgetone.contact.uex.EUExAddressBook;

import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;

/**
 * The plug-in's main screen, showing ContactMainFragment. EUExAddressBook.openPlugin starts it
 * with "flag" true, after open() has filled InitData. The chat part's member picker
 * (AppPickUtils.setAddIntent) starts it with "flag" false and the extras "path", "username",
 * "data" (the init JSON) and "users" (the default users), from which InitData is taken here.
 */
public class MainActivity extends Activity {
	/** The screen that is open, for finishActivity. */
	private static MainActivity mActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A second main screen replaces the first one in this field.
		mActivity = this;
		Intent intent = getIntent();
		// The default is true, so an intent without "flag" is treated like the plug-in's own start
		// and skips parsing.
		if (!intent.getBooleanExtra("flag", true)) {
			// The parsers read the selection of EUExAddressBook.instaner, which only exists once
			// the host has created the plug-in.
			if (EUExAddressBook.instaner == null) {
				EUExAddressBook.instaner = DataUtils.getInstanner();
			}
			InitData.path = intent.getStringExtra("path");
			InitData.username = intent.getStringExtra("username");
			JsonParse.parseInitData(intent.getStringExtra("data"), intent.getStringExtra("users"));
		}
		setContentView(EUExUtil.getResLayoutID("plugin_gartalix_contact_main"));
	}

	@Override
	protected void onDestroy() {
		// The field is cleared only while it still refers to this screen.
		if (mActivity == this) {
			mActivity = null;
		}
		super.onDestroy();
	}

	/**
	 * Closes the open main screen, if any. Inside the page (type 1, under LocalActivityManager)
	 * finish() would finish the host's activity too, so there the plug-in closes as close()
	 * closes it.
	 */
	public static void finishActivity() {
		MainActivity activity = mActivity;
		if (activity == null) {
			return;
		}
		// Cleared before closing, so a repeated call returns at once.
		mActivity = null;
		if (InitData.type == 1) {
			// With type 1 and no callBack set, nothing further happens.
			if (EUExAddressBook.callBack != null) {
				EUExAddressBook.callBack.onClosePlugin();
			}
		} else {
			activity.finish();
		}
	}
}
