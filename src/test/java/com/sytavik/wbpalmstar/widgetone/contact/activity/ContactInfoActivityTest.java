/*
 * Drives ContactInfoActivity under Robolectric against the contact server at path, inherited from
 * ContactTestBase together with host, server, await, idle, lastToast and callbacks. open builds
 * the screen from an intent carrying path, the current InitData.username and a userId, and keeps
 * it in screen so that view, text and drawable read from the latest screen. The user detail
 * arrives asynchronously, so every test waits for a known value with awaitText, awaitToast or
 * await before asserting on it. The tests also check the local ContactDao cache and ask the server
 * directly through HttpUtils, so each one sees a change in the view, in the cache and on the
 * server.
 */
package com.sytavik.wbpalmstar.widgetone.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytavik.wbpalmstar.widgetone.contact.ContactTestBase;
import com.sytavik.wbpalmstar.widgetone.contact.bean.OrganizeBean;
import com.sytavik.wbpalmstar.widgetone.contact.bean.RankDepartmentBean;
import com.sytavik.wbpalmstar.widgetone.contact.dao.ContactDao;
import com.sytavik.wbpalmstar.widgetone.contact.http.HttpUtils;
import com.sytavik.wbpalmstar.widgetone.contact.parse.InitData;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;

/** The contact detail screen against the contact server replacement. */
public class ContactInfoActivityTest extends ContactTestBase {
	/**
	 * The most recently opened screen; calling open again makes every helper below read the new
	 * screen.
	 */
	private ContactInfoActivity screen;

	/**
	 * username is taken from InitData.username at call time, so a test that changes it before open
	 * acts as that user. setup() runs the lifecycle through resume, which starts loading the
	 * detail.
	 */
	private ContactInfoActivity open(String userId) {
		Intent intent = new Intent(host, ContactInfoActivity.class).putExtra("path", path)
				.putExtra("username", InitData.username).putExtra("userId", userId);
		screen = Robolectric.buildActivity(ContactInfoActivity.class, intent).setup().get();
		return screen;
	}

	/**
	 * Looks views up by resource name through EUExUtil rather than through R constants.
	 */
	private View view(String id) {
		return screen.findViewById(EUExUtil.getResIdID(id));
	}

	private String text(String id) {
		return ((TextView) view(id)).getText().toString();
	}

