package org.sytavik.wbpalmstar.engine.universalex;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.sytavik.wbpalmstar.engine.EBrowserView;

/**
 * Stand-in for the host engine's plug-in base class: the engine creates each plug-in with the
 * activity and the page view. Callbacks go to the page on the main thread; views are added to the
 * window that holds the page view.
 */
public abstract class EUExBase {
	protected Context mContext;
	protected EBrowserView mBrwView;

	public EUExBase(Context context, EBrowserView view) {
		mContext = context;
		mBrwView = view;
	}

	protected abstract boolean clean();

	public void onCallback(final String js) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			mBrwView.loadUrl(js);
		} else {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					mBrwView.loadUrl(js);
				}
			});
		}
	}

	public void addViewToCurrentWindow(View child, RelativeLayout.LayoutParams params) {
		((ViewGroup) mBrwView.getParent()).addView(child, params);
	}

	public void removeViewFromCurrentWindow(View child) {
		((ViewGroup) mBrwView.getParent()).removeView(child);
	}

	public void startActivity(Intent intent) {
		mContext.startActivity(intent);
	}
}
