/*
 * Tests the group list screen. With the server down, it shows the cached groups or a prompt when
 * there are none. When the server answers, its list replaces the cache, dropping groups it no
 * longer has and updating the others. The tests also cover fetching groups past the first page, a
 * tap sending the open-chat broadcast, and the delete broadcast removing one group or closing the
 * screen.
 */
package com.sytavik.wbpalmstar.widgetone.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sytavik.wbpalmstar.widgetone.contact.ContactTestBase;
import com.sytavik.wbpalmstar.widgetone.contact.bean.ChatGroupBean;
import com.sytavik.wbpalmstar.widgetone.contact.dao.ChatGroupDao;
import com.sytavik.wbpalmstar.widgetone.contact.http.HttpUtils;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;

/** The group list: the cache first, then /qx/getContact of the contact server replacement. */
public class ChatGroupActivityTest extends ContactTestBase {
	private ChatGroupActivity screen;
	private ListView list;

	private void open() {
		screen = Robolectric.buildActivity(ChatGroupActivity.class).setup().get();
		// The list is found by resource name through EUExUtil, as the plug-in's layouts use no R
		// ids.
		list = (ListView) screen.findViewById(EUExUtil.getResIdID("plugin_contact_group"));
	}

	private ChatGroupBean group(String id, String name) {
		ChatGroupBean bean = new ChatGroupBean();
		bean.setGroupId(id);
		bean.setGroupName(name);
		return bean;
	}

	/**
	 * Waits for both the count and the first name, because the cached list shows first and the
	 * server's answer replaces it later.
	 */
	private void awaitGroups(final String firstName, final int count) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == count
						&& firstName.equals(((ChatGroupBean) list.getAdapter().getItem(0)).getGroupName());
			}
		});
	}

	@Test
	public void withoutTheServerTheCacheOrThePromptShows() throws Exception {
		// With the server gone only the cache can fill the list: empty, it shows the prompt and
		// hides the list; with two groups cached, a new screen shows both.
		server.stop();
		open();
		View prompt = screen.findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_group_prompt"));
		assertEquals(View.VISIBLE, prompt.getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		ChatGroupDao dao = new ChatGroupDao(host);
		dao.addChatGroup(group("1450000000009", "已解散"));
		dao.addChatGroup(group("1450000000001", "旧名"));
		open();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	@Test
	public void theServersAnswerDropsStaleGroupsAndUpdatesTheOthers() throws Exception {
		ChatGroupDao dao = new ChatGroupDao(host);
		dao.addChatGroup(group("1450000000009", "已解散"));
		dao.addChatGroup(group("1450000000001", "旧名"));
		open();
		// The server knows only 1450000000001: group 9 is dropped, and group 1 is renamed and gets
		// its creator 10001 in the cache.
		awaitGroups("研发中心", 1);
		List<ChatGroupBean> cached = dao.getGroupChatList();
		assertEquals(1, cached.size());
		assertEquals("研发中心", cached.get(0).getGroupName());
		assertEquals("10001", cached.get(0).getCreateUserId());
	}

	@Test
	public void groupsBeyondTheFirstPageAreFetchedAndKept() throws Exception {
		// Saves 200 more groups on the server, from "145000000102" for i = 2 to "14500000010201"
		// for i = 201; with the server's own group that makes 201.
		for (int i = 2; i <= 201; i++) {
			HttpUtils.sendHttpRequestByPost(path + "/qx/saveToContact", "{\"userId\":\"010001\",\"groupId\":\"14500000010" + i
					+ "\",\"groupName\":\"群" + i + "\",\"createUserId\":\"10001\"}", host);
		}
		ChatGroupDao dao = new ChatGroupDao(host);
		// 群201 is already cached, and the final count of 201 shows it is updated, not added a
		// second time.
		dao.addChatGroup(group("14500000010201", "群201"));
		open();
		awaitGroups("群201", 201);
		assertEquals(201, dao.getGroupChatList().size());
	}

	@Test
	public void tapOpensTheChatAndDeleteBroadcastsRemoveOrClose() throws Exception {
		open();
		awaitGroups("研发中心", 1);
		// A tap sends the open-chat broadcast carrying the group's id.
		list.performItemClick(list, 0, 0);
		Intent sent = shadowOf(host.getApplication()).getBroadcastIntents().get(0);
		assertEquals("com.contact.gartalix.open.chat", sent.getAction());
		assertEquals("1450000000001", sent.getStringExtra("groupId"));

		screen.sendBroadcast(new Intent("com.contact.gartalix.add.user.deletegroup").putExtra("groupId", "1450000000001"));
		// Delivers the broadcast on the main looper before checking.
		idle();
		// A delete for a listed group toasts its name with " 不存在" and removes it from both the
		// list and the cache.
		assertEquals("研发中心 不存在", lastToast());
		assertEquals(0, list.getAdapter().getCount());
		assertTrue(new ChatGroupDao(host).getGroupChatList().isEmpty());

		// A delete with flag true closes the whole screen.
		screen.sendBroadcast(new Intent("com.contact.gartalix.add.user.deletegroup").putExtra("flag", true));
		idle();
		assertTrue(screen.isFinishing());
	}
}
