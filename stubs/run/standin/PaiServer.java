/*
 * Stand-in for the app's server, on 127.0.0.1 with the JDK's HTTP server. It keeps its users
 * (uid, email, name, password) and their portraits, the day records the app uploads, and the daily
 * messages and the weather feed a run gives it. Each endpoint the app calls answers with what the
 * app reads: JSON with code "1" and the result, or code "0" and a reason; images; the weather XML.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves each JSON endpoint through endpoint(), which sends the returned JSONObject with status
 * 200 and a JSON content type, and turns a JSONException into an IOException for the JDK server.
 * Request fields come from form(), which parses the query first and the URL-encoded body second,
 * so a body field replaces a query field of the same name; /image splits a multipart body into
 * named parts instead. Users sit in a list searched in order by uid or email, and each new uid is
 * the list size plus one, so the first user gets "1".
 */
public class PaiServer {
	private final HttpServer server;
	private final List<Map<String, String>> users = new CopyOnWriteArrayList<Map<String, String>>();
	/** Portrait files by uid, as uploaded to /image. */
	public final Map<String, byte[]> portraits = new ConcurrentHashMap<String, byte[]>();
	/** Each form posted to /user_data. */
	public final List<Map<String, String>> userData = new CopyOnWriteArrayList<Map<String, String>>();
	/** Today's weather feed, or null for none. */
	private volatile String weather;
	/** Daily messages by date (yyyyMMdd): the text and the image file. */
	private final Map<String, Object[]> dailyMessages = new ConcurrentHashMap<String, Object[]>();

