/*
 * Exercises EUExLockPattern and ZDTQService under Robolectric by faking the app's process state
 * and the screen state. setFront switches the single RunningAppProcessInfo that the
 * ActivityManager shadow reports between foreground and cached. The PowerManager shadow switches
 * the screen between interactive and not. start("1") only requests the service, so the service is
 * built here from the recorded Intent. Each step waits in real time because the service polls on
 * its own loop; printCallbacks then prints only the callbacks logged since its last call.
 */
package org.sytavik.wbpalmstar.plugin.uexlockpattern;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;

import com.selrelio.locus.ShaPrefUtils;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.sytavik.wbpalmstar.engine.EBrowserActivity;
import org.sytavik.wbpalmstar.engine.EBrowserView;

/**
 * The host's part for uexLockPattern, under Robolectric: the host activity creates the plug-in, the
 * page calls start("1"), Android runs ZDTQService; the app goes to the background and comes back
 * (ActivityManager), the screen goes off and on (PowerManager); the page's callbacks are printed.
 * Run: mvn -q test -Dtest=LockPatternExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class LockPatternExample {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * One process entry is reused for every switch, and only its importance changes.
	 */
	private final RunningAppProcessInfo proc = new RunningAppProcessInfo(app.getPackageName(), 1, null);
	/**
	 * Number of log entries already printed; printCallbacks starts printing from this index.
	 */
	private int printed;

	@Test
	public void run() throws Exception {
		// The process list is set before the plug-in starts, so the app is reported in front from
		// the very first check.
		setFront(true);
		EBrowserActivity host = Robolectric.buildActivity(EBrowserActivity.class).setup().get();
		EUExLockPattern plugin = new EUExLockPattern(host, host.getBrowserView());
		plugin.start(new String[] {"1"});
		Intent intent = shadowOf(app).getNextStartedService();
		System.out.println("start([\"1\"]) -> startService " + intent.getComponent().getClassName()
				+ " parm=" + intent.getStringExtra("parm"));
		ServiceController<ZDTQService> service = Robolectric.buildService(ZDTQService.class, intent)
				.create().startCommand(0, 1);
		printCallbacks("service started, app in front");

		// A short absence and a long one are made in turn, so their callbacks can be compared.
		away(2);
		printCallbacks("back after 2 s");
		away(31);
		printCallbacks("back after 31 s");

		PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
		shadowOf(power).setIsInteractive(false);
		// One second with the screen off gives the service's loop time to see that state before
		// the screen comes back on.
		Thread.sleep(1000);
		shadowOf(power).setIsInteractive(true);
		printCallbacks("screen off and on again");
		service.destroy();
	}

	private void setFront(boolean front) {
		proc.importance = front ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(proc));
	}

	private void away(int seconds) throws Exception {
		// Waits up to 50 × 100 ms (5 s) for the stored leave time to change. This confirms the
		// service noticed the app going to the background before the absence is timed.
		long before = ShaPrefUtils.getLong(app);
		setFront(false);
		for (int i = 0; i < 50 && ShaPrefUtils.getLong(app) == before; i++) {
			Thread.sleep(100);
		}
		System.out.println("app in the background, leave time kept: " + ShaPrefUtils.getLong(app)
				+ "; waiting " + seconds + " s");
		// seconds * 1000L is computed in long arithmetic.
		Thread.sleep(seconds * 1000L);
		setFront(true);
	}

	/** Waits up to 2 s for the service's 200 ms loop, then prints the page's new callbacks. */
	private void printCallbacks(String step) throws Exception {
		// 20 rounds of 100 ms make up the 2 s wait. The looper is drained each round so callbacks
		// the service posted to the main thread are delivered.
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(EBrowserView.TAG);
		// The difference is the number of entries new since the last call; for example, 5 logged
		// and 3 already printed gives 2.
		System.out.println(step + ": " + (logs.size() - printed) + " callback(s)");
		for (; printed < logs.size(); printed++) {
			System.out.println("  page <- " + logs.get(printed).msg);
		}
	}
}
