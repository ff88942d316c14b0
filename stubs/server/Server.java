// Stands in for the vendor's servers: one HTTP server on 127.0.0.1 answering the app's API paths
// from its own state (accounts, children, devices, images, crash reports, FCM tokens) and one data
// file (disclosure text, policy descriptions, special settings).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Server
{
	public static class Account
	{
		public int id;
		public String login, password, question, answer, otp, deviceName;
		public boolean active = true;
		public final List<Child> children = new ArrayList<>();
		public final Map<String, String> regIds = new HashMap<>();
		public final Map<String, String> devices = new LinkedHashMap<>();
	}

	public static class Child
	{
		public String id, name;
		public int age, gender, isDefault;
		public byte[] picture;
	}

	public final List<Account> accounts = new ArrayList<>();
	public final List<String[]> crashReports = new CopyOnWriteArrayList<>();
	/** The file name of each path asked, in order. */
	public final List<String> requests = new CopyOnWriteArrayList<>();
	public final JSONObject data;
	private HttpServer http;
	private int nextId = 1001;

	public Server(String dataFile) throws IOException, JSONException
	{
		data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
	}

	/** Starts on the port (0 for a free one) and returns the base URL. */
	public String start(int port) throws IOException
	{
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handle);
		http.start();
		return url();
	}

	public void stop()
	{
		http.stop(0);
	}

	public String url()
	{
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public synchronized Account addAccount(String login, String password)
	{
		Account a = new Account();
		a.id = nextId++;
		a.login = login;
		a.password = password;
		accounts.add(a);
		return a;
	}

	public synchronized Child addChild(Account a, String name, int age, int gender)
	{
		Child c = new Child();
		c.id = Integer.toString(nextId++);
		c.name = name;
		c.age = age;
		c.gender = gender;
		a.children.add(c);
		return c;
	}

	public synchronized Account account(String login)
	{
		for (Account a : accounts)
			if (a.login.equalsIgnoreCase(login))
				return a;
		return null;
	}

	public synchronized Account account(int id)
	{
		for (Account a : accounts)
			if (a.id == id)
				return a;
		return null;
	}

	private Child child(Account a, String id)
	{
		for (Child c : a.children)
			if (c.id.equals(id))
				return c;
		return null;
	}

	private synchronized void handle(HttpExchange ex) throws IOException
	{
		String path = ex.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1);
		Map<String, String> p = new LinkedHashMap<>();
		parse(ex.getRequestURI().getRawQuery(), p);
		parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
		requests.add(name);
		if (path.startsWith("/images/")) {
			reply(ex, "image/jpeg", image(name));
			return;
		}
		String answer;
		try {
			JSONObject d = p.containsKey("data") ? new JSONObject(p.get("data")) : new JSONObject();
			switch (name) {
			case "GetDisclosurePopUpMessage.py": answer = disclosure(d); break;
			case "ValidateAccount.py": answer = validateAccount(p); break;
			case "CheckAccountPassword.py": answer = checkPassword(p); break;
			case "GetChildrenList.py": answer = childrenList(d); break;
			case "AddChild.py": answer = addChild(d); break;
			case "UploadChildImage.py": answer = uploadImage(p); break;
			case "GetPolicyDesc.py": answer = policy(d); break;
			case "GetChildDeviceSpecialSettings.py": answer = specialSettings(d); break;
			case "LoginUser.py": answer = loginUser(d); break;
			case "RegisterNewUser.py": answer = register(d); break;
			case "UpdateAppRegId.py": answer = updateRegId(p); break;
			case "SendCrashReport.py": answer = crashReport(p); break;
			default: answer = null;
			}
		} catch (JSONException | RuntimeException e) {
			answer = null;
		}
		reply(ex, answer != null && answer.startsWith("<") ? "text/xml" : "application/json",
				answer == null ? null : answer.getBytes(StandardCharsets.UTF_8));
	}

	private static void parse(String query, Map<String, String> into)
	{
		if (query == null || query.isEmpty())
			return;
		for (String kv : query.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				into.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
	}

	private static void reply(HttpExchange ex, String type, byte[] body) throws IOException
	{
		if (body == null) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static String xml(String status, String attrs, String inner)
	{
		return "<CGI_MESSAGES status=\"" + status + "\"" + attrs + ">" + inner + "</CGI_MESSAGES>";
	}

	private static String attr(String name, Object value)
	{
		return " " + name + "=\"" + String.valueOf(value).replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;") + "\"";
	}

	private static JSONObject json(int status) throws JSONException
	{
		return new JSONObject().put("status", new JSONObject().put("status", status));
	}

	private static String refuse(int status, String message) throws JSONException
	{
		return new JSONObject().put("status", new JSONObject().put("status", status).put("message", message)).toString();
	}

	/** The data file's first entry of the list whose given fields equal the request's. */
	private JSONObject find(String list, JSONObject req, String... keys) throws JSONException
	{
		JSONArray a = data.getJSONArray(list);
		next:
		for (int i = 0; i < a.length(); i++) {
			JSONObject e = a.getJSONObject(i);
			for (String k : keys)
				if (e.has(k) && !e.getString(k).equalsIgnoreCase(req.optString(k)))
					continue next;
			return e;
		}
		return null;
	}

	private static String b64(String s)
	{
		return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
	}

	private String disclosure(JSONObject d) throws JSONException
	{
		JSONObject e = find("disclosure", d, "productId", "langId");
		if (e == null)
			return json(1).toString();
		return json(0).put("popupMessage", new JSONObject().put("body", b64(e.getString("body"))).put("button", b64(e.getString("button")))).toString();
	}

	private String validateAccount(Map<String, String> p)
	{
		if (p.get("email") == null || p.get("email").isEmpty())
			return xml("MISSING_PARAMETER", "", "");
		Account a = account(p.get("email"));
		return xml("SUCCEEDED", "", a == null ? "<DATA" + attr("valid", 0) + "/>" : "<DATA" + attr("valid", 1) + attr("accountId", a.id) + "/>");
	}

	private String checkPassword(Map<String, String> p)
	{
		Account a = p.get("email") == null ? null : account(p.get("email"));
		if (a == null)
			return xml("PS_ACCOUNT_DOES_NOT_EXIST", "", "");
		if (!a.password.equals(p.get("password")))
			return xml("PS_INVALID_PASSWORD", "", "");
		if (!a.active)
			return xml("PS_ACCOUNT_INACTIVE", "", "");
		a.otp = Long.toHexString(Double.doubleToLongBits(Math.random()));
		return xml("SUCCEEDED", attr("token", a.otp), "");
	}

	private String childrenList(JSONObject d) throws JSONException
	{
		Account a = account(d.optInt("accountId"));
		if (a == null)
			return json(1).toString();
		JSONArray list = new JSONArray();
		for (Child c : a.children)
			list.put(new JSONObject().put("id", c.id).put("name", c.name).put("age", c.age).put("gender", Integer.toString(c.gender))
					.put("isDefault", c.isDefault).put("picUrl", c.picture == null ? "" : url() + "/images/" + c.id + ".jpg"));
		return json(0).put("chils", list).toString();
	}

	private String addChild(JSONObject d) throws JSONException
	{
		Account a = account(d.optInt("accountId"));
		String name = d.optString("name");
		if (a == null || name.isEmpty())
			return json(1).toString();
		for (Child c : a.children)
			if (c.name.equalsIgnoreCase(name))
				return json(7).toString();
		LocalDate born = Instant.ofEpochSecond(d.optLong("birthday")).atZone(ZoneId.systemDefault()).toLocalDate();
		Child c = addChild(a, name, Period.between(born, LocalDate.now()).getYears(), d.optInt("gender"));
		return json(0).put("data", new JSONObject().put("profileId", Integer.parseInt(c.id))).toString();
	}

	private String uploadImage(Map<String, String> p) throws JSONException
	{
		Account a = account(Integer.parseInt(p.get("accountId")));
		Child c = a == null ? null : child(a, p.get("profileId"));
		if (c == null || p.get("fileData") == null)
			return json(1).toString();
		c.picture = Base64.getMimeDecoder().decode(p.get("fileData"));
		return json(0).toString();
	}

	private byte[] image(String file)
	{
		for (Account a : accounts)
			for (Child c : a.children)
				if ((c.id + ".jpg").equals(file))
					return c.picture;
		return null;
	}

	private String policy(JSONObject d) throws JSONException
	{
		int age = d.optInt("age");
		JSONArray a = data.getJSONArray("policies");
		for (int i = 0; i < a.length(); i++) {
			JSONObject e = a.getJSONObject(i);
			if (e.getString("language").equals(d.optString("language")) && e.getInt("minAge") <= age && age <= e.getInt("maxAge")
					&& (!e.has("gender") || e.getInt("gender") == d.optInt("gender")))
				return json(0).put("policySummery", new JSONObject().put("title", e.getString("title")).put("policyItems", e.getJSONArray("items"))).toString();
		}
		return json(1).toString();
	}

	private String specialSettings(JSONObject d) throws JSONException
	{
		JSONObject e = find("specialSettings", d, "langId", "manufacturer");
		JSONObject s = new JSONObject().put("settingsTitle", e == null ? "" : e.getString("settingsTitle"))
				.put("settingsSubtitle", e == null ? "" : e.getString("settingsSubtitle"))
				.put("tasks", e == null ? new JSONArray() : e.getJSONArray("tasks"));
		return json(0).put("settings", s).toString();
	}

	/** Logs the device in to the account; the answer carries its device id and the account's profiles. */
	private String loginUser(JSONObject d) throws JSONException
	{
		Account a = account(d.optString("login"));
		if (a == null)
			return refuse(20, "No account for this login");
		if (!a.password.equals(d.optString("password")))
			return refuse(21, "Wrong password");
		if (!a.active)
			return refuse(3, "The account is not active");
		String uuid = d.optString("deviceUUID");
		if (!a.devices.containsKey(uuid))
			a.devices.put(uuid, Integer.toString(nextId++));
		JSONArray profiles = new JSONArray();
		JSONArray all = data.getJSONArray("entities");
		for (Child c : a.children) {
			if (c.id.contains("-"))
				continue;
			JSONArray in = new JSONArray(), out = new JSONArray();
			for (int i = 0; i < all.length(); i++)
				(all.getJSONObject(i).getInt("minAge") <= c.age ? in : out).put(all.getJSONObject(i));
			profiles.put(new JSONObject().put("id", Integer.parseInt(c.id)).put("name", c.name).put("entities", in).put("otherEntities", out));
		}
		return json(0).put("deviceId", a.devices.get(uuid)).put("profiles", profiles).toString();
	}

	private String register(JSONObject d) throws JSONException
	{
		if (d.optString("login").isEmpty() || d.optString("password").isEmpty())
			return refuse(1, "Missing login or password");
		if (account(d.optString("login")) != null)
			return refuse(1, "An account with this login already exists");
		Account a = addAccount(d.getString("login"), d.getString("password"));
		a.question = d.optString("secretQuestion");
		a.answer = d.optString("answer");
		a.deviceName = d.optString("deviceName");
		return json(0).put("accountId", a.id).toString();
	}

	private String updateRegId(Map<String, String> p)
	{
		Account a = account(Integer.parseInt(p.get("accountId")));
		if (a == null)
			return xml("PS_ACCOUNT_DOES_NOT_EXIST", "", "");
		a.regIds.put(p.get("uniqueDeviceId"), p.get("appRegId"));
		return xml("SUCCEEDED", "", "");
	}

	private String crashReport(Map<String, String> p)
	{
		if (p.get("report") == null)
			return xml("MISSING_PARAMETER", "", "");
		crashReports.add(new String[] { p.get("deviceId"), p.get("report") });
		return xml("SUCCEEDED", "", "");
	}
}
