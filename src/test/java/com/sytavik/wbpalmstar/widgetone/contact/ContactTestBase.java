/*
 * Base of the contact tests. Before each test it resets the plug-in's static state, starts the
 * local server on a free port with the contact routes, and points InitData.path at it. Only then
 * does it prepare the system context, build the host activity and create the plug-in, because they
 * read that state as they start. After each test the server stops. Helpers read page callbacks
 * from the log, run the main looper, and poll until background work is done.
 */
package com.sytavik.wbpalmstar.widgetone.contact;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Log;

import com.sytavik.wbpalmstar.widgetone.contact.parse.InitData;
import com.sytavik.wbpalmstar.widgetone.contact.uex.EUExAddressBook;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.sytavik.wbpalmstar.engine.EBrowserActivity;
import org.sytavik.wbpalmstar.engine.EBrowserView;

import stubserver.ContactRoutes;
import stubserver.StubServer;

/**
 * The host's part: the host activity stand-in with its page view, the plug-in created on it, and
 * the contact server replacement on 127.0.0.1 (a free port). The plug-in's static state is reset
 * as a fresh process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ContactTestBase {
	protected EBrowserActivity host;
	protected EUExAddressBook plugin;
	protected StubServer server;
	protected ContactRoutes contact;
	protected String path;

	@Before
	public void setUpHost() throws Exception {
		// Static fields outlive a test in the same JVM, so they are set to what a new process
		// starts with.
		EUExAddressBook.instaner = null;
		EUExAddressBook.callBack = null;
		InitData.type = 0;
		InitData.isChatBack = 0;
		InitData.isAddUser = false;
		InitData.maxSelectCount = 200;
		InitData.cacheCount = 10;
		InitData.username = "010001";
		// Port 0 lets the system pick a free port; getBaseUrl then carries the real one.
		server = StubServer.start(0);
		contact = ContactRoutes.register(server);
		path = server.getBaseUrl() + "/api";
		// Set before the activity and plug-in are built, so they use the local server.
		InitData.path = path;
		// Must come before buildActivity, whose start-up goes through the system context installed
		// here.
		LocalActivityHost.prepare();
		host = Robolectric.buildActivity(EBrowserActivity.class).setup().get();
		plugin = new EUExAddressBook(host, host.getBrowserView());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The page's callbacks so far, as the page view logged them. */
	protected static List<String> callbacks() {
		List<String> list = new ArrayList<String>();
		// Each callback to the page is read back from the log under EBrowserView.TAG, in order.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EBrowserView.TAG)) {
			list.add(item.msg);
		}
		return list;
	}

	protected static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void idle() {
		// Runs every task posted to the main looper so far.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs what background work posts back, until done holds (10 s at most). */
	protected static void await(Callable<Boolean> done) throws Exception {
		// Deadline 10 s ahead; each round sleeps 20 ms so background threads can post, then runs
		// what they posted. A check true after three rounds ends in about 60 ms, and one that
		// never holds fails the assertion with the message below.
		long end = System.currentTimeMillis() + 10000;
		idle();
		while (!done.call() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			idle();
		}
		assertTrue("background work did not finish", done.call());
	}
}
