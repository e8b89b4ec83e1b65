/*
 * Runs EUExEMM the way the host would, inside Robolectric. A StubServer with the EMM routes
 * answers on a free port, and its URL reaches the plug-in through the system property
 * uexemm.server. initEMM, startReport and login are then called in that order. Their callbacks
 * arrive asynchronously, so the test polls the log until they appear and then prints them.
 */
package org.sytavik.wbpalmstar.plugin.uexemm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.sytavik.wbpalmstar.engine.EBrowserActivity;
import org.sytavik.wbpalmstar.engine.EBrowserView;

import stubserver.EMMRoutes;
import stubserver.StubServer;

/**
 * uexEMM started as the host engine starts it, under Robolectric: the EMM server stand-in runs
 * in-process on 127.0.0.1, the host activity creates EUExEMM (its automatic start-up report
 * begins), the page initialises EMM, asks for the start-up report by hand and logs in, and the
 * page's callbacks are printed.
 * Run: mvn -q test -Dtest=EMMExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class EMMExample {

	@Test
	public void run() throws Exception {
		StubServer server = StubServer.start(0);
		EMMRoutes.register(server);
		// The property is set before the plug-in is constructed, because constructing it already
		// starts the start-up report.
		System.setProperty("uexemm.server", server.getBaseUrl());
		System.out.println("EMM server stand-in on " + server.getBaseUrl());

		EBrowserActivity activity = Robolectric.buildActivity(EBrowserActivity.class).setup().get();
		EUExEMM emm = new EUExEMM(activity, activity.getBrowserView());
		emm.initEMM(new String[0]);
		emm.startReport(new String[0]);
		emm.login(new String[] { "{\"loginName\":\"zhangsan\",\"password\":\"123456\"}" });

		List<ShadowLog.LogItem> callbacks = ShadowLog.getLogsForTag(EBrowserView.TAG);
		// Waits for three callbacks, one per page call, for at most 200 rounds of 50 ms (about 10
		// s). idleFor also moves the looper clock forward 50 ms, so delayed posts get to run.
		for (int i = 0; i < 200 && callbacks.size() < 3; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			callbacks = ShadowLog.getLogsForTag(EBrowserView.TAG);
		}
		for (ShadowLog.LogItem item : callbacks) {
			System.out.println(EBrowserView.TAG + ": " + item.msg);
		}
		emm.clean();
		server.stop();
	}
}
