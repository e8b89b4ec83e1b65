/*
 * Checks the chat plug-in's local caches: users stored by DataBaseManage from UserAsyncTask,
 * UserAsyncTaskUserData and AnalyUserInfo; the group cache tied to the logged-in user; and
 * frequent chats in AppDataBaseUtils. Async tests pass the shared callback and wait with await
 * until it sets its flag or the expected row appears. Switching users through AppUtils.setUser
 * shows that every read and delete is limited to that user's rows.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.ServerTestBase;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.asynctask.UserAsyncTask;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.asynctask.UserAsyncTaskUserData;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.callback.AsynctaskContains;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.tools.AppPickUtils;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.tools.AppUtils;

/** The user cache, the logged-in user's group cache and the frequent chats. */
public class CacheDataBaseTest extends ServerTestBase {

	private final AtomicBoolean called = new AtomicBoolean();
	/**
	 * Background tasks call this when they finish; await polls the flag it sets.
	 */
	private final AsynctaskContains callback = new AsynctaskContains() {
		@Override
		public void asytask() {
			called.set(true);
		}
	};

	@Test
	public void userAsyncTaskStoresTheServersAnswer() throws Exception {
		new UserAsyncTask("10003", context, callback).execute();
		await(new Callable<Boolean>() {
			public Boolean call() {
				return called.get();
			}
		});
		// PERNR "010003" is stored without its first "0"
		UserInfo user = DataBaseManage.getUser(context, "10003");
		assertEquals("李娜", user.nickname);
		// The avatar URL must point at this server's /photo path with the full PERNR, leading zero
		// included.
		assertEquals(server.getBaseUrl() + "/photo/010003.png", user.avatarURLPath);
		assertEquals("1", user.photoStatus);
	}

