// Stand-in for the app's backend (the wedding-app server): what it holds for the run, and its catalog.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * In memory for the run: accounts, SMS codes, tokens, uploaded files and all that the app writes.
 * The catalog comes from the JSON files in stubs/server/data (the folder is taken from the system
 * property standin.dir, default stubs/server below the working directory).
 */
public class State {

	public static class Account {
		public String id;
		public String mobile;
		/** As the app sends it: Encryption.md5 of the password. */
		public String password;
		public String nick;
		public String created;
		public String token;
		public String rongToken;
		/** {id, wife, husband, day}, names as plain text; null until set. */
		public JsonObject wedding;
		/** model.Budget fields {id, budget, table_num, ...}; null until set. */
		public JsonObject budget;
	}

	public static class Group {
		public String groupId;
		public String groupName;
		public String roomNumber;
		public String created;
		public String creatUserId;
		public final List<String> members = new ArrayList<String>();
	}

	public final File dir;
	/** By user id, in order of creation. */
	public final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
	/** "zc:<phone>" (register) or "wj:<phone>" (reset password) to the code last sent. */
	public final Map<String, String> smsCodes = new HashMap<String, String>();
	/** access_token to user id. */
	public final Map<String, String> tokens = new HashMap<String, String>();
	/** Paths that a request reached over plain HTTP with a password or token among its parameters. */
	public final Set<String> cleartext = new HashSet<String>();
	/** Files the app uploaded, by file name; served at any image path ending in /<name>. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** User id to the ids of the user's friends. */
	public final Map<String, Set<String>> friends = new HashMap<String, Set<String>>();
	/** User id to the ids of those who asked to become the user's friend. */
	public final Map<String, Set<String>> friendRequests = new HashMap<String, Set<String>>();
	public final List<Group> groups = new ArrayList<Group>();
	/** Every story, catalog ones first; fields as model.Story plus choice (an editor's pick). */
	public final List<JsonObject> stories = new ArrayList<JsonObject>();
	/** The daily start times (HH:mm:ss) of the red-packet rain's sessions, from data/redpacket.json. */
	public final List<String> rainSessions = new ArrayList<String>();
	private final Map<String, JsonElement> catalog = new HashMap<String, JsonElement>();
	private final SecureRandom random = new SecureRandom();

	State(File dir) {
		this.dir = dir;
		for (JsonElement e : data("users").getAsJsonArray()) {
			JsonObject u = e.getAsJsonObject();
			Account a = new Account();
			a.id = u.get("id").getAsString();
			a.mobile = u.get("mobile").getAsString();
			a.nick = u.get("nick").getAsString();
			a.created = u.get("created").getAsString();
			accounts.put(a.id, a);
		}
		for (JsonElement e : data("stories").getAsJsonArray()) {
			stories.add(e.getAsJsonObject().deepCopy());
		}
		for (JsonElement e : data("redpacket").getAsJsonObject().getAsJsonArray("sessions")) {
			rainSessions.add(e.getAsString());
		}
	}

	/** The parsed stubs/server/data/<name>.json; read once. Copy before changing it. */
	public synchronized JsonElement data(String name) {
		JsonElement e = catalog.get(name);
		if (e == null) {
			try (Reader r = new InputStreamReader(Files.newInputStream(new File(dir, "data/" + name + ".json").toPath()),
					StandardCharsets.UTF_8)) {
				e = JsonParser.parseReader(r);
			} catch (IOException x) {
				throw new IllegalStateException("stand-in data " + name, x);
			}
			catalog.put(name, e);
		}
		return e;
	}

	/** The catalog merchant of this kind (hotel, film, travel, plan, car, fashion, product), or null. */
	public JsonObject merchant(String kind, String id) {
		for (JsonElement e : data("merchants").getAsJsonObject().getAsJsonArray(kind)) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	public Account byMobile(String mobile) {
		for (Account a : accounts.values()) {
			if (a.mobile.equals(mobile)) {
				return a;
			}
		}
		return null;
	}

	/** The account whose current access token this is (and whose id, unless userId is empty). */
	public Account auth(String userId, String token) throws Refusal {
		String id = tokens.get(token);
		Account a = id == null ? null : accounts.get(id);
		if (a == null || !token.equals(a.token) || !(userId.isEmpty() || userId.equals(id))) {
			throw new Refusal("invalid token");
		}
		return a;
	}

	public Account add(String mobile, String password, String nick) {
		int max = 1000;
		for (String id : accounts.keySet()) {
			max = Math.max(max, Integer.parseInt(id));
		}
		Account a = new Account();
		a.id = String.valueOf(max + 1);
		a.mobile = mobile;
		a.password = password;
		a.nick = nick;
		a.created = now();
		accounts.put(a.id, a);
		return a;
	}

	/** A new access token for the account, which retires its older one; the chat token once. */
	public void login(Account a) {
		a.token = hex(16);
		tokens.put(a.token, a.id);
		if (a.rongToken == null) {
			a.rongToken = hex(24);
			registerRongToken(a.rongToken, a.id);
		}
	}

	/** Tells the chat SDK stand-in (io.rong.imlib.RongIMClient, when on the class path) the token. */
	static void registerRongToken(String token, String userId) {
		try {
			Class.forName("io.rong.imlib.RongIMClient").getMethod("registerToken", String.class, String.class)
					.invoke(null, token, userId);
		} catch (ReflectiveOperationException | LinkageError e) {
			// no chat SDK stand-in in this JVM
		}
	}

	/** "Sends" a new code: prints it on the console and keeps it. */
	public String sendCode(String type, String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(type + ":" + phone, code);
		System.out.println("SMS code for " + phone + ": " + code);
		return code;
	}

	/** Whether the code is the one last sent to the phone for this type; a matching code is used up. */
	public boolean takeCode(String type, String phone, String code) {
		boolean ok = code.equals(smsCodes.get(type + ":" + phone));
		if (ok) {
			smsCodes.remove(type + ":" + phone);
		}
		return ok;
	}

	public String nick(String userId) {
		Account a = accounts.get(userId);
		return a == null ? "" : a.nick;
	}

	public static Set<String> of(Map<String, Set<String>> map, String id) {
		Set<String> set = map.get(id);
		if (set == null) {
			set = new LinkedHashSet<String>();
			map.put(id, set);
		}
		return set;
	}

	/** count elements from start (the app's "end" parameter is a page size). */
	public static JsonArray page(List<? extends JsonElement> list, int start, int count) {
		JsonArray page = new JsonArray();
		for (int i = Math.max(0, start); i < list.size() && i < start + count; i++) {
			page.add(list.get(i));
		}
		return page;
	}

	public static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x));
		}
		return sb.toString();
	}

	/** User id to the user's coupons (model.Coupons fields), newest first; the red-packet rain adds its wins here. */
	public final Map<String, List<JsonObject>> coupons = new HashMap<String, List<JsonObject>>();
}
