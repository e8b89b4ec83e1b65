/*
 * Exercises the lock-pattern service loop under Robolectric. start builds a host activity, calls
 * EUExLockPattern.start with a parm, takes the service intent the plug-in asked Android to start
 * and runs ZDTQService through a ServiceController. Tests then switch the app's foreground
 * importance through the ActivityManager shadow and the screen through the PowerManager shadow,
 * and count page callbacks in the EBrowserView log. The service counters count and countLock are
 * read by reflection to confirm the loop has seen each change. The leave time stored by
 * ShaPrefUtils is dated back to stand for time spent away.
 */
package org.sytavik.wbpalmstar.plugin.uexlockpattern;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.PowerManager;

import com.selrelio.locus.ShaPrefUtils;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.sytavik.wbpalmstar.engine.EBrowserActivity;
import org.sytavik.wbpalmstar.engine.EBrowserView;

@RunWith(RobolectricTestRunner.class)
public class EUExLockPatternTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * A single process entry reused throughout; setFront changes its importance and installs it
	 * again as the only running process.
	 */
	private final RunningAppProcessInfo proc = new RunningAppProcessInfo(app.getPackageName(), 1, null);
	private ServiceController<ZDTQService> service;

	/** The host's part: the page calls start(parm), Android runs the service it asked for. */
	private void start(String parm) throws Exception {
		setFront(true);
		EBrowserActivity activity = Robolectric.buildActivity(EBrowserActivity.class).setup().get();
		new EUExLockPattern(activity, activity.getBrowserView()).start(new String[] {parm});
		service = Robolectric.buildService(ZDTQService.class, shadowOf(app).getNextStartedService())
				.create().startCommand(0, 1);
		// Three front ticks mean the loop has seen the app in front before the test goes on.
		waitTicks("count", 3);
	}

	@After
	public void stop() throws Exception {
		if (service != null) {
			service.destroy();
			// Waits after destroy so the loop's last tick ends before the next test starts.
			Thread.sleep(400); // the loop's last tick
		}
	}

	private void setFront(boolean front) {
		proc.importance = front ? RunningAppProcessInfo.IMPORTANCE_FOREGROUND
				: RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(proc));
	}

	private void setScreenOn(boolean on) throws Exception {
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(on);
		if (service != null) {
			// Screen on waits for three screen-on ticks; screen off waits for countLock to fall
			// back to 0.
			waitTicks("countLock", on ? 3 : 0);
		}
	}

	/** Waits (bounded) until the service's counter of front (or screen-on) ticks reaches n; 0: is 0. */
	private void waitTicks(String counter, int n) throws Exception {
		for (int i = 0; i < 50; i++) {
			int c = (Integer) ReflectionHelpers.getField(service.get(), counter);
			// n of 0 means waiting for the counter to reset, not to grow.
			if (n == 0 ? c == 0 : c >= n) {
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError(counter + " did not reach " + n);
	}

	/** Goes to the background, waits for the leave time, dates it back by seconds, and returns. */
	private void awayAndBack(long seconds) throws Exception {
		setFront(false);
		long left = -1;
		// -1 means no leave time recorded yet; polls for up to 5 s.
		for (int i = 0; i < 50 && (left = ShaPrefUtils.getLong(app)) == -1; i++) {
			Thread.sleep(100);
		}
		// The recorded leave time must be within 5 s of now.
		assertEquals(System.currentTimeMillis(), left, 5000);
		// Dates the leave back by seconds × 1000 ms; for example, 31 moves it 31000 ms earlier,
		// past the 30 s the test names refer to.
		ShaPrefUtils.setLong(app, left - seconds * 1000);
		setFront(true);
		waitTicks("count", 3);
	}

	/** The page's callbacks so far (EBrowserView logs each). */
	private int callbacks() {
		shadowOf(Looper.getMainLooper()).idle();
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EBrowserView.TAG)) {
			// Any other message in the log fails the test, so every logged line must be this exact
			// callback.
			assertEquals("javascript: if(uexLockPattern.cbIsFrontOrBack){uexLockPattern.cbIsFrontOrBack();}", item.msg);
			n++;
		}
		return n;
	}

	@Test
	public void backAfterMoreThan30sCallsThePageOnce() throws Exception {
		start("1");
		assertEquals(0, callbacks()); // the first screen-on tick only arms the lock
		awayAndBack(31);
		assertEquals(1, callbacks());
	}

	@Test
	public void backWithin30sCallsNothing() throws Exception {
		start("1");
		awayAndBack(25);
		assertEquals(0, callbacks());
	}

	@Test
	public void parm0KeepsTheLockOff() throws Exception {
		start("0");
		// A sticky restart passes a null intent; the lock must stay off from the earlier parm "0".
		service.get().onStartCommand(null, 0, 2); // a sticky restart brings no intent
		awayAndBack(31);
		setScreenOn(false);
		setScreenOn(true);
		assertEquals(0, callbacks());
	}

	@Test
	public void screenOnAfterTheFirstTickCallsThePage() throws Exception {
		setScreenOn(false);
		start("1");
		setScreenOn(true);
		assertEquals(0, callbacks());
		setScreenOn(false);
		setScreenOn(true);
		assertEquals(1, callbacks());
	}

}
