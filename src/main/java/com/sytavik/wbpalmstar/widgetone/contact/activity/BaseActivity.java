/*
 * Fixes the order in which the plug-in's screens set up: layout first, then views, then listeners.
 * That way initView can find its views, and initClick can use the fields initView filled.
 */
package com.sytavik.wbpalmstar.widgetone.contact.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Base of the plug-in's screens: onCreate sets the content layout, then looks up the views
 * (initView), then binds their listeners (initClick).
 */
public abstract class BaseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentLayoutId());
		initView();
		initClick();
	}

	/** The layout id, found by name through EUExUtil. */
	protected abstract int getContentLayoutId();

	protected abstract void initView();

	protected abstract void initClick();
}