	public PaiServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		endpoint("/register", exchange -> register(form(exchange)));
		endpoint("/authentication", exchange -> authenticate(form(exchange)));
		endpoint("/user_modify", exchange -> modify(form(exchange)));
		endpoint("/image", exchange -> uploadImage(exchange));
		endpoint("/user_data", exchange -> {
			userData.add(form(exchange));
			return new JSONObject().put("code", "1");
		});
		endpoint("/system_message", exchange -> dailyMessage(form(exchange)));
		server.createContext("/daily/", this::dailyImage);
		server.createContext("/weather", this::weatherFeed);
		server.start();
	}

	/** The base address the app is pointed at. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	/** A user already registered; returns the uid. */
	public String addUser(String email, String name, String password) {
		Map<String, String> user = new ConcurrentHashMap<String, String>();
		user.put("uid", String.valueOf(users.size() + 1));
		user.put("email", email);
		user.put("name", name);
		user.put("pwd", password);
		users.add(user);
		return user.get("uid");
	}

	public Map<String, String> user(String uid) {
		for (Map<String, String> user : users) {
			if (user.get("uid").equals(uid)) {
				return user;
			}
		}
		return null;
	}

	/** The daily message of a date (yyyyMMdd): its text and its image. */
	public void addDailyMessage(String date, String text, byte[] image) {
		dailyMessages.put(date, new Object[] { text, image });
	}

	/**
	 * Today's weather: the condition code (0 to 47), the temperature, the wind in km/h, the
	 * humidity in % and the visibility in km.
	 */
	public void setWeather(int code, int temperature, float windKmh, int humidity, float visibilityKm) {
		weather = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\"><channel>"
				+ "<yweather:wind speed=\"" + windKmh + "\"/>"
				+ "<yweather:atmosphere humidity=\"" + humidity + "\" visibility=\"" + visibilityKm + "\"/>"
				+ "<item><yweather:condition code=\"" + code + "\" temp=\"" + temperature + "\"/></item>"
				+ "</channel></rss>";
	}

	private Map<String, String> byEmail(String email) {
		for (Map<String, String> user : users) {
			if (user.get("email").equals(email)) {
				return user;
			}
		}
		return null;
	}

	private synchronized JSONObject register(Map<String, String> form) throws JSONException {
		if (byEmail(form.get("email")) != null) {
			return refused("This email is already registered");
		}
		String uid = addUser(form.get("email"), form.get("custom_name"), form.get("pwd"));
		return new JSONObject().put("code", "1").put("user_info", new JSONObject().put("uid", uid).put("custom_name", form.get("custom_name")));
	}

	private JSONObject authenticate(Map<String, String> form) throws JSONException {
		Map<String, String> user = byEmail(form.get("user"));
		if (user == null || !user.get("pwd").equals(form.get("pwd"))) {
			return refused("Wrong email or password");
		}
		return new JSONObject().put("code", "1").put("user_info", new JSONObject().put("uid", user.get("uid")).put("name", user.get("name")));
	}

	private JSONObject modify(Map<String, String> form) throws JSONException {
		Map<String, String> user = user(form.get("uid"));
		if (user == null) {
			return refused("No such user");
		}
		if ("custom_name".equals(form.get("modify_field"))) {
			user.put("name", form.get("custom_name"));
		} else if ("pwd".equals(form.get("modify_field"))) {
			if (!user.get("pwd").equals(form.get("old_pwd"))) {
				return refused("The old password is wrong");
			}
			user.put("pwd", form.get("new_pwd"));
		} else {
			return refused("Unknown field");
		}
		return new JSONObject().put("code", "1");
	}

	private JSONObject uploadImage(HttpExchange exchange) throws IOException, JSONException {
		Map<String, byte[]> parts = multipart(exchange);
		if (!parts.containsKey("uid") || user(new String(parts.get("uid"), StandardCharsets.UTF_8)) == null || !parts.containsKey("image")) {
			return refused("No portrait");
		}
		portraits.put(new String(parts.get("uid"), StandardCharsets.UTF_8), parts.get("image"));
		return new JSONObject().put("code", "1");
	}

	private JSONObject dailyMessage(Map<String, String> form) throws JSONException {
		JSONArray items = new JSONArray();
		Object[] message = dailyMessages.get(String.valueOf(form.get("date")));
		if (message != null) {
			items.put(new JSONObject().put("type", "1").put("url", "/daily/" + form.get("date") + ".jpg"));
			items.put(new JSONObject().put("type", "2").put("text", message[0]));
		}
		return new JSONObject().put("code", "1").put("message", items);
	}

	private void dailyImage(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/daily/".length());
		Object[] message = dailyMessages.get(name.replace(".jpg", ""));
		byte[] body = message == null ? new byte[0] : (byte[]) message[1];
		exchange.sendResponseHeaders(message == null ? 404 : 200, message == null ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private void weatherFeed(HttpExchange exchange) throws IOException {
		String feed = weather;
		if (feed == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = feed.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static JSONObject refused(String reason) throws JSONException {
		return new JSONObject().put("code", "0").put("reason", reason);
	}

	interface Endpoint {
		JSONObject answer(HttpExchange exchange) throws IOException, JSONException;
	}

	private void endpoint(String path, Endpoint endpoint) {
		server.createContext(path, exchange -> {
			try {
				answer(exchange, endpoint.answer(exchange));
			} catch (JSONException e) {
				throw new IOException(e);
			}
		});
	}

	private static void answer(HttpExchange exchange, JSONObject json) throws IOException {
		byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The query and, for a form POST, the body's fields. */
	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), fields);
		parse(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8), fields);
		return fields;
	}

	private static void parse(String encoded, Map<String, String> fields) {
		if (encoded == null || encoded.isEmpty()) {
			return;
		}
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	/** The parts of a multipart/form-data body by name. */
	private static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || !type.contains("boundary=")) {
			return parts;
		}
		String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] body = readAll(exchange.getRequestBody());
		// The body starts with the delimiter less its leading line break.
		byte[] data = new byte[body.length + 2];
		data[0] = '\r';
		data[1] = '\n';
		System.arraycopy(body, 0, data, 2, body.length);
		int start = indexOf(data, delimiter, 0);
		while (start >= 0) {
			int headersStart = start + delimiter.length + 2;
			int next = indexOf(data, delimiter, headersStart);
			if (next < 0) {
				break;
			}
			int headersEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			String headers = new String(data, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
			int nameAt = headers.indexOf("name=\"") + 6;
			parts.put(headers.substring(nameAt, headers.indexOf('"', nameAt)), Arrays.copyOfRange(data, headersEnd + 4, next));
			start = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
