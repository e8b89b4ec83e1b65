package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Replacement for the contact server (the app's own back end): the paths that uexAddressBook
 * (contact/..., qx/getContact) and the chat part (contact/getUsersByIds and the qx/... paths of
 * SaveContactsContains) post JSON to, and the users' photos for the image caches. State lives in
 * memory, seeded from stubserver/contact.json: users (keyed by PERNR), remarks, frequent
 * contacts, groups and the groups each user saved to his contacts. User ids are compared without
 * their leading zeros, so "010001" and "10001" are one user.
 */
public class ContactRoutes {
	private static final String JSON = "application/json; charset=UTF-8";

	private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	private final Map<String, Map<String, String>> remarks = new HashMap<String, Map<String, String>>();
	private final Map<String, Set<String>> frequent = new HashMap<String, Set<String>>();
	private final Map<String, Group> groups = new LinkedHashMap<String, Group>();
	private final Map<String, Set<String>> contacts = new HashMap<String, Set<String>>();
	private final List<JsonObject> messages = new ArrayList<JsonObject>();
	private long nextGroupId;
	private byte[] photo;

	/** A chat group as the server keeps it. */
	public static class Group {
		public String groupId;
		public String groupName;
		public String createUserId;
		public String createUserName;
		public List<String> members = new ArrayList<String>();
	}

	private interface Answer {
		JsonObject answer(JsonObject body, HttpExchange exchange);
	}

	/** Seeds the state from the data file and registers every path on server. */
	public static ContactRoutes register(StubServer server) throws IOException {
		final ContactRoutes routes = new ContactRoutes();
		routes.load();
		route(server, routes, "contact/getUserDetail", new Answer() {
			public JsonObject answer(JsonObject body, HttpExchange exchange) {
				return routes.getUserDetail(body, exchange);
			}
		});
		route(server, routes, "contact/addUserRemark", new Answer() {
			public JsonObject answer(JsonObject body, HttpExchange exchange) {
				return routes.addUserRemark(body);
			}
		});
		route(server, routes, "contact/addFrequentLinkman", new Answer() {
			public JsonObject answer(JsonObject body, HttpExchange exchange) {
				return routes.setFrequent(body, true);
			}
		});
		route(server, routes, "contact/deleteFrequentLinkman", new Answer() {
			public JsonObject answer(JsonObject body, HttpExchange exchange) {
				return routes.setFrequent(body, false);
			}
		});
		route(server, routes, "contact/getUsersByIds", new Answer() {
			public JsonObject answer(JsonObject body, HttpExchange exchange) {
				return routes.getUsersByIds(body, exchange);
			}
		});
		route(server, routes, "qx/getContact", new Answer() {
			public JsonObject answer(JsonObject body, HttpExchange exchange) {
				return routes.getContact(body);
			}
		});
		route(server, routes, "qx/createGroupBy", new Answer() {
			public JsonObject answer(JsonObject body, HttpExchange exchange) {
				return routes.createGroupBy(body);
			}
		});
		route(server, routes, "qx/createGroup", new Answer() {
			public JsonObject answer(JsonObject body, HttpExchange exchange) {
				return routes.createGroup(body);
			}
		});
		route(server, routes, "qx/saveToContact", new Answer() {
			public JsonObject answer(JsonObject body, HttpExchange exchange) {
				return routes.saveToContact(body);
			}
		});
		route(server, routes, "qx/deleteContact", new Answer() {
			public JsonObject answer(JsonObject body, HttpExchange exchange) {
				return routes.deleteContact(body);
			}
		});
		route(server, routes, "qx/hasSavedToContact", new Answer() {
			public JsonObject answer(JsonObject body, HttpExchange exchange) {
				return routes.hasSavedToContact(body);
			}
		});
		route(server, routes, "qx/dismissGroup", new Answer() {
			public JsonObject answer(JsonObject body, HttpExchange exchange) {
				return routes.dismissGroup(body);
			}
		});
		route(server, routes, "qx/exitGroup", new Answer() {
			public JsonObject answer(JsonObject body, HttpExchange exchange) {
				return routes.exitGroup(body);
			}
		});
		route(server, routes, "qx/addUserToGroupBy", new Answer() {
			public JsonObject answer(JsonObject body, HttpExchange exchange) {
				return routes.addUserToGroupBy(body);
			}
		});
		route(server, routes, "qx/updateGroupName", new Answer() {
			public JsonObject answer(JsonObject body, HttpExchange exchange) {
				return routes.updateGroupName(body);
			}
		});
		route(server, routes, "qx/sendSmsToInactiveUsers", new Answer() {
			public JsonObject answer(JsonObject body, HttpExchange exchange) {
				return routes.sendSms(body);
			}
		});
		// Each user's photo path answers the same photo.png bytes, so every user shows one shared
		// picture. A path exists only for the users read from contact.json, because the paths are
		// registered once, here.
		for (String pernr : routes.users.keySet()) {
			server.route("photo/" + pernr + ".png", new StubServer.Route() {
				public void handle(HttpExchange exchange, String body) throws IOException {
					StubServer.send(exchange, 200, "image/png", routes.photo);
				}
			});
		}
		return routes;
	}

	private static void route(StubServer server, final ContactRoutes routes, String path, final Answer answer) {
		server.route(path, new StubServer.Route() {
			public void handle(HttpExchange exchange, String body) throws IOException {
				JsonObject request;
				try {
					request = JsonParser.parseString(body).getAsJsonObject();
				} catch (RuntimeException e) {
					StubServer.send(exchange, 400, "text/plain", "not a JSON object: " + body);
					return;
				}
				JsonObject result;
				synchronized (routes) {
					result = answer.answer(request, exchange);
				}
				StubServer.send(exchange, 200, JSON, result.toString());
			}
		});
	}

	private void load() throws IOException {
		InputStream in = ContactRoutes.class.getResourceAsStream("/stubserver/contact.json");
		JsonObject data;
		try {
			data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} finally {
			in.close();
		}
		for (JsonElement user : data.getAsJsonArray("users")) {
			JsonObject u = user.getAsJsonObject();
			users.put(u.get("PERNR").getAsString(), u);
		}
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("frequentLinkmen").entrySet()) {
			for (JsonElement id : e.getValue().getAsJsonArray()) {
				set(frequent, e.getKey()).add(id(id.getAsString()));
			}
		}
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("remarks").entrySet()) {
			for (Map.Entry<String, JsonElement> r : e.getValue().getAsJsonObject().entrySet()) {
				remarksOf(e.getKey()).put(id(r.getKey()), r.getValue().getAsString());
			}
		}
		Gson gson = new Gson();
		for (JsonElement group : data.getAsJsonArray("groups")) {
			Group g = gson.fromJson(group, Group.class);
			groups.put(g.groupId, g);
		}
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("contacts").entrySet()) {
			for (JsonElement id : e.getValue().getAsJsonArray()) {
				set(contacts, e.getKey()).add(id.getAsString());
			}
		}
		nextGroupId = data.get("nextGroupId").getAsLong();
		InputStream png = ContactRoutes.class.getResourceAsStream("/stubserver/photo.png");
		try {
			photo = StubServer.readAll(png);
		} finally {
			png.close();
		}
	}

	// ---- state, for runs that look at what the requests changed ----

	/** The group as the server has it, null when there is none. */
	public synchronized Group getGroup(String groupId) {
		return groups.get(groupId);
	}

	/** The ids of the groups userId saved to his contacts. */
	public synchronized List<String> getSavedGroups(String userId) {
		return new ArrayList<String>(set(contacts, userId));
	}

	// ---- contact/... ----

	private JsonObject getUserDetail(JsonObject body, HttpExchange exchange) {
		String userId = str(body, "userId");
		String linkmanId = str(body, "linkmanId");
		JsonObject user = user(linkmanId);
		if (user == null) {
			return status(1, "用户不存在: " + linkmanId);
		}
		JsonObject detail = user.deepCopy();
		detail.remove("installApp");
		detail.remove("photoStatus");
		// The photo URL is built from the request's Host header, so it points back at this server
		// and not at a separate photo store; getUsersByIds builds it the same way.
		detail.addProperty("photoURL", photoUrl(exchange, user));
		JsonObject result = status(0, null);
		result.add("userDetail", detail);
		result.addProperty("installApp", user.get("installApp").getAsBoolean());
		result.addProperty("frequentLinkman", set(frequent, userId).contains(id(linkmanId)));
		String remark = remarksOf(userId).get(id(linkmanId));
		result.addProperty("remark", remark == null ? "" : remark);
		return result;
	}

	private JsonObject addUserRemark(JsonObject body) {
		String linkmanId = str(body, "linkmanId");
		if (user(str(body, "userId")) == null || user(linkmanId) == null) {
			return status(1, "用户不存在");
		}
		remarksOf(str(body, "userId")).put(id(linkmanId), str(body, "remark"));
		return status(0, "备注修改成功");
	}

	private JsonObject setFrequent(JsonObject body, boolean add) {
		String linkmanId = str(body, "linkmanId");
		if (user(str(body, "userId")) == null || user(linkmanId) == null) {
			return status(1, "用户不存在");
		}
		Set<String> set = set(frequent, str(body, "userId"));
		if (add ? !set.add(id(linkmanId)) : !set.remove(id(linkmanId))) {
			return status(1, add ? "已是常用联系人" : "不是常用联系人");
		}
		return status(0, add ? "已添加为常用联系人" : "已取消常用联系人");
	}

	private JsonObject getUsersByIds(JsonObject body, HttpExchange exchange) {
		JsonArray data = new JsonArray();
		for (String userId : strings(body, "userIds")) {
			JsonObject user = user(userId);
			if (user != null) {
				JsonObject u = new JsonObject();
				u.add("PERNR", user.get("PERNR"));
				u.add("NACHN", user.get("NACHN"));
				u.addProperty("photoURL", photoUrl(exchange, user));
				u.add("photoStatus", user.get("photoStatus"));
				data.add(u);
			}
		}
		JsonObject result = qx("0", null);
		result.add("data", data);
		return result;
	}

	// ---- qx/... ----

	private JsonObject getContact(JsonObject body) {
		int page = Math.max(1, num(body, "pageNumber", 1));
		int size = Math.max(1, num(body, "pageSize", 20));
		List<String> saved = new ArrayList<String>(set(contacts, str(body, "userId")));
		JsonArray data = new JsonArray();
		for (int i = (page - 1) * size; i < saved.size() && i < page * size; i++) {
			Group g = groups.get(saved.get(i));
			JsonObject item = new JsonObject();
			item.addProperty("groupId", g.groupId);
			item.addProperty("groupName", g.groupName);
			item.addProperty("createUserId", g.createUserId);
			item.addProperty("createUserName", g.createUserName);
			data.add(item);
		}
		JsonObject result = status(0, null);
		result.add("data", data);
		return result;
	}

	private JsonObject createGroupBy(JsonObject body) {
		String owner = str(body, "owner");
		List<String> members = strings(body, "members");
		List<String> all = new ArrayList<String>();
		all.add(owner);
		all.addAll(members);
		for (String userId : all) {
			if (user(userId) == null) {
				JsonObject result = qx("-1", "找不到指定用户");
				result.addProperty("msgStatus", "1");
				result.addProperty("errUserId", userId);
				return result;
			}
		}
		Group g = new Group();
		// Group ids come from a counter that starts at nextGroupId from contact.json and goes up
		// by one for each created group; nothing here asks the chat service for an id or creates
		// the group there. For example, a nextGroupId of 1000 gives "1000" to the first group and
		// "1001" to the next.
		g.groupId = String.valueOf(nextGroupId++);
		g.groupName = str(body, "groupname");
		g.createUserId = id(owner);
		g.createUserName = user(owner).get("NACHN").getAsString();
		for (String userId : all) {
			if (!g.members.contains(id(userId))) {
				g.members.add(id(userId));
			}
		}
		groups.put(g.groupId, g);
		JsonObject groupid = new JsonObject();
		groupid.addProperty("groupid", g.groupId);
		JsonObject data = new JsonObject();
		data.addProperty("action", "post");
		data.addProperty("timestamp", System.currentTimeMillis());
		data.add("data", groupid);
		JsonObject result = qx("0", "创建成功");
		result.add("data", data);
		return result;
	}

	private JsonObject createGroup(JsonObject body) {
		String groupId = str(body, "groupId");
		if (groupId.length() == 0) {
			return qx("1", "缺少groupId");
		}
		Group g = groups.get(groupId);
		if (g == null) {
			g = new Group();
			g.groupId = groupId;
			JsonArray list = body.has("list") && body.get("list").isJsonArray() ? body.getAsJsonArray("list") : new JsonArray();
			if (list.size() > 0) {
				g.createUserId = id(str(list.get(0).getAsJsonObject(), "userId"));
				g.createUserName = str(list.get(0).getAsJsonObject(), "userName");
				g.members.add(g.createUserId);
			}
			groups.put(groupId, g);
		}
		g.groupName = str(body, "name");
		JsonObject result = qx("0", "创建成功");
		result.addProperty("id", groupId);
		return result;
	}

	private JsonObject saveToContact(JsonObject body) {
		String userId = str(body, "userId");
		String groupId = str(body, "groupId");
		if (userId.length() == 0 || groupId.length() == 0) {
			return qx("1", "缺少userId或groupId");
		}
		Group g = groups.get(groupId);
		if (g == null) {
			g = new Group();
			g.groupId = groupId;
			groups.put(groupId, g);
		}
		g.groupName = str(body, "groupName");
		g.createUserId = id(str(body, "createUserId"));
		g.createUserName = str(body, "createUserName");
		set(contacts, userId).add(groupId);
		return qx("0", "保存成功");
	}

	private JsonObject deleteContact(JsonObject body) {
		if (!set(contacts, str(body, "userId")).remove(str(body, "groupId"))) {
			return qx("1", "通讯录中没有该群组");
		}
		return qx("0", "删除成功");
	}

	private JsonObject hasSavedToContact(JsonObject body) {
		if (!set(contacts, str(body, "userId")).contains(str(body, "groupId"))) {
			return qx("1", "未保存到通讯录");
		}
		return qx("0", "已保存到通讯录");
	}

	private JsonObject dismissGroup(JsonObject body) {
		String groupId = str(body, "groupId");
		Group g = groups.get(groupId);
		if (g == null) {
			return qx("1", "群组不存在");
		}
		if (!id(str(body, "userId")).equals(g.createUserId)) {
			return qx("1", "只有群主可以解散群组");
		}
		groups.remove(groupId);
		for (Set<String> saved : contacts.values()) {
			saved.remove(groupId);
		}
		return qx("0", "解散成功");
	}

	private JsonObject exitGroup(JsonObject body) {
		String groupId = str(body, "groupId");
		String userId = id(str(body, "userId"));
		Group g = groups.get(groupId);
		if (g == null || !g.members.contains(userId)) {
			return qx("1", "不在该群组中");
		}
		if (userId.equals(g.createUserId)) {
			return qx("1", "群主不能退出群组");
		}
		g.members.remove(userId);
		set(contacts, userId).remove(groupId);
		return qx("0", "退出成功");
	}

	private JsonObject addUserToGroupBy(JsonObject body) {
		Group g = groups.get(str(body, "chatgroupid"));
		if (g == null) {
			return qx("1", "群组不存在");
		}
		List<String> members = strings(body, "members");
		for (String userId : members) {
			if (user(userId) == null) {
				JsonObject result = qx("-1", "找不到指定用户");
				result.addProperty("errUserId", userId);
				return result;
			}
		}
		for (String userId : members) {
			if (!g.members.contains(id(userId))) {
				g.members.add(id(userId));
			}
		}
		return qx("0", "添加成功");
	}

	private JsonObject updateGroupName(JsonObject body) {
		Group g = groups.get(str(body, "groupId"));
		String name = str(body, "groupName");
		if (g == null || name.length() == 0) {
			return qx("1", g == null ? "群组不存在" : "群组名为空");
		}
		g.groupName = name;
		return qx("0", "修改成功");
	}

	private JsonObject sendSms(JsonObject body) {
		if (str(body, "toId").length() == 0) {
			return qx("1", "缺少toId");
		}
		// The request body is only added to messages and no text message goes out, although the
		// answer reports success.
		messages.add(body);
		return qx("0", "发送成功");
	}

	// ---- helpers ----

	/** A user id without its leading zeros. */
	private static String id(String userId) {
		return userId == null ? "" : userId.trim().replaceFirst("^0+", "");
	}

	private JsonObject user(String userId) {
		for (Map.Entry<String, JsonObject> e : users.entrySet()) {
			if (id(e.getKey()).equals(id(userId)) && id(userId).length() > 0) {
				return e.getValue();
			}
		}
		return null;
	}

	private static String photoUrl(HttpExchange exchange, JsonObject user) {
		return "http://" + exchange.getRequestHeaders().getFirst("Host") + "/photo/"
				+ user.get("PERNR").getAsString() + ".png";
	}

	private static <T> Set<T> set(Map<String, Set<T>> map, String userId) {
		Set<T> set = map.get(id(userId));
		if (set == null) {
			set = new LinkedHashSet<T>();
			map.put(id(userId), set);
		}
		return set;
	}

	private Map<String, String> remarksOf(String userId) {
		Map<String, String> map = remarks.get(id(userId));
		if (map == null) {
			map = new HashMap<String, String>();
			remarks.put(id(userId), map);
		}
		return map;
	}

	private static String str(JsonObject body, String key) {
		JsonElement e = body.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static int num(JsonObject body, String key, int fallback) {
		try {
			return Integer.parseInt(str(body, key));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static List<String> strings(JsonObject body, String key) {
		List<String> list = new ArrayList<String>();
		JsonElement e = body.get(key);
		if (e != null && e.isJsonArray()) {
			for (JsonElement item : e.getAsJsonArray()) {
				list.add(item.isJsonPrimitive() ? item.getAsString() : item.toString());
			}
		}
		return list;
	}

	/** The contact/... answers: a number status, the msg when there is one. */
	private static JsonObject status(int status, String msg) {
		JsonObject result = new JsonObject();
		result.addProperty("status", status);
		if (msg != null) {
			result.addProperty("msg", msg);
		}
		return result;
	}

	/** The chat part's answers: a string status and msg. */
	private static JsonObject qx(String status, String msg) {
		JsonObject result = new JsonObject();
		result.addProperty("status", status);
		if (msg != null) {
			result.addProperty("msg", msg);
		}
		return result;
	}
}
