package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Plain stand-in for the EMM server (it commands devices: erase data, disable plug-ins and
 * windows, force upgrades), for runs and tests on this machine. It answers the URLs that
 * uexEMM's EMMHttpClient builds (paths emm/...), from in-memory state seeded from
 * stubserver/emm.json: the start-up report answers what the data file's "startReport" holds (a run
 * may change it through startReport), the account calls check the users of the data file and
 * answer access tokens, the verification image and the user certificate come as files, and the
 * upgrade package and the patch (zip files made from the data file) download with Content-Length,
 * the patch honouring a Range.
 * Answers: the older form {"status":"0"|"1","msg":..,"data":{..}} for register, SSO login, bind,
 * validate, change password, release and logout; the V3 form {"status":"ok"|"fail","info":..} for
 * login and the login property.
 */
public class EMMRoutes {
	private static final String JSON = "application/json; charset=UTF-8";

	/** What the start-up report answers; newAppUrl without a scheme is a path of this server. */
	public final JsonObject startReport;
	/** The bodies of the start-up reports and error reports received, in order. */
	public final List<String> reports = new ArrayList<String>();
	public final List<String> errorReports = new ArrayList<String>();
	/** How many of the next start-up reports get an empty answer. */
	public int emptyAnswers;
	/** The Range header of the last patch download (null when it asked for all). */
	public volatile String lastRange;

	private final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
	private final Map<String, String> tokens = new HashMap<String, String>();
	private final Map<String, String> bound = new HashMap<String, String>();
	private final JsonObject data;
	private final byte[] upgradePackage;
	private final byte[] patch;
	private final byte[] image;
	private final byte[] cert;

	private interface Answer {
		JsonObject answer(Map<String, String> form, HttpExchange exchange);
	}

	private EMMRoutes() throws IOException {
		data = JsonParser.parseString(new String(resource("emm.json"), StandardCharsets.UTF_8)).getAsJsonObject();
		for (JsonElement user : data.getAsJsonArray("users")) {
			users.put(user.getAsJsonObject().get("loginName").getAsString(), user.getAsJsonObject());
		}
		startReport = data.getAsJsonObject("startReport");
		// The upgrade package and the patch are zips built in memory from the text entries in
		// emm.json. They are made once at start-up, so every download gets the same bytes.
		upgradePackage = zip(data.getAsJsonObject("upgradePackage").getAsJsonObject("files"));
		patch = zip(data.getAsJsonObject("patch").getAsJsonObject("files"));
		image = resource("photo.png");
		cert = resource("emm_user_cert.p12");
	}

