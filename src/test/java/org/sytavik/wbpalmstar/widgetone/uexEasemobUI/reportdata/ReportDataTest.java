/*
 * Drives ReportData and the AppUtils report calls against the contact server that ServerTestBase
 * starts, and reads the server's state back through contact. Member JSON is first parsed with
 * JsonAnalsyData.getJson, which also stores each member locally. createRepot answers at once with
 * the new group's id. judgeContacts, reportGroupInfo and startNetWork finish later, so each check
 * of their effect waits through await on a Callable until it holds. The logged-in user is 10001,
 * as the owner field from splicJson shows, and a test that switches user sets it back.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.reportdata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.JsonAnalsyData;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.SaveContactsContains;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.ServerTestBase;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.database.DataBaseManage;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.tools.AppUtils;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.vo.input.CreateGroupInputVO;

import stubserver.ContactRoutes;

/** Creating a group and the reports to the contact server. */
public class ReportDataTest extends ServerTestBase {

	/**
	 * %s is the second member's username: 10003 is a user the server knows, while 99999 is
	 * answered with an error.
	 */
	private static final String MEMBERS = "{\"groupname\":\"g\",\"description\":\"d\",\"members\":["
			+ "{\"username\":\"10002\",\"nickname\":\"王芳\",\"avatarURLPath\":\"p2\"},"
			+ "{\"username\":\"%s\",\"nickname\":\"n\",\"avatarURLPath\":\"p3\"}]}";

	@Test
	public void createRepotPostsTheParsedMembersAndReturnsTheNewGroupsId() throws Exception {
		// Parsing also inserts every member into the local database, which the nickname check
		// below reads.
		CreateGroupInputVO vo = JsonAnalsyData.getJson(String.format(MEMBERS, "10003"), context);
		assertArrayEquals(new String[] { "10002", "10003" }, vo.getMembers());
		assertEquals("p2", vo.caseList.get(0).avatarURLPath);
		assertEquals("王芳", DataBaseManage.selectUser(context, "10002").nickname);

		String groupId = ReportData.createRepot(context, vo, "研发");
		ContactRoutes.Group group = contact.getGroup(groupId);
		assertEquals("研发", group.groupName);
		// The creator 10001 is expected first, ahead of the two members listed in the input.
		assertEquals(Arrays.asList("10001", "10002", "10003"), group.members);
	}

	@Test
	public void createRepotNamesTheUnknownMemberOrGivesEmptyWithoutServer() throws Exception {
		CreateGroupInputVO vo = JsonAnalsyData.getJson(String.format(MEMBERS, "99999"), context);
		// A member the server does not know gives "error" followed by that id in place of a group
		// id.
		assertEquals("error99999", ReportData.createRepot(context, vo, "x"));
		// With the server stopped, and then with no URL set at all, the failure comes back as an
		// empty string rather than an exception.
		server.stop();
		assertEquals("", ReportData.createRepot(context, vo, "x"));
		AppUtils.setURL(context, null);
		assertEquals("", ReportData.createRepot(context, vo, "x"));
	}

	@Test
	public void splicJsonBuildsAPrivateGroupOfTheLoggedInUser() throws Exception {
		CreateGroupInputVO vo = JsonAnalsyData.getJson(String.format(MEMBERS, "10003"), context);
		JSONObject body = new JSONObject(ReportData.splicJson(context, "研发", vo));
		assertEquals("10001", body.getString("owner"));
		// public is sent as the string "false", so the group is created private.
		assertEquals("false", body.getString("public"));
		assertEquals("d", body.getString("desc"));
		assertEquals("10003", body.getJSONArray("members").getString(1));
		// without a members array nothing is parsed or stored
		vo = JsonAnalsyData.getJson("{\"groupname\":\"g\"}", context);
		assertNull(vo.getMembers());
	}

	@Test
	public void startNetWorkSavesAGroupTheChatKnowsToTheUsersContacts() throws Exception {
		// The group owner 10002 needs a stored nickname, because the saved group's createUserName
		// is expected to be that nickname.
		DataBaseManage.insert(context, "10002", "王芳", "", "");
		// startNetWork takes no name argument, so the group name it reports comes from this stored
		// setting.
		AppUtils.setGroupName(context, "周会");
		EMGroupManager.getInstance().createOrUpdateLocalGroup(
				new EMGroup("g-save", "10002", Arrays.asList("10001", "10002")));
		// Returns before the save reaches the server; the save is awaited below.
		ReportData.startNetWork(context, "g-save");
		await(saved("g-save", true));
		ContactRoutes.Group group = contact.getGroup("g-save");
		assertEquals("周会", group.groupName);
		assertEquals("王芳", group.createUserName);
	}

