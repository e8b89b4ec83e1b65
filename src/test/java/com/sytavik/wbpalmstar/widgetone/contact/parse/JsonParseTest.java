/*
 * Feeds server answers to JsonParse and checks the beans it builds. Selection marks come from the
 * plug-in's DataUtils instance and the current InitData.username, and remarks are taken from the
 * answer. A non-zero status makes the list parsers toast msg and return an empty list, and
 * getStatus falls back to -10000 when no status can be read. The search parsers split each
 * matching field into before, match and after, so a view can highlight the part that matched,
 * whether it matched by characters, by full pinyin or by initials.
 */
package com.sytavik.wbpalmstar.widgetone.contact.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sytavik.wbpalmstar.widgetone.contact.ContactTestBase;
import com.sytavik.wbpalmstar.widgetone.contact.bean.ChatUserBean;
import com.sytavik.wbpalmstar.widgetone.contact.bean.KeyWordBean;
import com.sytavik.wbpalmstar.widgetone.contact.bean.OrganizeBean;
import com.sytavik.wbpalmstar.widgetone.contact.uex.EUExAddressBook;

import java.util.List;

import org.junit.Test;

/** The answers' parsers, with the selection and the default users marked from the plug-in's DataUtils. */
public class JsonParseTest extends ContactTestBase {

	/**
	 * Joins a KeyWordBean's before, match and after parts with |, so "a|bc|d" means bc matched
	 * inside abcd.
	 */
	private static String words(KeyWordBean k) {
		return k.getStartSearch() + "|" + k.getSearchContext() + "|" + k.getEndSearch();
	}

	@Test
	public void linkmenAndOrgStructureMarkSelectionDefaultsAndRemarks() {
		ChatUserBean chosen = new ChatUserBean();
		chosen.setUsername("02");
		EUExAddressBook.instaner.addSelectData(chosen);
		EUExAddressBook.instaner.addDefaultUser("03");
		InitData.username = "01";
		List<OrganizeBean> men = JsonParse.parseLinkmanList(host,
				"{\"status\":0,\"data\":[{\"PERNR\":\"01\"},{\"PERNR\":\"02\"},{\"PERNR\":\"03\",\"remark\":\"r\"}]}");
		// 01 is the current user and 02 is selected, so both are marked; the default user 03 is
		// not marked selected but is available and keeps its remark.
		assertTrue(men.get(0).isSelect && men.get(1).isSelect && !men.get(2).isSelect);
		assertTrue(men.get(2).isAvailable && "r".equals(men.get(2).getRemark()));
		// A non-zero status toasts msg and yields an empty list.
		assertTrue(JsonParse.parseLinkmanList(host, "{\"status\":3,\"msg\":\"无权限\"}").isEmpty());
		assertEquals("无权限", lastToast());

		// Registers org o2 as selected so that the parsed o2 below comes back marked.
		EUExAddressBook.instaner.addSelectOrg("o2", new java.util.ArrayList<OrganizeBean>());
		List<OrganizeBean> all = JsonParse.parseData(host, "{\"status\":0,\"orgs\":[{\"orgId\":\"o1\"}],"
				+ "\"data\":[{\"orgId\":\"o2\"}],\"users\":[{\"PERNR\":\"04\"},{\"PERNR\":\"04\"}],"
				+ "\"remark\":\"outer\",\"remarks\":[{\"linkmanId\":\"04\",\"remark\":\"备注\"},{\"linkmanId\":\"o1\",\"remark\":\"x\"}]}");
		// Users come first: entries 0 and 1 are both 04 rows, the first taking its remark from
		// remarks and the second the top-level remark. Entry 2 is o1 from orgs, entry 3 is o2 from
		// data.
		assertEquals(4, all.size());
		assertEquals("备注", all.get(0).getRemark());
		assertEquals("outer", all.get(1).getRemark());
		assertEquals("o1", all.get(2).getOrgId());
		// The remarks list is not applied to orgs, so o1 keeps a null remark even though a remark
		// names its id.
		assertTrue(all.get(3).isSelect && !all.get(2).isSelect && all.get(2).getRemark() == null);
	}

