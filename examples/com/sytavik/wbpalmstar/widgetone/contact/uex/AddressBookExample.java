/*
 * Drives the address-book plug-in end to end inside one Robolectric test. A StubServer with the
 * contact routes answers HTTP on a free local port, and an EBrowserActivity hosts EUExAddressBook.
 * After each plug-in call the main looper is drained, so the work that call posted runs before its
 * results are printed. open comes first because it sets up the server path and the instance read
 * through EUExAddressBook.instaner; close comes last. The page's callbacks are read back from
 * ShadowLog under EBrowserView.TAG.
 */
package com.sytavik.wbpalmstar.widgetone.contact.uex;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sytavik.wbpalmstar.widgetone.contact.LocalActivityHost;
import com.sytavik.wbpalmstar.widgetone.contact.activity.ContactInfoActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.sytavik.wbpalmstar.engine.EBrowserActivity;
import org.sytavik.wbpalmstar.engine.EBrowserView;
import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;

import stubserver.ContactRoutes;
import stubserver.StubServer;

/**
 * The host's part for uexAddressBook, under Robolectric: the contact server replacement runs
 * in-process on 127.0.0.1, the host activity creates the plug-in with its page view, and the page
 * calls open (type 1: the main screen inside the page), setDefaultSelectUser, openUserInfo and
 * close. Prints the screens that opened and the page's callbacks.
 * Run: mvn -q test -Dtest=AddressBookExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookExample {

	@Test
	public void run() throws Exception {
		// Port 0 lets the server pick any free port, so the base URL must be read back from the
		// server rather than assumed.
		StubServer server = StubServer.start(0);
		ContactRoutes.register(server);
		String path = server.getBaseUrl() + "/api";
		LocalActivityHost.prepare();
		EBrowserActivity host = Robolectric.buildActivity(EBrowserActivity.class).setup().get();
		EUExAddressBook plugin = new EUExAddressBook(host, host.getBrowserView());

		// The four arguments are the server path, an id string, the init JSON and the default
		// selected users as a JSON array; type 1 in the JSON embeds the main screen in the page at
		// the given size.
		String[] open = { path, "010001",
				"{\"type\":1,\"size\":{\"x\":0,\"y\":96,\"width\":720,\"height\":1080},\"isAddUser\":true,\"isChatBack\":1}",
				"[{\"userId\":\"1000002\"}]" };
		plugin.open(open);
		idle();
		// The embedded screen is taken as the window layout's last child, so this assumes open
		// added its view after any views the page already had.
		View embedded = host.getWindowLayout().getChildAt(host.getWindowLayout().getChildCount() - 1);
		System.out.println("open -> main screen inside the page: " + embedded.getClass().getSimpleName()
				+ " at " + embedded.getLayoutParams().width + "x" + embedded.getLayoutParams().height
				+ "; default users " + EUExAddressBook.instaner.getDefaultUser());

		plugin.setDefaultSelectUser(new String[] { "[{\"userId\":\"1000003\"}]" });
		idle();
		System.out.println("setDefaultSelectUser -> default users " + EUExAddressBook.instaner.getDefaultUser());

		plugin.openUserInfo(new String[] { path, "010001", "010002" });
		idle();
		// openUserInfo only starts an Intent, which Robolectric records without launching, so the
		// detail activity is built here from that recorded Intent.
		Intent intent = shadowOf(host).getNextStartedActivity();
		System.out.println("openUserInfo -> " + intent.getComponent().getShortClassName());
		ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class, intent).setup().get();
		TextView name = (TextView) info.findViewById(EUExUtil.getResIdID("plugin_contact_info_name"));
		// The detail screen fills in the name later, so this polls up to 500 times at 20 ms (about
		// 10 s) and drains the looper between tries rather than waiting forever.
		for (int i = 0; i < 500 && name.getText().length() == 0; i++) {
			Thread.sleep(20);
			idle();
		}
		System.out.println("  " + name.getText() + " | " + text(info, "plugin_contact_info_phone") + " | "
				+ text(info, "plugin_contact_info_email") + " | " + text(info, "plugin_contact_info_address")
				+ " | " + text(info, "plugin_contact_info_duty") + " | remark " + text(info, "plugin_contact_info_remark"));
		info.keyBack();
		idle();
		System.out.println("  back -> detail screen finishing: " + info.isFinishing());

		// close takes no arguments; the window's child count printed afterwards shows whether the
		// embedded view was removed.
		plugin.close(new String[0]);
		idle();
		System.out.println("close -> views in the page's window: " + host.getWindowLayout().getChildCount());
		System.out.println("toasts: " + ShadowToast.shownToastCount());
		System.out.println("page callbacks:");
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(EBrowserView.TAG);
		for (ShadowLog.LogItem item : logs) {
			System.out.println("  " + item.msg);
		}
		server.stop();
	}

	private static String text(ContactInfoActivity info, String id) {
		return ((TextView) info.findViewById(EUExUtil.getResIdID(id))).getText().toString();
	}

	/**
	 * Runs every task already queued on the main looper without moving its clock forward.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