	/** Seeds the state from the data file and registers every EMM path on server. */
	public static EMMRoutes register(StubServer server) throws IOException {
		final EMMRoutes routes = new EMMRoutes();
		server.route("emm/startReport", new StubServer.Route() {
			public void handle(HttpExchange exchange, String body) throws IOException {
				String answer;
				synchronized (routes) {
					routes.reports.add(body);
					if (routes.emptyAnswers > 0) {
						routes.emptyAnswers--;
						answer = "";
					} else {
						JsonObject status = routes.startReport.deepCopy();
						String url = status.get("newAppUrl").getAsString();
						if (!url.isEmpty() && !url.startsWith("http")) {
							status.addProperty("newAppUrl", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + url);
						}
						answer = status.toString();
					}
				}
				StubServer.send(exchange, 200, JSON, answer);
			}
		});
		server.route("emm/errorReport", new StubServer.Route() {
			public void handle(HttpExchange exchange, String body) throws IOException {
				synchronized (routes) {
					routes.errorReports.add(body);
				}
				StubServer.send(exchange, 200, JSON, v3(true, "ok").toString());
			}
		});
		server.route("emm/loginProperty", new StubServer.Route() {
			public void handle(HttpExchange exchange, String body) throws IOException {
				JsonObject info = routes.data.getAsJsonObject("loginProperty").deepCopy();
				info.addProperty("appId", form(exchange.getRequestURI().getRawQuery()).get("appId"));
				JsonObject answer = new JsonObject();
				answer.addProperty("status", "ok");
				answer.add("info", info);
				StubServer.send(exchange, 200, JSON, answer.toString());
			}
		});
		route(server, routes, "emm/regist", new Answer() {
			public JsonObject answer(Map<String, String> form, HttpExchange exchange) {
				String name = form.get("loginName");
				if (name == null || form.get("password") == null || routes.users.containsKey(name)) {
					return old(false, name == null ? "缺少用户名" : "用户已存在", null);
				}
				JsonObject user = new JsonObject();
				user.addProperty("loginName", name);
				user.addProperty("password", form.get("password"));
				routes.users.put(name, user);
				return old(true, "注册成功", routes.token(name));
			}
		});
		// a CA login comes to the CA server's URL + the login path; the certificate stands for the password
		route(server, routes, "ca/emm/login", new Answer() {
			public JsonObject answer(Map<String, String> form, HttpExchange exchange) {
				String name = form.get("loginName");
				if (!routes.users.containsKey(name)) {
					return v3(false, "用户不存在");
				}
				return routes.loginAnswer(name);
			}
		});
		route(server, routes, "emm/login", new Answer() {
			public JsonObject answer(Map<String, String> form, HttpExchange exchange) {
				if (!routes.checkPassword(form.get("loginName"), form.get("password"))) {
					return v3(false, "用户名或密码错误");
				}
				return routes.loginAnswer(form.get("loginName"));
			}
		});
		route(server, routes, "emm/ssoLogin", new Answer() {
			public JsonObject answer(Map<String, String> form, HttpExchange exchange) {
				String name = form.get("loginName");
				if (!routes.checkPassword(name, form.get("password"))) {
					return old(false, "用户名或密码错误", null);
				}
				return old(true, "登录成功", routes.token(name));
			}
		});
		route(server, routes, "emm/bindUserRelation", new Answer() {
			public JsonObject answer(Map<String, String> form, HttpExchange exchange) {
				String name = form.get("loginName");
				if (!routes.checkPassword(name, form.get("password"))) {
					return old(false, "用户名或密码错误", null);
				}
				routes.bound.put(name, exchange.getRequestURI().getRawQuery());
				return old(true, "绑定成功", routes.token(name));
			}
		});
		route(server, routes, "emm/validateCode", new Answer() {
			public JsonObject answer(Map<String, String> form, HttpExchange exchange) {
				// The expected code is the fixed validateCode from emm.json, and
				// emm/verificationImage always sends the same photo.png. So the image and the code
				// are not tied to each other or to the request.
				boolean ok = routes.data.get("validateCode").getAsString().equals(form.get("validateCode"));
				return old(ok, ok ? "验证通过" : "验证码错误", null);
			}
		});
		route(server, routes, "emm/boundOtherInfo", new Answer() {
			public JsonObject answer(Map<String, String> form, HttpExchange exchange) {
				JsonObject user = routes.users.get(form.get("loginName"));
				if (user == null) {
					return old(false, "用户不存在", null);
				}
				for (Map.Entry<String, String> e : form.entrySet()) {
					if (!e.getKey().equals("loginName") && !e.getKey().equals("password")) {
						user.addProperty(e.getKey(), e.getValue());
					}
				}
				return old(true, "保存成功", null);
			}
		});
		route(server, routes, "emm/validateBindCode", new Answer() {
			public JsonObject answer(Map<String, String> form, HttpExchange exchange) {
				boolean ok = routes.data.get("bindCode").getAsString().equals(form.get("bindCode"));
				return old(ok, ok ? "验证通过" : "绑定码错误", null);
			}
		});
		route(server, routes, "emm/logout", new Answer() {
			public JsonObject answer(Map<String, String> form, HttpExchange exchange) {
				String token = exchange.getRequestHeaders().getFirst("accessToken");
				boolean ok = token != null && routes.tokens.remove(token) != null;
				return old(ok, ok ? "已退出" : "未登录", null);
			}
		});
		route(server, routes, "emm/changePassword", new Answer() {
			public JsonObject answer(Map<String, String> form, HttpExchange exchange) {
				String name = form.get("loginName");
				if (!routes.checkPassword(name, form.get("oldPassword")) || form.get("newPassword") == null) {
					return old(false, "原密码错误", null);
				}
				routes.users.get(name).addProperty("password", form.get("newPassword"));
				return old(true, "密码已修改", routes.token(name));
			}
		});
		route(server, routes, "emm/releaseUserRelation", new Answer() {
			public JsonObject answer(Map<String, String> form, HttpExchange exchange) {
				boolean ok = routes.bound.containsKey(form.get("loginName"));
				routes.bound.remove(form.get("loginName"));
				return old(ok, ok ? "解除成功" : "用户未绑定", null);
			}
		});
		server.route("emm/verificationImage", new StubServer.Route() {
			public void handle(HttpExchange exchange, String body) throws IOException {
				StubServer.send(exchange, 200, "image/png", routes.image);
			}
		});
		server.route("emm/queryCert", new StubServer.Route() {
			public void handle(HttpExchange exchange, String body) throws IOException {
				String code = form(exchange.getRequestURI().getRawQuery()).get("checkCode");
				// The check code is the fixed certCheckCode from emm.json, and the same
				// emm_user_cert.p12 bytes go to every caller who gives it, whoever the user is.
				if (routes.data.get("certCheckCode").getAsString().equals(code)) {
					StubServer.send(exchange, 200, "application/x-pkcs12", routes.cert);
				} else {
					StubServer.send(exchange, 404, "text/plain", "wrong check code");
				}
			}
		});
		server.route(data(routes, "upgradePackage"), new StubServer.Route() {
			public void handle(HttpExchange exchange, String body) throws IOException {
				StubServer.send(exchange, 200, "application/vnd.android.package-archive", routes.upgradePackage);
			}
		});
		server.route(data(routes, "patch"), new StubServer.Route() {
			public void handle(HttpExchange exchange, String body) throws IOException {
				String range = exchange.getRequestHeaders().getFirst("Range");
				routes.lastRange = range;
				byte[] all = routes.patch;
				if (range != null && range.startsWith("bytes=")) {
					// Only the start offset of the Range is read, and any end value is ignored.
					// "bytes=100-199" on a 500-byte patch still sends bytes 100 to 499, with
					// Content-Range "bytes 100-499/500".
					int from = Integer.parseInt(range.substring(6, range.indexOf('-')));
					byte[] rest = new byte[all.length - from];
					System.arraycopy(all, from, rest, 0, rest.length);
					exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (all.length - 1) + "/" + all.length);
					StubServer.send(exchange, 206, "application/zip", rest);
				} else {
					StubServer.send(exchange, 200, "application/zip", all);
				}
			}
		});
		return routes;
	}

	private static String data(EMMRoutes routes, String key) {
		return routes.data.getAsJsonObject(key).get("path").getAsString();
	}

	/** The bytes of the patch this server serves. */
	public byte[] getPatch() {
		return patch.clone();
	}

	/** Whether the user is bound to this device (bind user relation). */
	public synchronized boolean isBound(String loginName) {
		return bound.containsKey(loginName);
	}

	/** Whether an access token is held (login, not yet logged out). */
	public synchronized boolean isLoggedIn(String accessToken) {
		return tokens.containsKey(accessToken);
	}

	private boolean checkPassword(String name, String password) {
		JsonObject user = name == null ? null : users.get(name);
		return user != null && user.get("password").getAsString().equals(password);
	}

	private String token(String name) {
		// Tokens never expire here: only emm/logout removes one from tokens. Every login,
		// registration, bind or password change adds another token for the same name without
		// dropping the older ones.
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, name);
		return token;
	}

	private JsonObject loginAnswer(String name) {
		JsonObject info = new JsonObject();
		info.addProperty("accessToken", token(name));
		info.addProperty("loginName", name);
		if (users.get(name).has("userName")) {
			info.addProperty("userName", users.get(name).get("userName").getAsString());
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("status", "ok");
		answer.add("info", info);
		return answer;
	}

	private static JsonObject v3(boolean ok, String info) {
		JsonObject answer = new JsonObject();
		answer.addProperty("status", ok ? "ok" : "fail");
		answer.addProperty("info", info);
		return answer;
	}

	private static JsonObject old(boolean ok, String msg, String accessToken) {
		JsonObject answer = new JsonObject();
		answer.addProperty("status", ok ? "0" : "1");
		answer.addProperty("msg", msg);
		if (accessToken != null) {
			JsonObject data = new JsonObject();
			data.addProperty("accessToken", accessToken);
			answer.add("data", data);
		}
		return answer;
	}

	private static void route(StubServer server, final EMMRoutes routes, String path, final Answer answer) {
		server.route(path, new StubServer.Route() {
			public void handle(HttpExchange exchange, String body) throws IOException {
				JsonObject result;
				synchronized (routes) {
					result = answer.answer(form(body), exchange);
				}
				StubServer.send(exchange, 200, JSON, result.toString());
			}
		});
	}

	/** The pairs of a form body or query string. */
	static Map<String, String> form(String text) {
		Map<String, String> form = new LinkedHashMap<String, String>();
		if (text == null || text.isEmpty()) {
			return form;
		}
		try {
			for (String pair : text.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
		return form;
	}

	private static byte[] zip(JsonObject files) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		for (Map.Entry<String, JsonElement> e : files.entrySet()) {
			zip.putNextEntry(new ZipEntry(e.getKey()));
			zip.write(e.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		zip.close();
		return bytes.toByteArray();
	}

	private static byte[] resource(String name) throws IOException {
		InputStream in = EMMRoutes.class.getResourceAsStream("/stubserver/" + name);
		try {
			return StubServer.readAll(in);
		} finally {
			in.close();
		}
	}
}