	@Test
	public void usersDetailGroupsAndStatus() {
		List<ChatUserBean> users = JsonParse.parseAllUser(host,
				"{\"status\":0,\"data\":[{\"PERNR\":\"1\",\"NACHN\":\"甲\"}],\"users\":[{\"PERNR\":\"2\"},{\"PERNR\":\"3\"}]}");
		// When data is present, parseAllUser reads it and ignores users; the next line shows that
		// users is read only without data.
		assertEquals(1, users.size());
		assertEquals("甲", users.get(0).getNickname());
		assertEquals(2, JsonParse.parseAllUser(host, "{\"status\":0,\"users\":[{\"PERNR\":\"2\"},{\"PERNR\":\"3\"}]}").size());
		assertTrue(JsonParse.parseAllUsers(host, "{\"status\":0,\"data\":[{\"PERNR\":\"2\"}]}").get(0).isSelect);

		OrganizeBean man = JsonParse.getUserInfo(host, "{\"status\":0,\"frequentLinkman\":true,\"userDetail\":"
				+ "{\"PERNR\":\"5\",\"ZZ_EMAIL\":\"[object Object]\",\"ZZ_JG3T\":\"三级\"}}");
		assertEquals("", man.getZZ_EMAIL());
		assertEquals(1, man.getNumberStatus());
		assertTrue(man.frequentLinkman);
		// The rank department's toString is JSON that parseDepartment reads back.
		assertEquals("三级", JsonParse.parseDepartment(man.getRankDepartment().toString()).getZZ_JG3T());

		assertEquals("内层", JsonParse.parseGroup(host,
				"{\"status\":0,\"data\":[{\"groupId\":\"g\",\"group\":{\"groupName\":\"内层\"}}]}").get(0).getGroupName());
		// Both a missing status and text that is not JSON give -10000.
		assertEquals(-10000, JsonParse.getStatus("{}"));
		assertEquals(-10000, JsonParse.getStatus("oops"));
		assertFalse(JsonParse.parseLinkman(host, "{\"status\":1,\"msg\":\"失败\"}"));
		assertTrue(JsonParse.parseLinkman(host, "{\"status\":0}"));
	}

	@Test
	public void searchResultsSplitAroundTheKeyword() {
		String answer = "{\"status\":0,\"data\":[{\"userId\":\"9\",\"userName\":\"张三\",\"INITS\":\"zs\",\"VORNA\":\"zhangsan\","
				+ "\"ORGTX\":\"研发中心\",\"STLTX\":\"工程师\"}],\"remark\":[{\"linkmanId\":\"9\",\"remark\":\"老张\"}]}";
		// ZHANGS matches the full pinyin of the name, so the whole name is the match; the org
		// field does not match and stays wholly in the before part.
		OrganizeBean man = JsonParse.getSearchManList(host, answer, "ZHANGS").get(0);
		assertEquals("|张三|", words(man.getKeyWord().get("张三")));
		assertEquals("研发中心||", words(man.getKeyWord().get("研发中心")));
		assertEquals("老张", man.getRemark());
		man = JsonParse.getSearchManList(host, answer, "YF").get(0);
		// YF matches the initials of the first two characters, so the rest of the field becomes
		// the after part.
		assertEquals("|研发|中心", words(man.getKeyWord().get("研发中心")));
		// A remark match is stored under the key remark. A single initial matches only the first
		// character of the field.
		assertEquals("|老|张", words(JsonParse.getSearchManList(host, answer, "L").get(0).getKeyWord().get("remark")));
		assertEquals("|张|三", words(JsonParse.getSearchManList(host, answer, "Z").get(0).getKeyWord().get("张三")));
		// A Chinese keyword matches literally, even in the middle of the field.
		assertEquals("工|程|师", words(JsonParse.getSearchManList(host, answer, "程").get(0).getKeyWord().get("工程师")));
		// an answer without remarks
		assertEquals("9", JsonParse.getSearchManList(host, answer.substring(0, answer.indexOf(",\"remark\"")) + "}", "Z").get(0).getUserId());

		// Search results from the org parser get type 0; bc is matched literally inside abcd.
		OrganizeBean org = JsonParse.getSearchOrgList(host, "{\"status\":0,\"data\":[{\"userName\":\"abcd\"}]}", "bc").get(0);
		assertEquals(0, org.getType());
		assertEquals("a|bc|d", words(org.getKeyWord().get("abcd")));
		assertTrue(JsonParse.getSearchManList(host, "{\"status\":1}", "x").isEmpty());
	}
}