	/**
	 * Returns the resource id the ImageView's drawable was created from, so comparing it with
	 * EUExUtil.getResDrawableID shows which icon is displayed.
	 */
	private int drawable(String id) {
		return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Polls until the view shows the expected text, because the server answer fills the views
	 * after setup has already returned.
	 */
	private void awaitText(final String id, final String expected) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(text(id));
			}
		});
	}

	/**
	 * Same polling as awaitText, but against the most recent toast.
	 */
	private void awaitToast(final String expected) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return expected.equals(lastToast());
			}
		});
	}

	@Test
	public void detailShowsTheServerAnswerAndCachesIt() throws Exception {
		open("010002");
		// Waiting for the name alone is enough, because the other fields below come from the same
		// answer and are read without waiting. Note the two spaces after +86 in the masked phone.
		awaitText("plugin_contact_info_name", "王芳");
		assertEquals("10002", text("plugin_contact_info_workNum"));
		assertEquals("+86  138****0002", text("plugin_contact_info_phone"));
		assertEquals("***@example.com", text("plugin_contact_info_email"));
		assertEquals("rtx10002", text("plugin_contact_info_rtx"));
		assertEquals("示例公司-研发中心", text("plugin_contact_info_address"));
		assertEquals("工程师", text("plugin_contact_info_duty"));
		assertEquals(EUExUtil.getResDrawableID("plugin_gartalix_contact_sex_nv"), drawable("plugin_contact_info_sex"));
		// the server holds 010002 as a frequent contact of 010001
		assertEquals(EUExUtil.getResDrawableID("plugin_contact_open_linkman"), drawable("plugin_contact_info_linkman"));
		assertEquals(View.VISIBLE, view("plugin_gartalix_contact_info_chat").getVisibility());
		// The header image loads separately from the text, so this waits until the default avatar
		// has been replaced.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return drawable("plugin_contact_header_image") != EUExUtil.getResDrawableID("plugin_gartalix_contact_image_default");
			}
		});
		// The fetched detail is cached, rank department included, and the server's frequent flag
		// is copied into the local frequent table.
		OrganizeBean cached = new ContactDao(screen).getUserInfo("010002");
		assertEquals("王芳", cached.getUserName());
		assertEquals("研发中心", cached.getRankDepartment().getZZ_JG2T());
		assertTrue(new ContactDao(screen).isFrequentExist("010002"));
	}

	@Test
	public void cachedUserShowsAtOnceWithoutTheServer() throws Exception {
		// Seeds the cache for 010003 and then stops the server, so only the cache can fill the
		// screen.
		OrganizeBean bean = new OrganizeBean();
		bean.setUserId("010003");
		bean.setUserName("旧名");
		bean.setNumber("13900000000");
		bean.setRankDepartment(new RankDepartmentBean());
		bean.setCompany("公司");
		new ContactDao(host).addUser(bean);
		server.stop();
		open("010003");
		// Asserted without waiting: the cached bean is shown during setup, before the failed
		// request returns.
		assertEquals("旧名", text("plugin_contact_info_name"));
		assertEquals("该用户未公开手机号码", text("plugin_contact_info_phone"));
		// The failed request only toasts; the next line shows that the cached name is not cleared.
		awaitToast("网络连接失败，请稍后重试");
		assertEquals("旧名", text("plugin_contact_info_name"));
	}

	@Test
	public void unknownUserToastsAndHiddenNumberOpensNothing() throws Exception {
		// The server's refusal for an unknown id is toasted with the id appended.
		open("099999");
		awaitToast("用户不存在: 099999");
		// no row, the star or the remark throws, and Back leaves
		for (String id : new String[] { "plugin_contact_info_linkman", "plugin_contact_info_phone", "plugin_contact_info_email" }) {
			view(id).performClick();
		}
		((TextView) view("plugin_contact_info_remark")).setText("某人");
		// A touch with changed remark text starts the remark path even though no user was loaded.
		touch();
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(screen.isFinishing());
		// 010005 has a hidden number. No popup appears even after the earlier clicks, so neither
		// phone click in this test opened one.
		open("010005");
		awaitText("plugin_contact_info_phone", "该用户未公开手机号码");
		view("plugin_contact_info_phone").performClick();
		assertNull(shadowOf(host.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void ownProfileHidesTheChatButton() throws Exception {
		open("010001");
		awaitText("plugin_contact_info_name", "张伟");
		// Opening one's own id, the same as InitData.username, hides the chat button.
		assertEquals(View.GONE, view("plugin_gartalix_contact_info_chat").getVisibility());
		assertEquals(EUExUtil.getResDrawableID("plugin_gartalix_contact_sex_nan"), drawable("plugin_contact_info_sex"));
	}

	@Test
	public void remarkIsPostedOncePerChangeAndCached() throws Exception {
		open("010002");
		awaitText("plugin_contact_info_name", "王芳");
		((TextView) view("plugin_contact_info_remark")).setText("小王");
		// Back with a changed remark posts it, and the screen finishes once the success toast has
		// shown.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		awaitToast("备注名修改成功");
		assertTrue(screen.isFinishing());
		assertEquals("小王", new ContactDao(host).getRemark("010002"));
		// Reads the detail straight from the server to prove the remark was stored there and not
		// only in the cache.
		String detail = HttpUtils.sendHttpRequestByPost(path + "/contact/getUserDetail",
				"{\"userId\":\"010001\",\"linkmanId\":\"010002\"}", host);
		assertTrue(detail, detail.contains("\"remark\":\"小王\""));
		// a touch with the same text posts nothing; the next change is posted after it (one
		// request at a time), so once it is stored its toast is the only new one
		int toasts = ShadowToast.shownToastCount();
		touch();
		((TextView) view("plugin_contact_info_remark")).setText("小李");
		touch();
		final ContactDao dao = new ContactDao(host);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "小李".equals(dao.getRemark("010002"));
			}
		});
		assertEquals(toasts + 1, ShadowToast.shownToastCount());
	}

	/**
	 * Sends a bare ACTION_DOWN at (1,1); the screen's touch handling is what posts a changed
	 * remark.
	 */
	private void touch() {
		screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	@Test
	public void refusedRemarkToastsTheServerMessage() throws Exception {
		// The screen then posts the remark as user 099999, which the server refuses with its own
		// message.
		InitData.username = "099999";
		open("010002");
		awaitText("plugin_contact_info_name", "王芳");
		((TextView) view("plugin_contact_info_remark")).setText("小王");
		touch();
		awaitToast("用户不存在");
		// On refusal nothing is cached; getRemark gives "" when there is no row.
		assertEquals("", new ContactDao(host).getRemark("010002"));
	}

	@Test
	public void starTogglesTheFrequentContactHereAndOnTheServer() throws Exception {
		open("010003");
		awaitText("plugin_contact_info_name", "李娜");
		// 010003 starts as not frequent, so the first click adds it, locally and on the server.
		view("plugin_contact_info_linkman").performClick();
		final ContactDao dao = new ContactDao(host);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return dao.isFrequentExist("010003");
			}
		});
		assertEquals(EUExUtil.getResDrawableID("plugin_contact_open_linkman"), drawable("plugin_contact_info_linkman"));
		assertTrue(HttpUtils.sendHttpRequestByPost(path + "/contact/getUserDetail",
				"{\"userId\":\"010001\",\"linkmanId\":\"010003\"}", host).contains("\"frequentLinkman\":true"));
		// the state holds when the screen opens again
		open("010003");
		// Checked before waiting for the server: on reopening, the star state comes from the local
		// frequent table.
		assertEquals(EUExUtil.getResDrawableID("plugin_contact_open_linkman"), drawable("plugin_contact_info_linkman"));
		awaitText("plugin_contact_info_name", "李娜");
		// The second click removes the contact and sets the closed-star icon.
		view("plugin_contact_info_linkman").performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return !dao.isFrequentExist("010003");
			}
		});
		assertEquals(EUExUtil.getResDrawableID("plugin_contact_close_linkman"), drawable("plugin_contact_info_linkman"));
	}

	@Test
	public void phonePopupCallsOrSavesAndEmailOpensMail() throws Exception {
		open("010002");
		awaitText("plugin_contact_info_name", "王芳");
		view("plugin_contact_info_phone").performClick();
		PopupWindow popup = shadowOf(host.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		TextView call = (TextView) popup.getContentView().findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_addr_popup_phone"));
		// The popup groups the number as +86, then 3, 4 and 4 digits separated by two spaces,
		// while the tel: URI below carries the bare digits.
		assertEquals("呼叫  +86  138  0001  0002", call.getText().toString());
		call.performClick();
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, intent.getAction());
		assertEquals("tel:13800010002", intent.getDataString());
		// Starting the call also dismisses the popup.
		assertFalse(popup.isShowing());
		view("plugin_contact_info_phone").performClick();
		popup = shadowOf(host.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_save_addr")).performClick();
		// Saving adds the contact as one batch of four operations against the contacts provider
		// authority.
		assertEquals(4, shadowOf(host.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).size());
		view("plugin_contact_info_phone").performClick();
		popup = shadowOf(host.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_addr_cancel")).performClick();
		assertFalse(popup.isShowing());
		view("plugin_contact_info_email").performClick();
		intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, intent.getAction());
		// The email row opens a mailto: compose intent for the full address, not the masked one
		// shown.
		assertEquals("mailto:user10002@example.com", intent.getDataString());
	}

	@Test
	public void chatButtonBroadcastsOrCallsBackAndCloses() throws Exception {
		plugin.onCallBack();
		// Tries InitData.isChatBack 0, 1 and 2; every mode finishes the screen after idle runs its
		// posted work.
		for (int mode = 0; mode < 3; mode++) {
			InitData.isChatBack = mode;
			open("010002");
			awaitText("plugin_contact_info_name", "王芳");
			view("plugin_gartalix_contact_info_chat").performClick();
			idle();
			assertTrue(screen.isFinishing());
		}
		// The three modes together give two broadcasts and two JavaScript callbacks, so some mode
		// does both; the broadcast carries the chosen user as JSON in data.
		List<Intent> sent = shadowOf(host.getApplication()).getBroadcastIntents();
		assertEquals(2, sent.size());
		assertEquals("com.contact.gartalix.create.chat", sent.get(0).getAction());
		assertTrue(sent.get(0).getStringExtra("data").contains("\"username\":\"010002\""));
		List<String> callbacks = callbacks();
		assertEquals(2, callbacks.size());
		assertTrue(callbacks.get(0), callbacks.get(0).startsWith("javascript: if(uexAddressBook.cbChatDataBack){uexAddressBook.cbChatDataBack('0','[{"));
	}
}
