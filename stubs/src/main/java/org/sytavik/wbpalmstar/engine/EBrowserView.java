package org.sytavik.wbpalmstar.engine;

import android.content.Context;
import android.util.Log;
import android.webkit.WebView;

/**
 * Stand-in for the host engine's page view (the engine itself is not rebuilt here). A plug-in
 * calls back into the page with loadUrl("javascript:..."); each such call is also logged under
 * the tag "EBrowserView", so a run can read the callbacks back in order.
 */
public class EBrowserView extends WebView {
	public static final String TAG = "EBrowserView";

	public EBrowserView(Context context) {
		super(context);
	}

	@Override
	public void loadUrl(String url) {
		Log.i(TAG, url);
		super.loadUrl(url);
	}
}
