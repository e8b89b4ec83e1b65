/*
 * Checks the DataUtils singleton that holds the current selection: single users, users added
 * through an org, the default users and the limits on how many may be chosen. Ids are compared
 * after trimming, so " b " matches b. getSelectSize counts selected users, while getSize also
 * counts default users not already selected. getList turns default ids into chat users read from
 * the ContactDao cache, and isSelectOut shows a warning dialog when a count goes over the mode's
 * limit.
 */
package com.sytavik.wbpalmstar.widgetone.contact.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import com.sytavik.wbpalmstar.widgetone.contact.ContactTestBase;
import com.sytavik.wbpalmstar.widgetone.contact.bean.ChatUserBean;
import com.sytavik.wbpalmstar.widgetone.contact.bean.OrganizeBean;
import com.sytavik.wbpalmstar.widgetone.contact.bean.RankDepartmentBean;
import com.sytavik.wbpalmstar.widgetone.contact.dao.ContactDao;

import java.util.Arrays;
import java.util.LinkedList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;

/** The selection: users and orgs, the default users, and the selection limits. */
public class DataUtilsTest extends ContactTestBase {
	/**
	 * The shared instance; state left here would carry into later tests in this class.
	 */
	private final DataUtils data = DataUtils.getInstanner();

	private static OrganizeBean man(String id) {
		OrganizeBean bean = new OrganizeBean();
		bean.setUserId(id);
		bean.setUserName("n" + id);
		bean.setRankDepartment(new RankDepartmentBean());
		return bean;
	}

	@Test
	public void usersAndOrgsAreAddedOnceAndRemoved() {
		ChatUserBean a = new ChatUserBean();
		a.setUsername("a");
		data.addSelectData(a);
		// The same user added again, singly or in a list, is counted once.
		data.addSelectData(Arrays.asList(a));
		data.addSelectOrg("org", Arrays.asList(man("a"), man("b"), man("c")));
		// An org already selected is not added again, so d is ignored and the count stays 3: a, b
		// and c.
		data.addSelectOrg("org", Arrays.asList(man("d")));
		assertEquals(3, data.getSelectSize());
		assertTrue(data.isSelectOrg("org") && data.isSelect(" b "));
		data.deleteSelectData(man("b"));
		data.addDefaultUser(Arrays.asList(" c", "x"));
		// 3 = selected a and c plus the default x; the trimmed " c" coincides with the selected c.
		assertEquals(3, data.getSize());
		// Removing the org removes all its users, including a, which was also added on its own.
		data.deleteSelectOrg("org");
		assertEquals(0, data.getSelectSize());
		data.addSelectDataOrg(man("e"));
		data.addSelectOrg("o2", Arrays.asList(man("f")));
		// deleteSelectGroup drops only the org's mark and keeps its users, so e and f stay
		// selected.
		data.deleteSelectGroup("o2");
		assertFalse(data.isSelectOrg("o2"));
		assertEquals(2, data.getSelectSize());
		// clear also drops the default users, so getSize falls to 0.
		data.clear();
		assertEquals(0, data.getSize());
	}

	@Test
	public void getListReadsTheDefaultUsersFromTheCache() {
		ContactDao dao = new ContactDao(host);
		dao.addUser(man("01000002"));
		dao.addUser(man("01000001"));
		dao.addUser(man("01000003"));
		InitData.username = "1000001";
		// From these defaults only 01000002 is returned: 01000001 is the current user in prefixed
		// form, 01000003 is already selected, and 09 is not in the cache; 1000002 matches its
		// cached 01000002.
		data.addDefaultUser(Arrays.asList("01000001", "1000002", "01000003", "09"));
		ChatUserBean chosen = new ChatUserBean();
		chosen.setUsername("01000003");
		data.addSelectData(chosen);
		LinkedList<ChatUserBean> list = data.getList(host);
		assertEquals(1, list.size());
		assertEquals("n01000002", list.get(0).getNickname());
	}

	/**
	 * Returns null when within the limit; otherwise returns the dialog's message and closes the
	 * dialog with its negative button.
	 */
	private String limitMessage(int count) {
		if (!data.isSelectOut(host, count)) {
			return null;
		}
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		String msg = ((TextView) dialog.findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_dialog_message"))).getText().toString();
		dialog.findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_dialog_negative")).performClick();
		assertFalse(dialog.isShowing());
		return msg;
	}

	@Test
	public void selectionLimitsShowTheWarning() {
		data.addDefaultUser("x");
		InitData.type = 0;
		InitData.maxSelectCount = 0;
		// With maxSelectCount 0 the limit is 200, the number the message names: 199 passes and 200
		// warns.
		assertNull(limitMessage(199));
		assertEquals("您选择的人员超出200，企信目前不支持200以上人员的会话，请重新选择", limitMessage(200));
		// A positive maxSelectCount replaces 200: 2 passes and 3 warns.
		InitData.maxSelectCount = 3;
		assertNull(limitMessage(2));
		assertTrue(limitMessage(3).startsWith("您选择的人员超出3，"));
		InitData.type = 2;
		// Type 2 allows a single person and type 1 sets no limit even at 500.
		assertNull(limitMessage(1));
		assertEquals("您选择的模式只能选择一个", limitMessage(2));
		InitData.type = 1;
		assertNull(limitMessage(500));
	}
}
