/*
 * Exercises SearchCacheDao's search history and ContactDao's org, user, frequent and remark
 * tables. Switching InitData.username between writes shows which rows belong to one user and which
 * are shared. history renders each entry as its text followed by its search count, so order,
 * merging of repeats and trimming can be checked as a single string. Org rows are also read back
 * with raw SQL to check the columns a named bean fills.
 */
package com.sytavik.wbpalmstar.widgetone.contact.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.sytavik.wbpalmstar.widgetone.contact.ContactTestBase;
import com.sytavik.wbpalmstar.widgetone.contact.bean.OrganizeBean;
import com.sytavik.wbpalmstar.widgetone.contact.bean.SearchCache;
import com.sytavik.wbpalmstar.widgetone.contact.db.ContactHelper;
import com.sytavik.wbpalmstar.widgetone.contact.parse.InitData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The search history and the contact cache, each per user where the code says so. */
public class ContactCacheDaoTest extends ContactTestBase {

	/**
	 * For example, a searched twice renders as a2. count 0 returns all entries.
	 */
	private List<String> history(SearchCacheDao dao, int count) {
		List<String> list = new ArrayList<String>();
		for (SearchCache cache : dao.getSearchCache(count)) {
			list.add(cache.getContent() + dao.contentSearchCount(cache.getContent()));
		}
		return list;
	}

	/**
	 * Keeps consecutive adds apart in time, so the newest-first order does not depend on equal
	 * timestamps.
	 */
	private void search(SearchCacheDao dao, String... contents) throws InterruptedException {
		for (String content : contents) {
			Thread.sleep(3);
			dao.addSearch(content);
		}
	}

	@Test
	public void searchHistoryKeepsTheNewestCacheCountPerUser() throws Exception {
		SearchCacheDao dao = new SearchCacheDao(host);
		InitData.cacheCount = 3;
		// With cacheCount 3, the sequence a b a c d keeps the three newest distinct entries,
		// newest first: d, c, then a moved up with count 2; b is dropped.
		search(dao, "a", "b", "a", "c", "d");
		assertEquals("[d1, c1, a2]", history(dao, 0).toString());
		assertEquals("[d1]", history(dao, 1).toString());
		InitData.username = "other";
		InitData.cacheCount = 0;
		// cacheCount 0 keeps all four entries. The size is 4 and not 7, so it counts only the
		// current user's rows.
		search(dao, "1", "2", "3", "4");
		assertEquals(4, dao.getCacheDataSize());
		// clearTable("") empties only the current user's history; the 010001 entries survive, as
		// the last assertion shows.
		dao.clearTable("");
		assertEquals(0, dao.getCacheDataSize());
		InitData.username = "010001";
		// A non-empty argument deletes only that entry.
		dao.clearTable("c");
		assertEquals("[d1, a2]", history(dao, 0).toString());
	}

	@Test
	public void orgsUsersFrequentContactsAndRemarks() {
		ContactDao dao = new ContactDao(host);
		// Same id and flag 0 replaces the earlier row, so v2 wins. The same id with flag 1 is
		// stored separately.
		dao.addOrg("{\"v\":1}", "shared", 0);
		dao.addOrg("{\"s\":1}", "shared", 1);
		dao.addOrg("{\"v\":2}", "shared", 0);
		dao.addOrg("{\"mine\":1}", "own", 1);
		OrganizeBean org = new OrganizeBean();
		org.setOrgId("named");
		org.setOrgName("研发中心");
		org.setUserCount(12);
		org.setOrgFZR("010009");
		org.setOrgFRZName("赵敏");
		// The bean form stores the head's id and name in their own columns, which raw SQL reads
		// back.
		dao.addOrg(org, "named", 1);
		Cursor row = new ContactHelper(host).getReadableDatabase()
				.rawQuery("SELECT orgFZR, orgFRZName FROM userorg_table WHERE orgId=?", new String[] { "named" });
		row.moveToFirst();
		assertEquals("010009 赵敏", row.getString(0) + " " + row.getString(1));
		row.close();
		InitData.username = "other";
		// Flag 0 rows are visible to any user. Flag 1 rows belong to their user, so the other user
		// gets a bean with a null orgId.
		assertEquals("{\"v\":2}", dao.getOrg("shared", 0).getData());
		assertNull(dao.getOrg("own", 1).getOrgId());
		InitData.username = "010001";
		assertEquals("{\"mine\":1}", dao.getOrg("own", 1).getData());
		assertEquals("{\"s\":1}", dao.getOrg("shared", 1).getData());
		assertEquals(12, dao.getOrg("named", 1).getUserCount());

		assertNull(dao.getUserInfo("nobody"));
		OrganizeBean man = new OrganizeBean();
		man.setUserId("7");
		man.setUserName("甲");
		man.setORGTX("部");
		// Adding the same contact twice leaves one row, and the later remark replaces the earlier
		// one.
		dao.addFrequentContacts(man);
		dao.addFrequentContacts(man);
		dao.addRemark("7", "一");
		dao.addRemark("7", "二");
		List<OrganizeBean> frequent = dao.getFrequentContactsList();
		assertEquals(1, frequent.size());
		assertEquals("二", frequent.get(0).getRemark());
		// Frequent contacts come back with type 1.
		assertEquals(1, frequent.get(0).getType());
		InitData.username = "other";
		// Frequent rows and remarks are per user; a missing remark reads as "".
		assertFalse(dao.isFrequentExist("7"));
		assertEquals("", dao.getRemark("7"));
		InitData.username = "010001";
		assertTrue(dao.isFrequentExist("7"));
		dao.deleteFrequentContacts("7");
		assertTrue(dao.getFrequentContactsList().isEmpty());
	}
}