	@Test
	public void setDataAsksTheChatServerWhenTheLocalGroupHasNoMembers() throws Exception {
		// The local group has no members while the server's copy has two, so setData must fetch
		// both users and store them.
		EMGroupManager.getInstance().createOrUpdateLocalGroup(
				new EMGroup("g-members", "10001", Collections.<String>emptyList()));
		EMGroupManager.getInstance().putGroupOnServer(
				new EMGroup("g-members", "10001", Arrays.asList("10004", "10005")));
		AppPickUtils.setData("g-members", context);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return DataBaseManage.isUserExist(context, "10005");
			}
		});
		assertEquals("刘洋", DataBaseManage.selectUser(context, "10004").nickname);
		assertEquals(2, DataBaseManage.select(context).size());
	}

	@Test
	public void groupWithoutLocalRecordOrServerAnswerStoresNothing() throws Exception {
		// no local group: the task ends in null and calls nobody back
		AsyncTask<String, String, String> task = new UserAsyncTaskUserData(null, "g-none", "10001", context,
				callback).execute();
		// With no local group, the task's result must be null.
		assertNull(task.get());
		// a local group the chat server does not know keeps its (empty) members: nothing to store
		task = new UserAsyncTaskUserData(new EMGroup("g-none", "10001", Collections.<String>emptyList()),
				"g-none", "10001", context, callback).execute();
		// Empty members give a status-0 answer with an empty data array, and the callback must
		// still run while nothing is stored.
		assertEquals("{\"status\":\"0\",\"data\":[]}", task.get());
		await(new Callable<Boolean>() {
			public Boolean call() {
				return called.get();
			}
		});
		assertTrue(DataBaseManage.select(context).isEmpty());
	}

	@Test
	public void insertKeepsOneRowAUserAndUpdatesIt() {
		DataBaseManage.insert(context, "u1", "old", "a1", "0");
		// Inserting the same user twice must keep a single row holding the second call's values.
		DataBaseManage.insert(context, "u1", "new", "a2", "1");
		DataBaseManage.insert(context, "u2", "other", "b", "");
		assertEquals(2, DataBaseManage.select(context).size());
		UserInfo user = DataBaseManage.selectUser(context, "u1");
		assertEquals("new", user.nickname);
		assertEquals("a2", user.avatarURLPath);
		assertEquals("1", DataBaseManage.getUser(context, "u1").photoStatus);
		assertFalse(DataBaseManage.isUserExist(context, "u3"));
		// An unknown user gives back an object with null fields, not null.
		assertNull(DataBaseManage.getUser(context, "u3").username);
		assertNull(DataBaseManage.selectUser(context, "u3").nickname);
	}

	@Test
	public void analyUserInfoStoresOnlyStatusZeroAndKeepsRowsBeforeABadOne() {
		// A non-zero status and a null input must both store nothing and must not throw.
		AnalyUserInfo.getJson("{\"status\":\"1\",\"data\":[{\"PERNR\":\"01\",\"NACHN\":\"x\"}]}", context);
		AnalyUserInfo.getJson(null, context);
		assertTrue(DataBaseManage.select(context).isEmpty());
		// "0102" is stored as "102", while "1020" stays as it is. The trailing 5 is not an object,
		// yet the two rows before it must remain.
		AnalyUserInfo.getJson("{\"status\":\"0\",\"data\":[{\"PERNR\":\"0102\",\"NACHN\":\"a\"},{\"PERNR\":\"1020\",\"NACHN\":\"b\"},5]}", context);
		assertEquals("a", DataBaseManage.selectUser(context, "102").nickname);
		assertEquals("b", DataBaseManage.selectUser(context, "1020").nickname);
		assertEquals(2, DataBaseManage.select(context).size());
	}

	@Test
	public void groupCacheBelongsToTheLoggedInUser() {
		DataBaseManage.insertGroupId(context, "g1", "hi", "100", "team");
		// The second insert for g1 must update the same row, and each row must carry the logged-in
		// user 10001.
		DataBaseManage.insertGroupId(context, "g1", "bye", "200", "team2");
		DataBaseManage.insertGroupId(context, "g2", "m", "300", "other");
		List<GroupInfoModel> groups = DataBaseManage.selectGroupId(context);
		assertEquals(2, groups.size());
		assertEquals("10001", groups.get(0).curuserid);
		assertEquals("bye", groups.get(0).lastmsg);
		assertEquals("team2", DataBaseManage.selectConditionDataBaseGroup(context, "g1").groupname);
		DataBaseManage.deleteGroupId(context, "g1");
		assertNull(DataBaseManage.selectConditionDataBaseGroup(context, "g1").groupid);
		// After switching to 10002, none of 10001's group rows may be visible.
		AppUtils.setUser(context, "10002");
		assertTrue(DataBaseManage.selectGroupId(context).isEmpty());
		// another user's row for the same group stays theirs
		DataBaseManage.insertGroupId(context, "g2", "mine", "400", "other");
		assertEquals("mine", DataBaseManage.selectGroupId(context).get(0).lastmsg);
		DataBaseManage.deleteGroupId(context, "g2");
		AppUtils.setUser(context, "10001");
		assertEquals("m", DataBaseManage.selectConditionDataBaseGroup(context, "g2").lastmsg);
	}

	@Test
	public void frequentChatsBelongToTheLoggedInUser() {
		AppDataBaseUtils.insertUserId(context, "10002", "hi", "100", "王芳");
		// A second insert for contact 10002 must update its row, and selectGroup must report
		// whether the contact is present.
		AppDataBaseUtils.insertUserId(context, "10002", "again", "200", "王芳");
		AppDataBaseUtils.insertUserId(context, "10003", "m", "300", "李娜");
		assertTrue(AppDataBaseUtils.selectGroup(context, "10002"));
		List<GroupInfoModel> chats = AppDataBaseUtils.selectGroupId(context);
		assertEquals(2, chats.size());
		assertEquals("10002", chats.get(0).groupid);
		assertEquals("again", chats.get(0).lastmsg);
		AppDataBaseUtils.updateUserIdData(context, "10003", "new", "400", "李娜");
		assertEquals("new", AppDataBaseUtils.selectConditionDataBaseUser(context, "10003").lastmsg);
		AppDataBaseUtils.deleteUserId(context, "10002");
		assertFalse(AppDataBaseUtils.selectGroup(context, "10002"));
		AppUtils.setUser(context, "10004");
		assertTrue(AppDataBaseUtils.selectGroupId(context).isEmpty());
		// another user's row for the same contact stays theirs
		AppDataBaseUtils.insertUserId(context, "10003", "mine", "500", "李娜");
		assertEquals("mine", AppDataBaseUtils.selectGroupId(context).get(0).lastmsg);
		AppDataBaseUtils.deleteUserId(context, "10003");
		AppUtils.setUser(context, "10001");
		assertEquals("new", AppDataBaseUtils.selectConditionDataBaseUser(context, "10003").lastmsg);
	}
}
