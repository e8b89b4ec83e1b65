/*
 * Base for the chat plug-in tests. Before each test it starts a local server on a free port,
 * registers contact routes, and stores that server's /api URL and user 10001 through AppUtils.
 * Subclasses use context, server, contact and await, which runs the main-looper posts of
 * background tasks until a condition holds.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.tools.AppUtils;

import stubserver.ContactRoutes;
import stubserver.StubServer;

/**
 * The contact server replacement on 127.0.0.1 (any free port), the chat part pointed at it and
 * user 10001 logged in, as the chat plug-in sets them up.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected Context context;
	protected StubServer server;
	protected ContactRoutes contact;

	@Before
	public void startServer() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = StubServer.start(0);
		contact = ContactRoutes.register(server);
		AppUtils.setURL(context, server.getBaseUrl() + "/api");
		AppUtils.setUser(context, "10001");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs what background work posts back, until done holds (10 s at most). */
	public static void await(Callable<Boolean> done) throws Exception {
		// Idles once before the first check, so work already posted counts. Each later round
		// sleeps 20 ms and idles again, and the final assert checks once more, so a condition that
		// turns true at the deadline still passes.
		long end = System.currentTimeMillis() + 10000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!done.call() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue("background work did not finish", done.call());
	}
}
