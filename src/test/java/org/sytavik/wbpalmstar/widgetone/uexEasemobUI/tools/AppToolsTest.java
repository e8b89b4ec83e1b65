/*
 * Checks under Robolectric the parsers that store users in the local database, the extras
 * AppPickUtils puts on the member picker's Intent, the JSON body builders, and the string helpers
 * of AppUtils and DataBaseManage. setUp logs in user 10001 and sets a base URL that the tests only
 * read back, so these calls only build or read local data. getGroup is checked against both the
 * local store and the server store of EMGroupManager to show which copy it returns.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.text.style.UnderlineSpan;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.GroupInputVO;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.database.DataBaseManage;

/** The login answer and member lists, the member picker's extras, the string tools. */
@RunWith(RobolectricTestRunner.class)
public class AppToolsTest {
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		AppUtils.setUser(context, "10001");
		// The picker Intent's path extra is expected to copy this URL unchanged.
		AppUtils.setURL(context, "http://127.0.0.1:1/api");
	}

	@Test
	public void jsonParserSelfStoresTheLoggedInUser() {
		// On success the username is returned, and the nickname and avatar are stored under it.
		String name = AppListJsonParser.jsonParserSelf("{\"username\":\"10001\",\"nickname\":\"张伟\","
				+ "\"avatarURLPath\":\"a.png\",\"photoStatus\":\"1\"}", context);
		assertEquals("10001", name);
		assertEquals("张伟", DataBaseManage.getUser(context, "10001").nickname);
		assertEquals("a.png", DataBaseManage.getUser(context, "10001").avatarURLPath);
		// Input that is not JSON gives an empty string rather than an exception.
		assertEquals("", AppListJsonParser.jsonParserSelf("not json", context));
	}

	@Test
	public void getJsonParsesAndStoresEveryMember() {
		List<GroupInputVO> list = AppListJsonParser.getJson(context, "[{\"username\":\"10002\",\"nickname\":\"王芳\","
				+ "\"avatarURLPath\":\"b.png\"},{\"username\":\"10003\"}]");
		assertEquals(2, list.size());
		assertEquals("10002", list.get(0).getUsername());
		assertEquals("王芳", list.get(0).nickname);
		// A member given only a username is still stored, with an empty nickname.
		assertEquals("", DataBaseManage.selectUser(context, "10003").nickname);
		// An object in place of an array yields null, not an empty list.
		assertNull(AppListJsonParser.getJson(context, "{}"));
	}

	@Test
	public void setAddIntentFillsThePickersExtras() throws Exception {
		Intent intent = new Intent();
		// With a group given and null as the fourth argument, users lists the group's two members
		// in order, and data carries singleChat with a maximum selection of 200.
		AppPickUtils.setAddIntent(intent, context, new EMGroup("g", "10001", Arrays.asList("10001", "10002")), null, "1");
		assertFalse(intent.getBooleanExtra("flag", true));
		assertEquals("http://127.0.0.1:1/api", intent.getStringExtra("path"));
		assertEquals("10001", intent.getStringExtra("username"));
		JSONObject data = new JSONObject(intent.getStringExtra("data"));
		assertEquals("1", data.getString("singleChat"));
		assertEquals("200", data.getString("maxSelectCount"));
		JSONArray users = new JSONArray(intent.getStringExtra("users"));
		assertEquals(2, users.length());
		assertEquals("10002", users.getJSONObject(1).getString("userId"));
	}

	@Test
	public void addMembersIdFallsBackToThePeerThenToOneEmptyId() throws Exception {
		// With no member list, the peer id alone is used; an empty peer still gives one entry
		// whose userId is empty.
		assertEquals("10003", new JSONArray(AppPickUtils.addMembersId(null, "10003")).getJSONObject(0).getString("userId"));
		assertEquals("[{\"userId\":\"\"}]", AppPickUtils.addMembersId(null, ""));
		assertEquals("[\"a\",\"b\"]", AppPickUtils.getParm(Arrays.asList("a", "b")));
		// An empty array gives [] rather than null or an empty string.
		assertEquals("[]", AppPickUtils.getArray(new String[0]));
		JSONObject upload = new JSONObject(AppPickUtils.addUploadInfo("10001", "张伟", "1", "g", "img", "x.png"));
		assertEquals("img", upload.getString("contentType"));
		assertEquals("g", upload.getString("toId"));
	}

	@Test
	public void stringTools() {
		// typefrist drops the first character and typelast the last; type2 gives an empty string,
		// and so does empty input.
		assertEquals("bc", AppUtils.deleteChar("abc", AppUtils.typefrist));
		assertEquals("ab", AppUtils.deleteChar("abc", AppUtils.typelast));
		assertEquals("", AppUtils.deleteChar("", AppUtils.typelast));
		assertEquals("", AppUtils.deleteChar("abc", AppUtils.type2));
		// In abcbc the first span found covers the first bc, from index 1 to 3.
		Spanned spanned = AppUtils.searchChangeFontColor("abcbc", "bc");
		assertEquals("abcbc", spanned.toString());
		UnderlineSpan[] underline = spanned.getSpans(0, 5, UnderlineSpan.class);
		assertEquals(1, spanned.getSpanStart(underline[0]));
		assertEquals(3, spanned.getSpanEnd(underline[0]));
		// A search text with no match gives null, not the plain string.
		assertNull(AppUtils.searchChangeFontColor("abc", "x"));
		// getStr keeps the first 10 characters and appends ..., leaves shorter text as it is and
		// turns null into an empty string.
		assertEquals("abcdefghij...", DataBaseManage.getStr("abcdefghijkl", 10));
		assertEquals("abc", DataBaseManage.getStr("abc", 10));
		assertEquals("", DataBaseManage.getStr(null, 10));
	}

	@Test
	public void groupNamesAndBodies() throws Exception {
		// With no stored nickname, the user id 10001 stands in for it, joined to the given text
		// with 、.
		assertEquals("10001、team", AppUtils.getGroupName(context, "team"));
		// The instance form takes its arguments in the other order; an empty name still gives the
		// user id followed by 、.
		assertEquals("10001、", new AppUtils().getGroupName("", context));
		DataBaseManage.insert(context, "10001", "张伟", "", "");
		assertEquals("张伟、team", AppUtils.getGroupName(context, "team"));
		// Given a non-empty name, the instance form uses it in place of the user's own nickname.
		assertEquals("Tom、", new AppUtils().getGroupName("Tom", context));
		Map<String, String> map = AppUtils.getMAP("g1", context);
		assertEquals("10001", map.get("userId"));
		assertEquals("g1", map.get("groupId"));
		JSONObject body = new JSONObject(AppUtils.createGroup(map, new String[] { "a", "b" }));
		assertEquals("g1", body.getString("groupId"));
		// A members value of #### makes createGroup put the given array into the body as members.
		map.put("members", "####");
		body = new JSONObject(AppUtils.createGroup(map, new String[] { "a", "b" }));
		assertEquals("b", body.getJSONArray("members").getString(1));
		// The report lists the creator under list, with the nickname inserted just above.
		body = new JSONObject(AppUtils.createGroupReportInfo(context, "n", "g2"));
		assertEquals("张伟", body.getJSONArray("list").getJSONObject(0).getString("userName"));
	}

	@Test
	public void getGroupAsksTheChatServerOnlyForALocalGroupWithoutMembers() {
		// The server copy has two members and the local copies one or none, so assertSame shows
		// which copy came back.
		EMGroup server = new EMGroup("g-tools", "10001", Arrays.asList("10001", "10002"));
		EMGroupManager.getInstance().putGroupOnServer(server);
		EMGroup full = new EMGroup("g-tools", "10001", Arrays.asList("10001"));
		EMGroupManager.getInstance().createOrUpdateLocalGroup(full);
		// A local group that has members is returned as it is, without asking the server.
		assertSame(full, AppUtils.getGroup("g-tools"));
		EMGroup empty = new EMGroup("g-tools", "10001", Collections.<String>emptyList());
		EMGroupManager.getInstance().createOrUpdateLocalGroup(empty);
		// A local group with no members is replaced by the server's copy.
		assertSame(server, AppUtils.getGroup("g-tools"));
		EMGroup unknown = new EMGroup("g-local", "10001", Collections.<String>emptyList());
		EMGroupManager.getInstance().createOrUpdateLocalGroup(unknown);
		// When the server does not know the group, the empty local group comes back in place of an
		// error.
		assertSame(unknown, AppUtils.getGroup("g-local"));
		// A group known to neither store gives null.
		assertNull(AppUtils.getGroup("g-missing"));
	}

	@Test
	public void isNetworkAvailableFollowsTheDevice() {
		assertTrue(DataBaseManage.isNetworkAvailable(context));
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every network the shadow reports is marked disconnected, so no connected network
		// remains.
		for (NetworkInfo info : cm.getAllNetworkInfo()) {
			shadowOf(cm).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					info.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
		}
		assertFalse(DataBaseManage.isNetworkAvailable(context));
	}
}