	@Test
	public void nothingIsSentWithoutNetwork() throws Exception {
		EMGroupManager.getInstance().createOrUpdateLocalGroup(
				new EMGroup("g-off", "10001", Arrays.asList("10001")));
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the three calls below must send nothing, and createRepot must
		// give an empty string.
		shadowOf(cm).setActiveNetworkInfo(null);
		ReportData.startNetWork(context, "g-off");
		AppUtils.reportGroupInfo(context, url(SaveContactsContains.CREATEGROUP),
				AppUtils.createGroupReportInfo(context, "x", "g-off"));
		assertEquals("", ReportData.createRepot(context, JsonAnalsyData.getJson(String.format(MEMBERS, "10003"), context), "x"));
		// judgeContacts does not look at the network; its task runs after any task queued before
		AppUtils.judgeContacts(context, url(SaveContactsContains.SAVECONTACTS),
				ReportData.saveContacts(context, "g-on", "n", "10001", "张伟"));
		await(saved("g-on", true));
		// Once the g-on save has landed, any g-off task queued before it has also run, so g-off
		// being absent here shows it was never sent.
		assertFalse(contact.getSavedGroups("10001").contains("g-off"));
		assertNull(contact.getGroup("g-off"));
	}

	@Test
	public void judgeContactsAndReportGroupInfoChangeTheServersState() throws Exception {
		CreateGroupInputVO vo = JsonAnalsyData.getJson(String.format(MEMBERS, "10003"), context);
		final String id = ReportData.createRepot(context, vo, "研发");
		final ContactRoutes.Group group = contact.getGroup(id);

		// Each step waits for its effect before the next one starts, so the server sees them in
		// order: rename, add, exit, save, delete contact, dissolve.
		AppUtils.judgeContacts(context, url(SaveContactsContains.UPDATEGROUP), ReportData.updateGroup("新名", id, context));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return "新名".equals(group.groupName);
			}
		});
		AppUtils.judgeContacts(context, url(SaveContactsContains.USER_ADDUSER),
				ReportData.addSplicJson(context, id, new String[] { "10004", "10005" }));
		await(member(group, "10005", true));
		// exitGroup takes no user argument and removes the logged-in user, so 10003 is set for
		// that call and 10001 is restored after it.
		AppUtils.setUser(context, "10003");
		AppUtils.judgeContacts(context, url(SaveContactsContains.EXITGROUP), ReportData.exitGroup(id, context));
		await(member(group, "10003", false));
		AppUtils.setUser(context, "10001");
		AppUtils.judgeContacts(context, url(SaveContactsContains.SAVECONTACTS),
				ReportData.saveContacts(context, id, "新名", "10001", "张伟"));
		await(saved(id, true));
		AppUtils.judgeContacts(context, url(SaveContactsContains.DELETECONTACTS), ReportData.deleteParm(context, id, "10001"));
		await(saved(id, false));
		AppUtils.judgeContacts(context, url(SaveContactsContains.DISSGROUP), ReportData.getDissGroupParm(id, context));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return contact.getGroup(id) == null;
			}
		});

		// The report's createUserName is expected to be the creator's stored nickname, so user
		// 10001 is inserted first.
		DataBaseManage.insert(context, "10001", "张伟", "", "");
		AppUtils.reportGroupInfo(context, url(SaveContactsContains.CREATEGROUP),
				AppUtils.createGroupReportInfo(context, "新群", "g-new"));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return contact.getGroup("g-new") != null;
			}
		});
		assertEquals("新群", contact.getGroup("g-new").groupName);
		assertEquals("张伟", contact.getGroup("g-new").createUserName);
	}

	private String url(String path) {
		return AppUtils.getURL(context) + path;
	}

	/**
	 * Waits until user 10001's saved-group list contains the id, or lacks it when saved is false.
	 */
	private Callable<Boolean> saved(final String groupId, final boolean saved) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return contact.getSavedGroups("10001").contains(groupId) == saved;
			}
		};
	}

	/**
	 * Reads the members list of a group object fetched earlier; the await can pass only because
	 * the server's updates change that same object.
	 */
	private static Callable<Boolean> member(final ContactRoutes.Group group, final String userId, final boolean in) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return group.members.contains(userId) == in;
			}
		};
	}
}
