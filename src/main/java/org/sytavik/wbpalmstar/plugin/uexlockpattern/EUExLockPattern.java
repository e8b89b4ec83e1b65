/*
 * Engine plug-in that starts ZDTQService with the page's parameter and lets that service call back
 * into the page through the static instance. The constructor has to run before the service calls
 * isFrontOrBack, because only the constructor sets instance. Each new plug-in replaces the last,
 * so the callback reaches the page of the latest one.
 */
package org.sytavik.wbpalmstar.plugin.uexlockpattern;

import android.content.Context;
import android.content.Intent;

import org.sytavik.wbpalmstar.engine.EBrowserView;
import org.sytavik.wbpalmstar.engine.universalex.EUExBase;

/**
 * The lock pattern plug-in: starts ZDTQService, which tells the page when the app comes back to the
 * front after more than 30 s away.
 */
public class EUExLockPattern extends EUExBase {
	/**
	 * The instance created last; ZDTQService calls its isFrontOrBack().
	 */
	public static EUExLockPattern instance;

	public EUExLockPattern(Context context, EBrowserView view) {
		super(context, view);
		instance = this;
	}

	@Override
	protected boolean clean() {
		return false;
	}

	/**
	 * Starts watching the app go to the background and back. params[0] is the service's "parm";
	 * "0" keeps the lock off.
	 */
	public void start(String[] params) {
		Intent intent = new Intent(mContext, ZDTQService.class);
		// An empty params array sends a null "parm".
		intent.putExtra("parm", params.length > 0 ? params[0] : null);
		mContext.startService(intent);
	}

	/**
	 * The app came back after more than 30 s away: calls the page's uexLockPattern.cbIsFrontOrBack,
	 * if the page defines it.
	 */
	public void isFrontOrBack() {
		String callName = "uexLockPattern.cbIsFrontOrBack";
		// The if guard stops the script throwing on a page that has no such function.
		onCallback("javascript: if(" + callName + "){" + callName + "();}");
	}
}
