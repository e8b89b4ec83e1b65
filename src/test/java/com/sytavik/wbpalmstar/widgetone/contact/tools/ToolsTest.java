/*
 * Covers the small view and text tools. WPopupWindow shows one row per string, and
 * AddressBookPopup formats a number for its call row. WChinaToPY turns Chinese text into full
 * pinyin or initials and tells whether a string is letters only. SortComparator orders chat users
 * by the pinyin of their nicknames.
 */
package com.sytavik.wbpalmstar.widgetone.contact.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavik.wbpalmstar.widgetone.contact.ContactTestBase;
import com.sytavik.wbpalmstar.widgetone.contact.bean.ChatUserBean;
import com.sytavik.wbpalmstar.widgetone.contact.bean.OrganizeBean;
import com.sytavik.wbpalmstar.widgetone.contact.view.AddressBookPopup;
import com.sytavik.wbpalmstar.widgetone.contact.view.WPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;

/** The small tools: popups, pinyin and Chinese sorting. */
public class ToolsTest extends ContactTestBase {

	@Test
	public void popupsShowTheirRows() {
		// A null item listener is accepted; only the rows are checked.
		WPopupWindow popup = new WPopupWindow(host, Arrays.asList("全部", "部门"), (AdapterView.OnItemClickListener) null);
		ListView list = (ListView) popup.getContentView().findViewById(EUExUtil.getResIdID("w_listview"));
		assertEquals("部门", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
		String[] numbers = { "123", "1234567", "12345678901" };
		// After "+86  " the digits are split into groups of 3, 4 and 4 joined by two spaces; a
		// shorter number gives only the groups it fills, e.g. 1234567 gives 123 and 4567.
		String[] shown = { "呼叫  +86  123", "呼叫  +86  123  4567", "呼叫  +86  123  4567  8901" };
		for (int i = 0; i < numbers.length; i++) {
			OrganizeBean bean = new OrganizeBean();
			bean.setNumber(numbers[i]);
			AddressBookPopup book = new AddressBookPopup(host, bean, null, null);
			assertEquals(shown[i], ((TextView) book.getContentView().findViewById(
					EUExUtil.getResIdID("plugin_gartalix_contact_addr_popup_phone"))).getText().toString());
		}
	}

	@Test
	public void pinyinAndChineseOrder() {
		// Full spelling joins syllables with commas, and a run of Latin letters passes through as
		// its own part. Initials keep digits, and 吕 is spelled lv.
		assertEquals("zhang,san,a", WChinaToPY.converterToSpell("张三a"));
		assertEquals("l1", WChinaToPY.converterToFirstSpell("吕1"));
		assertEquals("lv", WChinaToPY.converterToSpell("吕"));
		// isInPY is true only for a non-empty string of letters; a digit, a Chinese character or
		// an empty string makes it false.
		assertTrue(WChinaToPY.isInPY("ZS"));
		assertFalse(WChinaToPY.isInPY("Z1") || WChinaToPY.isInPY("张") || WChinaToPY.isInPY(""));
		List<ChatUserBean> users = new ArrayList<ChatUserBean>();
		for (String name : new String[] { "张伟", "王芳", "李娜" }) {
			ChatUserBean user = new ChatUserBean();
			user.setNickname(name);
			users.add(user);
		}
		// Sorted by pinyin: li, wang, zhang.
		Collections.sort(users, new SortComparator());
		assertEquals("李娜王芳张伟", users.get(0).getNickname() + users.get(1).getNickname() + users.get(2).getNickname());
	}

}
