// Stand-in for the app's backend (the wedding-app server): what the app asks at start-up and on its
// home tabs: version check, help home, story feed, friends and groups.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StartApi {

	public static void register(StandInServer server) {
		final State state = server.state;

		// The newest version is the one built here (the manifest's android:versionName).
		server.on("/help/api/update/ve.php", req -> {
			String version = version(state.dir);
			JsonObject body = new JsonObject();
			body.addProperty("version", version);
			body.addProperty("name", "helpmarry-" + version + ".apk");
			return body;
		});

		// Server time, the red-packet session (daily times, State.rainSessions) still running
		// (under 230 s old, the rain's length) or else the next, and the couples that joined today
		// and in all (top-level fields).
		server.on("/Hongbao/systeminfo.php", req -> {
			String now = State.now();
			String today = now.substring(0, 10);
			String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
			String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
			String since = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 230000L));
			String next = null;
			for (String time : state.rainSessions) {
				for (String day : new String[] {yesterday, today, tomorrow}) {
					String start = day + " " + time;
					if (start.compareTo(since) > 0 && (next == null || start.compareTo(next) < 0)) {
						next = start;
					}
				}
			}
			int joined = 0;
			for (State.Account a : state.accounts.values()) {
				if (a.created.startsWith(today)) {
					joined++;
				}
			}
			req.top("time", new JsonPrimitive(now));
			req.top("starttime", new JsonPrimitive(next));
			req.top("newwife", new JsonPrimitive(joined));
			req.top("totalwife", new JsonPrimitive(state.accounts.size()));
			return new JsonObject();
		});

		// Home banners (data/banners.json), images under /help/banner/.
		server.on("/help/api/banner/list.php", req -> {
			JsonObject body = new JsonObject();
			body.add("banner", State.page(state.data("banners").getAsJsonArray().asList(), req.num("start", 0),
					req.num("end", 10)));
			return body;
		});

		// Discount bundles (data/packages.json), each naming one package of a hotel, a photo
		// studio, a planner and a travel agency; banner URLs absolute on the host asked.
		server.on("/help/api/package/package.php", req -> {
			List<JsonElement> bundles = new ArrayList<JsonElement>();
			String base = "http://" + (req.header("Host") == null ? "localhost" : req.header("Host")) + "/help/uploads/";
			for (JsonElement e : state.data("packages").getAsJsonArray()) {
				JsonObject b = e.getAsJsonObject();
				JsonObject p = new JsonObject();
				for (String key : new String[] {"id", "name", "now_price", "count", "merchant_tel"}) {
					p.add(key, b.get(key));
				}
				JsonArray banners = new JsonArray();
				for (JsonElement file : b.getAsJsonArray("banner")) {
					JsonObject banner = new JsonObject();
					banner.addProperty("id", String.valueOf(banners.size() + 1));
					banner.addProperty("url", base + file.getAsString());
					banners.add(banner);
				}
				p.add("banner", banners);
				for (String kind : new String[] {"hotel", "film", "plan", "travel"}) {
					JsonArray list = new JsonArray();
					if (b.has(kind)) {
						JsonObject pick = b.getAsJsonObject(kind);
						JsonObject merchant = state.merchant(kind, pick.get("id").getAsString()).deepCopy();
						JsonArray chosen = new JsonArray();
						for (JsonElement pk : merchant.getAsJsonArray("packages")) {
							if (pk.getAsJsonObject().get("id").equals(pick.get("package"))) {
								chosen.add(pk);
							}
						}
						merchant.add("packages", chosen);
						list.add(merchant);
					}
					p.add(kind, list);
				}
				bundles.add(p);
			}
			JsonObject body = new JsonObject();
			body.add("packageList", State.page(bundles, req.num("start", 0), req.num("end", 100)));
			return body;
		});

		// The merchants marked recommend in data/merchants.json, of every kind.
		server.on("/help/api/recommend/list.php", req -> {
			List<JsonElement> list = new ArrayList<JsonElement>();
			for (Entry<String, JsonElement> kind : state.data("merchants").getAsJsonObject().entrySet()) {
				for (JsonElement e : kind.getValue().getAsJsonArray()) {
					JsonObject m = e.getAsJsonObject();
					if (m.has("recommend") && m.get("recommend").getAsBoolean()) {
						JsonObject r = new JsonObject();
						r.add("id", m.get("id"));
						r.addProperty("type", kind.getKey());
						r.add("name", m.get("name"));
						r.add("address", m.get("address"));
						r.add("price", m.get("min_price"));
						if (m.has("max_table")) {
							r.add("max_table", m.get("max_table"));
						}
						r.add("url", m.get("url"));
						list.add(r);
					}
				}
			}
			JsonObject body = new JsonObject();
			body.add("recommends", State.page(list, req.num("start", 0), req.num("end", 100)));
			return body;
		});

		// user_id=0: the approved stories (type topnew / "" newest first, tophot most liked
		// first, choice the editor's picks); user_id=<id>: that user's own stories, any
		// review state. "end" is a page size.
		server.on("/help/api/story/run/story.php", req -> {
			String userId = req.get("user_id");
			String type = req.get("type");
			List<JsonObject> list = new ArrayList<JsonObject>();
			for (JsonObject s : state.stories) {
				boolean mine = s.get("user_id").getAsString().equals(userId);
				boolean shown = userId.isEmpty() || userId.equals("0") ? s.get("status").getAsInt() == 1 : mine;
				if (shown && (!type.equals("choice") || s.has("choice") && s.get("choice").getAsBoolean())) {
					JsonObject story = s.deepCopy();
					story.addProperty("nick", state.nick(s.get("user_id").getAsString()));
					list.add(story);
				}
			}
			Comparator<JsonObject> newest = (a, b) -> b.get("created").getAsString().compareTo(a.get("created").getAsString());
			Collections.sort(list, type.equals("tophot")
					? Comparator.<JsonObject>comparingInt(s -> -s.get("praise").getAsInt()).thenComparing(newest) : newest);
			JsonObject body = new JsonObject();
			JsonArray page = State.page(list, req.num("start", 0), req.num("end", 10));
			// none left: no list at all, which the screens read as "no (more) stories"
			if (page.size() > 0) {
				body.add("story", page);
			}
			return body;
		});

		// The user's friends and those asking to become one (top-level lists).
		server.on("/help/api/chat/contacts.php", req -> {
			State.Account me = state.auth(req.get("userId"), req.get("accessToken"));
			req.top("addContacts", friends(state, State.of(state.friendRequests, me.id)));
			req.top("contactsFriend", friends(state, State.of(state.friends, me.id)));
			return new JsonObject();
		});

		// The groups the user is a member of (top-level list).
		server.on("/help/api/chat/chatroom/queryChatRoom.php", req -> {
			State.Account me = state.auth(req.get("user_id"), req.get("access_token"));
			JsonArray rooms = new JsonArray();
			for (State.Group g : state.groups) {
				if (g.members.contains(me.id)) {
					JsonObject room = new JsonObject();
					room.addProperty("groupId", g.groupId);
					room.addProperty("groupName", g.groupName);
					room.addProperty("roomNumber", g.roomNumber);
					room.addProperty("created", g.created);
					room.addProperty("creatUserId", g.creatUserId);
					rooms.add(room);
				}
			}
			req.top("chatRoom", rooms);
			return new JsonObject();
		});
	}

	/** model.Friend objects {userId, nick} for these user ids. */
	static JsonArray friends(State state, Iterable<String> ids) {
		JsonArray list = new JsonArray();
		for (String id : ids) {
			JsonObject f = new JsonObject();
			f.addProperty("userId", id);
			f.addProperty("nick", state.nick(id));
			list.add(f);
		}
		return list;
	}

	static String version(File dir) {
		try {
			byte[] manifest = Files.readAllBytes(new File(dir, "../../src/main/AndroidManifest.xml").toPath());
			Matcher m = Pattern.compile("android:versionName=\"([^\"]*)\"").matcher(new String(manifest, StandardCharsets.UTF_8));
			if (m.find()) {
				return m.group(1);
			}
		} catch (IOException e) {
			// no manifest yet
		}
		return "1.0";
	}
}
