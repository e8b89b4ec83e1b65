/*
 * Covers MainActivity's list of frequent contacts, the group entry, the route into the detail
 * screen and the reload after it, plus the extras a chat picker puts into the start intent. open
 * builds the activity and keeps its main ListView in list. addFrequent seeds the cache for the
 * current user, so the list shows rows without any server call. The detail screens are built from
 * the intents MainActivity itself starts, or with explicit extras, and changes made there are
 * expected to show in the list.
 */
package com.sytavik.wbpalmstar.widgetone.contact.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.sytavik.wbpalmstar.widgetone.contact.ContactTestBase;
import com.sytavik.wbpalmstar.widgetone.contact.bean.OrganizeBean;
import com.sytavik.wbpalmstar.widgetone.contact.dao.ContactDao;
import com.sytavik.wbpalmstar.widgetone.contact.parse.InitData;
import com.sytavik.wbpalmstar.widgetone.contact.uex.EUExAddressBook;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.tools.AppPickUtils;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.tools.AppUtils;

/** The main screen: frequent contacts, the group entry and refresh. */
public class MainActivityTest extends ContactTestBase {
	private MainActivity main;
	private ListView list;

	/**
	 * The intent decides how MainActivity initialises; the tests pass flag true, as plugin.open
	 * does for type 0.
	 */
	private void open(Intent intent) {
		main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		list = (ListView) main.findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_main_list"));
	}

	/**
	 * Rows are written for the current InitData.username, so a user switch would hide them.
	 */
	private void addFrequent(String id, String name, String remark) {
		OrganizeBean bean = new OrganizeBean();
		bean.setUserId(id);
		bean.setUserName(name);
		ContactDao dao = new ContactDao(host);
		dao.addFrequentContacts(bean);
		dao.addRemark(id, remark);
	}

	@Test
	public void frequentContactsOpenTheirDetailAndTheEntryOpensTheGroups() throws Exception {
		addFrequent("010002", "王芳", "王工");
		open(new Intent().putExtra("flag", true));
		// One row per frequent contact, showing its remark rather than its name.
		assertEquals(1, list.getAdapter().getCount());
		TextView remark = (TextView) list.getAdapter().getView(0, null, list)
				.findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_item_remark"));
		assertEquals("王工", remark.getText().toString());

		main.findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_main_group")).performClick();
		assertEquals(ChatGroupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The intent started by the item click is fed into a real detail screen, which proves it
		// carries enough extras to load the user.
		list.performItemClick(list, 0, 0);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(ContactInfoActivity.class.getName(), detail.getComponent().getClassName());
		final ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class, detail).setup().get();
		await(new Callable<Boolean>() {
			public Boolean call() {
				// Only the part after the company prefix is compared.
				return "研发中心".equals(((TextView) info.findViewById(EUExUtil.getResIdID("plugin_contact_info_address")))
						.getText().toString().replace("示例公司-", ""));
			}
		});
	}

	@Test
	public void detailChangesShowOnRefresh() throws Exception {
		InitData.type = 1;
		open(new Intent().putExtra("flag", true));
		// Nothing is seeded, so the list starts empty.
		assertEquals(0, list.getAdapter().getCount());
		final ContactInfoActivity info = Robolectric.buildActivity(ContactInfoActivity.class,
				new Intent().putExtra("path", path).putExtra("username", "010001").putExtra("userId", "010003")).setup().get();
		final ContactDao dao = new ContactDao(host);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return dao.getUserInfo("010003") != null;
			}
		});
		// Star and remark are changed on the detail screen; keyBack posts the remark, and the list
		// gains the row at once.
		info.findViewById(EUExUtil.getResIdID("plugin_contact_info_linkman")).performClick();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return dao.isFrequentExist("010003");
			}
		});
		((TextView) info.findViewById(EUExUtil.getResIdID("plugin_contact_info_remark"))).setText("财务-李娜");
		info.keyBack();
		assertEquals(1, list.getAdapter().getCount());
		// The remark reaches the list row only after the post succeeds, hence the polling.
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "财务-李娜".equals(((TextView) list.getAdapter().getView(0, null, list)
						.findViewById(EUExUtil.getResIdID("plugin_gartalix_contact_item_remark"))).getText().toString());
			}
		});
	}

	@Test
	public void theChatPartsPickerExtrasSetInitData() {
		// Stores url and user where the picker's intent setup reads them, then fills the intent as
		// the chat part does.
		AppUtils.setURL(host, path);
		AppUtils.setUser(host, "010001");
		Intent intent = new Intent();
		AppPickUtils.setAddIntent(intent, host, null, "1000002", "false");
		// the chat part opens the picker where the host has not created the plug-in
		EUExAddressBook.instaner = null;
		// MainActivity must create the plug-in instance itself and copy path, user and limits from
		// the extras into InitData.
		open(intent);
		assertEquals(path, InitData.path);
		assertEquals("010001", InitData.username);
		assertEquals(200, InitData.maxSelectCount);
		// The default id 1000002 is registered as 01000002, the same form plugin.open produces.
		assertEquals(Arrays.asList("01000002"), EUExAddressBook.instaner.getDefaultUser());
	}
}
