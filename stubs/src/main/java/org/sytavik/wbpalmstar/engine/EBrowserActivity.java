package org.sytavik.wbpalmstar.engine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.RelativeLayout;

import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;

/**
 * Stand-in for the host engine's activity: one window (a RelativeLayout) holding the page view.
 * Plug-ins add their views to that window; the engine creates each plug-in with this activity
 * and its page view.
 */
public class EBrowserActivity extends Activity {
	private RelativeLayout mWindow;
	private EBrowserView mBrowserView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EUExUtil.init(this);
		mWindow = new RelativeLayout(this);
		mBrowserView = new EBrowserView(this);
		mWindow.addView(mBrowserView, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		setContentView(mWindow);
	}

	public EBrowserView getBrowserView() {
		return mBrowserView;
	}

	public RelativeLayout getWindowLayout() {
		return mWindow;
	}
}
