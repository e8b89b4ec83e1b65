/*
 * Keeps the created Application in a static field, so code that has no Context can reach it and
 * read the logged-in user.
 */
package com.easemob.chatuidemo;

import android.app.Application;

import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.tools.AppUtils;

/**
 * The app's Application: the chat part reads the logged-in user from it, the one that
 * AppUtils.setUser stored.
 */
public class DemoApplication extends Application {
	private static DemoApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	/**
	 * Returns null until onCreate has run.
	 */
	public static DemoApplication getInstance() {
		return instance;
	}

	public String getUserName() {
		return AppUtils.getUser(this);
	}
}
