package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the platform's servers, which this app only calls: the HTTP services under /platform/ on
 * 127.0.0.1:18123, answered from stubs/standin-data.json (an org, its departments and users, groups), and the
 * message-center socket service (MessageCenterService, 127.0.0.1:4888; message/push pushes a message to a user).
 * Start it as the README says, or from a test with StandInServer.start().
 */
public class StandInServer {
	public static final int HTTP_PORT = 18123;
	private static StandInServer running;

	public final JsonObject data;
	/** Each request received: its path and body, in order. */
	public final List<String[]> requests = Collections.synchronizedList(new ArrayList<String[]>());
	/** The files uploaded to the image service, by the path of their URL. */
	public final Map<String, byte[]> files = Collections.synchronizedMap(new HashMap<String, byte[]>());
	private final HttpServer http;
	/** The message-center socket service. */
	public final MessageCenterService messageCenter;

	private StandInServer(String dataFile) throws Exception {
		InputStreamReader reader = new InputStreamReader(new java.io.FileInputStream(dataFile), "UTF-8");
		data = JsonParser.parseReader(reader).getAsJsonObject();
		reader.close();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);
		http.createContext("/platform/", new HttpHandler() {
			public void handle(HttpExchange exchange) {
				serve(exchange);
			}
		});
		http.start();
		messageCenter = new MessageCenterService();
	}

	/** Starts the server once for this JVM and gives it. */
	public static synchronized StandInServer start() throws Exception {
		if (running == null) {
			running = new StandInServer("stubs/standin-data.json");
		}
		return running;
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stand-in server on http://127.0.0.1:" + HTTP_PORT + "/platform/");
	}

	/** The bodies received on a path, oldest first. */
	public List<String> bodies(String path) {
		List<String> result = new ArrayList<String>();
		synchronized (requests) {
			for (String[] request : requests) {
				if (request[0].equals(path)) {
					result.add(request[1]);
				}
			}
		}
		return result;
	}

	private void serve(HttpExchange exchange) {
		try {
			String path = exchange.getRequestURI().getPath().substring("/platform/".length());
			String body = read(exchange.getRequestBody());
			requests.add(new String[] { path, body });
			String answer = answer(path, body, exchange);
			byte[] bytes = answer == null ? files.get(path) : answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
			OutputStream out = exchange.getResponseBody();
			if (bytes != null) {
				out.write(bytes);
			}
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			exchange.close();
		}
	}

	private String answer(String path, String body, HttpExchange exchange) throws java.io.IOException {
		JsonObject request = body.trim().startsWith("{") ? JsonParser.parseString(body).getAsJsonObject()
				: new JsonObject();
		if (path.equals("login/signin")) {
			JsonObject user = findUser("account", str(request, "account"));
			JsonObject result = new JsonObject();
			if (user == null) {
				result.addProperty("code", 0);
				result.addProperty("message", "账号不存在");
			} else {
				result.addProperty("code", 1);
				result.addProperty("userId", str(user, "userId"));
				result.addProperty("account", str(user, "account"));
				result.addProperty("sessionId", UUID.randomUUID().toString());
			}
			return result.toString();
		} else if (path.equals("collect/ip")) {
			return exchange.getRemoteAddress().getAddress().getHostAddress();
		} else if (path.equals("collect/frequency")) {
			return data.get("frequencies").toString();
		} else if (path.equals("collect/login")) {
			return "{\"code\":1}";
		} else if (path.equals("message/push")) {
			java.util.Map<String, String> headers = new java.util.HashMap<String, String>();
			for (String key : request.keySet()) {
				headers.put(key, str(request, key));
			}
			int count = messageCenter.push(headers.remove("userId"), headers.remove("appId"), headers,
					headers.remove("msg"));
			return "{\"code\":1,\"count\":" + count + "}";
		} else if (path.equals("upload/image")) {
			// a signed-in user's picture is stored under a new name; the answer gives its URL
			JsonObject context = JsonParser.parseString(exchange.getRequestHeaders().getFirst("ApplicationContext"))
					.getAsJsonObject();
			JsonObject result = new JsonObject();
			if (str(context, "userId").isEmpty()) {
				result.addProperty("code", 0);
				result.addProperty("message", "未登录");
			} else {
				String stored = "files/" + UUID.randomUUID() + "/" + str(request, "name");
				files.put(stored, Base64.getDecoder().decode(str(request, "data")));
				result.addProperty("code", 1);
				result.addProperty("url", "http://127.0.0.1:" + HTTP_PORT + "/platform/" + stored);
			}
			return result.toString();
		} else if (path.equals("oauth/authorize")) {
			// the sign-in service's authorise: a known user's session goes on to the link's redirect_uri with a code
			JsonObject context = JsonParser.parseString(exchange.getRequestHeaders().getFirst("ApplicationContext"))
					.getAsJsonObject();
			Map<String, String> link = new HashMap<String, String>();
			for (String pair : String.valueOf(java.net.URI.create(str(request, "linkUrl")).getRawQuery()).split("&")) {
				link.put(pair.split("=", 2)[0], java.net.URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
			}
			String redirect = link.get("redirect_uri");
			JsonObject result = new JsonObject();
			if (redirect == null || str(context, "sessionId").isEmpty()
					|| findUser("userId", str(context, "userId")) == null) {
				result.addProperty("code", 0);
				result.addProperty("message", "未授权");
			} else {
				result.addProperty("code", 1);
				result.addProperty("url", redirect + (redirect.contains("?") ? "&" : "?") + "code="
						+ UUID.randomUUID().toString().replace("-", "") + "&state=" + link.get("state"));
			}
			return result.toString();
		} else if (path.equals("org/checkuser")) {
			// a member: a user of one of the org's departments
			boolean member = false;
			if (str(data.getAsJsonObject("org"), "orgId").equals(str(request, "orgId"))) {
				for (JsonElement dept : data.getAsJsonArray("departments")) {
					for (JsonElement user : dept.getAsJsonObject().getAsJsonArray("users")) {
						member |= str(user.getAsJsonObject(), "userId").equals(str(request, "userId"));
					}
				}
			}
			return "{\"isMember\":" + member + "}";
		} else if (path.equals("contacts/deptusers")) {
			return deptUsers(str(request, "OrgId"));
		} else if (path.equals("limit/usergroups")) {
			JsonArray groups = new JsonArray();
			for (JsonElement group : data.getAsJsonArray("groups")) {
				if (group.getAsJsonObject().getAsJsonArray("userIds").contains(request.get("userId"))) {
					groups.add(group);
				}
			}
			return groups.toString();
		} else if (path.equals("news/list")) {
			// the news of the column partId, as listed in the data
			JsonArray news = new JsonArray();
			for (JsonElement item : data.getAsJsonArray("news")) {
				if (str(item.getAsJsonObject(), "partId").equals(str(request, "partId"))) {
					news.add(item);
				}
			}
			return news.toString();
		}
		return null;
	}

	/** The org's departments, each with its users; code 1, or 0 for another org. */
	private String deptUsers(String orgId) {
		JsonObject result = new JsonObject();
		boolean known = str(data.getAsJsonObject("org"), "orgId").equals(orgId);
		result.addProperty("Code", known ? 1 : 0);
		JsonArray depts = new JsonArray();
		for (JsonElement element : known ? data.getAsJsonArray("departments") : new JsonArray()) {
			JsonObject dept = element.getAsJsonObject();
			JsonObject out = new JsonObject();
			out.addProperty("DeptId", str(dept, "deptId"));
			out.addProperty("DeptName", str(dept, "deptName"));
			JsonArray users = new JsonArray();
			for (JsonElement u : dept.getAsJsonArray("users")) {
				JsonObject user = new JsonObject();
				user.addProperty("UserId", str(u.getAsJsonObject(), "userId"));
				user.addProperty("UserName", str(u.getAsJsonObject(), "userName"));
				user.addProperty("DeptId", str(dept, "deptId"));
				users.add(user);
			}
			out.add("UserInfoList", users);
			depts.add(out);
		}
		result.add("DeptListInfo", depts);
		return result.toString();
	}

	/** A user of the org or an outsider whose field equals the value. */
	JsonObject findUser(String field, String value) {
		List<JsonObject> users = new ArrayList<JsonObject>();
		for (JsonElement dept : data.getAsJsonArray("departments")) {
			for (JsonElement user : dept.getAsJsonObject().getAsJsonArray("users")) {
				users.add(user.getAsJsonObject());
			}
		}
		for (JsonElement user : data.getAsJsonArray("outsiders")) {
			users.add(user.getAsJsonObject());
		}
		for (JsonObject user : users) {
			if (value != null && value.equals(str(user, field))) {
				return user;
			}
		}
		return null;
	}

	static String str(JsonObject object, String key) {
		JsonElement value = object.get(key);
		return value == null || value.isJsonNull() ? null : value.getAsString();
	}

	private static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		return bytes.toString("UTF-8");
	}
}
