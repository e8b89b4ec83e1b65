/*
 * Walks the uexEasemobUI data layer in order, and each step relies on the state the step before it
 * left. AppUtils stores the server URL and the user, and the login JSON puts the current user into
 * DataBaseManage. A group that has no local members makes AppPickUtils fetch its members into the
 * user cache. ReportData creates groups through the contact server. The conversation caches, the
 * contact list, the picker extras and an avatar download are checked last. ServerTestBase.await
 * polls for results produced on background threads. The server is stopped in finally, so a failing
 * step still releases its port.
 */
package org.sytavik.wbpalmstar.widgetone.uexEasemobUI;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.TextView;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.cauch.SDCardTools;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.sytavik.wbpalmstar.engine.universalex.EUExUtil;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.asynctask.EasePostUtils;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.database.AppDataBaseUtils;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.database.DataBaseManage;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.database.GroupInfoModel;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.database.UserInfo;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.dialog.CreateGroupView;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.reportdata.ReportData;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.tools.AppListJsonParser;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.tools.AppPickUtils;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.tools.AppUtils;
import org.sytavik.wbpalmstar.widgetone.uexEasemobUI.vo.input.CreateGroupInputVO;

import stubserver.ContactRoutes;
import stubserver.StubServer;

/**
 * Start of the uexEasemobUI data layer: the contact server replacement on 127.0.0.1, the Easemob
 * stand-in holding a chat group, and the calls the chat plug-in makes, each printing what came back.
 * Run: mvn -q test -Dtest=EasemobExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class EasemobExample {

	@Test
	public void run() throws Exception {
		final Context context = RuntimeEnvironment.getApplication();
		// EUExUtil.init runs first because later calls look up resources by name through it, as
		// getResIdID does below.
		EUExUtil.init(context);
		StubServer server = StubServer.start(0);
		ContactRoutes.register(server);
		try {
			System.out.println("contact server: " + server.getBaseUrl());
			// the plug-in's open: server address and the logged-in user, then the login answer
			AppUtils.setURL(context, server.getBaseUrl() + "/api");
			AppUtils.setUser(context, "10001");
			// The returned value is used as the key for DataBaseManage.getUser, which shows that
			// the parse stored the logged-in user in the cache.
			String me = AppListJsonParser.jsonParserSelf("{\"username\":\"10001\",\"nickname\":\"张伟\","
					+ "\"avatarURLPath\":\"\",\"photoStatus\":\"1\"}", context);
			System.out.println("logged in: " + me + " " + DataBaseManage.getUser(context, me).nickname);

			// a chat group known locally without members: its members come from the chat server
			final String groupId = "1450000000001";
			// The local group has no members but the server copy lists three, so
			// AppPickUtils.setData must ask the server to learn them.
			EMGroupManager.getInstance().createOrUpdateLocalGroup(
					new EMGroup(groupId, "10001", Collections.<String>emptyList()));
			EMGroupManager.getInstance().putGroupOnServer(
					new EMGroup(groupId, "10001", Arrays.asList("10001", "10002", "10006")));
			AppPickUtils.setData(groupId, context);
			// User 10006 appears only in the server copy, so its arrival in the local cache shows
			// that the background fetch has finished.
			ServerTestBase.await(new Callable<Boolean>() {
				public Boolean call() {
					return DataBaseManage.isUserExist(context, "10006");
				}
			});
			for (UserInfo user : DataBaseManage.select(context).values()) {
				System.out.println("cached user: " + user.username + " " + user.nickname + " " + user.avatarURLPath);
			}

			// create a group from the picker's answer
			CreateGroupInputVO vo = JsonAnalsyData.getJson("{\"groupname\":\"周会\",\"description\":\"每周例会\","
					+ "\"members\":[{\"username\":\"10003\",\"nickname\":\"李娜\",\"avatarURLPath\":\"\"},"
					+ "{\"username\":\"10004\",\"nickname\":\"刘洋\",\"avatarURLPath\":\"\"}]}", context);
			String newId = ReportData.createRepot(context, vo, AppUtils.getGroupName(context, "周会"));
			System.out.println("createGroupBy: " + newId);
			vo = JsonAnalsyData.getJson("{\"members\":[{\"username\":\"10099\"}]}", context);
			// Member 10099 is unknown, which exercises the failure path; its result text contains
			// "error".
			String failed = ReportData.createRepot(context, vo, "x");
			System.out.println("createGroupBy with an unknown member: " + failed);
			// The dialog receives the failure result with "error" removed, and its text view shows
			// how the dialog presents it.
			TextView text = (TextView) CreateGroupView.init(0, failed.replace("error", ""), context)
					.findViewById(EUExUtil.getResIdID("plugin_textViewId2"));
			System.out.println("dialog: " + text.getText());

			// the conversation list caches, then save the group to the user's contacts
			DataBaseManage.insertGroupId(context, groupId, "明天开会", "1450000000", "研发中心");
			AppDataBaseUtils.insertUserId(context, "10002", "好的", "1450000001", "王芳");
			for (GroupInfoModel g : DataBaseManage.selectGroupId(context)) {
				System.out.println("group chat: " + g.groupid + " " + g.groupname + " " + g.lastmsg);
			}
			for (GroupInfoModel u : AppDataBaseUtils.selectGroupId(context)) {
				System.out.println("frequent chat: " + u.groupid + " " + u.groupname + " " + u.lastmsg);
			}
			// The new group is registered locally with its three members, so it is known by newId
			// when startNetWork runs for it.
			EMGroupManager.getInstance().createOrUpdateLocalGroup(
					new EMGroup(newId, "10001", Arrays.asList("10001", "10003", "10004")));
			AppUtils.setGroupName(context, "周会");
			ReportData.startNetWork(context, newId);
			final String contacts = server.getBaseUrl() + "/api/qx/getContact";
			// Polls the contact list until it contains the new group's name, which shows that the
			// background save reached the server.
			ServerTestBase.await(new Callable<Boolean>() {
				public Boolean call() {
					return EasePostUtils.httpPostHarData(contacts, "{\"userId\":\"10001\"}").contains("周会");
				}
			});
			System.out.println("getContact: " + EasePostUtils.httpPostHarData(contacts, "{\"userId\":\"10001\"}"));

			// the member picker's extras for adding to the group
			Intent intent = new Intent();
			// These are the "data" and "users" extras that MainActivity reads when it is started
			// with flag false.
			AppPickUtils.setAddIntent(intent, context, EMGroupManager.getInstance().getGroup(newId), null, "0");
			System.out.println("picker data: " + intent.getStringExtra("data"));
			System.out.println("picker users: " + intent.getStringExtra("users"));

			// an avatar for the list, downloaded once and then read from storage
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			SDCardTools tools = new SDCardTools();
			tools.setDirectory(context, "image");
			// The avatar URL comes from user 10002, who was cached during the setData step.
			Bitmap avatar = tools.loadBitmap(DataBaseManage.getUser(context, "10002").avatarURLPath);
			System.out.println("avatar: " + avatar.getWidth() + "x" + avatar.getHeight() + " saved under " + tools.getPath());
		} finally {
			server.stop();
		}
	}
}
