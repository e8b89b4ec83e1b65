/*
 * Calls EUExAddressBook the way a host page would and checks the effects, running idle because the
 * plug-in posts most of its work. open takes path, user name, an options JSON with type, and a
 * JSON list of default users. Types 0 and 2 start MainActivity, while type 1 embeds it in the
 * host's window layout at the given size. close and MainActivity.finishActivity both take the
 * screen away, and bad input only produces toasts. setDefaultSelectUser and openUserInfo are
 * checked for how they change the default users and what they start.
 */
package com.sytavik.wbpalmstar.widgetone.contact.uex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sytavik.wbpalmstar.widgetone.contact.ContactTestBase;
import com.sytavik.wbpalmstar.widgetone.contact.activity.ContactInfoActivity;
import com.sytavik.wbpalmstar.widgetone.contact.activity.MainActivity;
import com.sytavik.wbpalmstar.widgetone.contact.parse.InitData;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;

/** The plug-in as the host calls it: open, setDefaultSelectUser, openUserInfo, close. */
public class EUExAddressBookTest extends ContactTestBase {

	@Test
	public void openType0StartsMainFullScreenAndRegistersDefaultUsers() {
		// Default ids are normalised: 1000002 becomes 01000002, while 01000003 is kept as given.
		plugin.open(new String[] { path, "010001", "{\"type\":0,\"isAddUser\":true}",
				"[{\"userId\":\"1000002\"},{\"userId\":\"01000003\"}]" });
		idle();
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("flag", false));
		assertEquals(path, InitData.path);
		assertEquals(Arrays.asList("01000002", "01000003"), EUExAddressBook.instaner.getDefaultUser());
	}

	@Test
	public void openType1EmbedsMainAndCloseRemovesItOnce() {
		// a second open replaces the first screen in the page
		for (String size : new String[] { "{\"x\":0,\"y\":0,\"width\":480,\"height\":700}",
				"{\"x\":10,\"y\":20.7,\"width\":300,\"height\":400}" }) {
			plugin.open(new String[] { path, "010001", "{\"type\":1,\"size\":" + size + "}", "[]" });
			idle();
		}
		RelativeLayout window = host.getWindowLayout();
		// Two children: one belonging to the host and one embedded screen, because the second open
		// replaced the first.
		assertEquals(2, window.getChildCount());
		View embedded = window.getChildAt(1);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) embedded.getLayoutParams();
		assertEquals(Arrays.asList(10, 20, 300, 400), Arrays.asList(lp.leftMargin, lp.topMargin, lp.width, lp.height));
		// Embedding starts no activity.
		assertNull(shadowOf(host).getNextStartedActivity());
		View mainList = embedded.findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_main_list"));
		assertNotNull(mainList);

		// Adds a default user so that the later close can be seen to clear it.
		EUExAddressBook.instaner.addDefaultUser("x");
		// the detail screen's chat button closes the embedded screen as close() does, not the host
		MainActivity.finishActivity();
		idle();
		assertEquals(1, window.getChildCount());
		// Removing the view also destroys the embedded activity.
		assertTrue(((MainActivity) mainList.getContext()).isDestroyed());
		// After finishActivity, close removes nothing more and does not finish the host; it clears
		// the default users and sends cbClosePlugin exactly once.
		plugin.close(new String[0]);
		idle();
		assertFalse(host.isFinishing());
		assertEquals(1, window.getChildCount());
		assertEquals(0, EUExAddressBook.instaner.getDefaultUserCount());
		assertEquals(Arrays.asList("javascript: if(uexAddressBook.cbClosePlugin){uexAddressBook.cbClosePlugin();}"), callbacks());
	}

	@Test
	public void closeType0FinishesMain() {
		// Type 2 starts MainActivity like type 0; close then finishes it without any JavaScript
		// callback.
		plugin.open(new String[] { path, "010001", "{\"type\":2}", "[]" });
		idle();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
		plugin.close(new String[0]);
		idle();
		assertTrue(main.isFinishing());
		assertTrue(callbacks().isEmpty());
	}

	@Test
	public void wrongInputOnlyToasts() {
		// Only three arguments: the first message is toasted at once, without idle.
		plugin.open(new String[] { path, "010001", "{}" });
		assertEquals("参数错误！", lastToast());
		// Options that are not JSON give the second message, after idle.
		plugin.open(new String[] { path, "010001", "not json", "[]" });
		idle();
		assertEquals("参数出错！", lastToast());
		// type 1 needs its size
		plugin.open(new String[] { path, "010001", "{\"type\":1,\"isAddUser\":true}", "[{\"userId\":\"7\"}]" });
		idle();
		assertEquals("参数出错！", lastToast());
		// The failed type 1 open registered none of its default users.
		assertEquals(0, EUExAddressBook.instaner.getDefaultUserCount());
		plugin.setDefaultSelectUser(new String[0]);
		plugin.openUserInfo(new String[] { path, "010001" });
		// Five toasts: the three opens above, setDefaultSelectUser with no argument, and
		// openUserInfo with only two arguments; nothing was embedded or started.
		assertEquals(5, ShadowToast.shownToastCount());
		assertEquals(1, host.getWindowLayout().getChildCount());
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void setDefaultSelectUserJoinsTheDefaults() {
		// The second call adds only ids not yet present, and the order of first addition is kept.
		plugin.setDefaultSelectUser(new String[] { "[{\"userId\":\"1000002\"},{\"userId\":\"010003\"}]" });
		plugin.setDefaultSelectUser(new String[] { "[{\"userId\":\"1000002\"}]" });
		idle();
		assertEquals(Arrays.asList("01000002", "010003"), EUExAddressBook.instaner.getDefaultUser());
	}

	@Test
	public void openUserInfoStartsTheDetailScreen() {
		// The three arguments become the path, username and userId extras of the detail screen.
		plugin.openUserInfo(new String[] { path, "010001", "010002" });
		idle();
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(ContactInfoActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(Arrays.asList(path, "010001", "010002"), Arrays.asList(started.getStringExtra("path"),
				started.getStringExtra("username"), started.getStringExtra("userId")));
	}
}
