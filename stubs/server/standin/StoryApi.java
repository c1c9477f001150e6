// Stand-in for the app's backend (the wedding-app server): stories: detail, my like,
// like and unlike, comments, publishing with a cover and illustrations
// and deleting my stories. The feed and my stories are in StartApi.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

class StoryApi {

	/** Story id to the ids of the users who like it. */
	static final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
	/** Story id to its comments {id, user_id, nick, created, content}, oldest first. */
	static final Map<String, List<JsonObject>> comments = new HashMap<String, List<JsonObject>>();
	private static int lastId = 0;

	static void register(StandInServer server) {
		final State state = server.state;

		// The story (with the author's nick) and its illustrations' file names.
		server.on("/help/api/story/run/storyinfo.php", req -> {
			JsonObject story = story(state, req.get("id"));
			JsonObject detail = story.deepCopy();
			detail.addProperty("nick", state.nick(story.get("user_id").getAsString()));
			JsonObject body = new JsonObject();
			body.add("storyinfo", story.get("images"));
			body.add("storydetil", detail);
			return body;
		});

		// Whether the user likes the story.
		server.on("/help/api/story/run/status.php", req -> {
			JsonObject body = new JsonObject();
			body.addProperty("prise", State.of(likes, story(state, req.get("id")).get("id").getAsString())
					.contains(req.get("user_id")));
			return body;
		});

		// Type confirm likes, cancel unlikes; the story's count follows.
		server.on("/help/api/story/run/praise.php", req -> {
			State.Account me = state.auth(req.get("user_id"), req.get("access_token"));
			JsonObject story = story(state, req.get("story_id"));
			Set<String> fans = State.of(likes, story.get("id").getAsString());
			boolean changed;
			if (req.get("type").equals("confirm")) {
				changed = fans.add(me.id);
			} else if (req.get("type").equals("cancel")) {
				changed = fans.remove(me.id);
			} else {
				throw new Refusal("参数错误");
			}
			if (changed) {
				int praise = story.get("praise").getAsInt() + (req.get("type").equals("confirm") ? 1 : -1);
				story.addProperty("praise", praise);
			}
			return new JsonObject();
		});

		// The story's comments, oldest first.
		server.on("/help/api/comment/comment.php", req -> {
			JsonArray list = new JsonArray();
			for (JsonObject c : comments(story(state, req.get("story_id")))) {
				list.add(c);
			}
			JsonObject body = new JsonObject();
			body.add("comment", list);
			return body;
		});

		// A comment by the user.
		server.on("/help/api/comment/write.php", req -> {
			State.Account me = state.auth(req.get("user_id"), req.get("access_token"));
			JsonObject story = story(state, req.get("story_id"));
			if (req.get("content").trim().isEmpty()) {
				throw new Refusal("评论内容不能为空");
			}
			JsonObject c = new JsonObject();
			c.addProperty("id", String.valueOf(++lastId));
			c.addProperty("user_id", me.id);
			c.addProperty("nick", me.nick);
			c.addProperty("created", State.now());
			c.addProperty("content", req.get("content"));
			comments(story).add(c);
			req.message("评论成功");
			return new JsonObject();
		});

		// The user's own comment only.
		server.on("/help/api/story/run/storycommentdel.php", req -> {
			State.Account me = state.auth(req.get("user_id"), req.get("access_token"));
			for (Iterator<JsonObject> i = comments(story(state, req.get("story_id"))).iterator(); i.hasNext(); ) {
				JsonObject c = i.next();
				if (c.get("id").getAsString().equals(req.get("comment_id"))) {
					if (!c.get("user_id").getAsString().equals(me.id)) {
						throw new Refusal("只能删除自己的评论");
					}
					i.remove();
					req.message("删除成功");
					return new JsonObject();
				}
			}
			throw new Refusal("评论不存在");
		});

		// A new story with its cover; title and content come URL-encoded. It is approved at
		// once, so it shows in the feed.
		server.on("/help/api/story/run/write.php", req -> {
			State.Account me = state.auth(req.get("user_id"), req.get("access_token"));
			String title = decode(req.get("title"));
			String content = decode(req.get("content"));
			if (title.trim().isEmpty() || content.trim().isEmpty()) {
				throw new Refusal("故事标题和内容不能为空");
			}
			if (req.files.isEmpty()) {
				throw new Refusal("请添加故事封面");
			}
			int max = 0;
			for (JsonObject s : state.stories) {
				max = Math.max(max, Integer.parseInt(s.get("id").getAsString()));
			}
			String id = String.valueOf(max + 1);
			JsonObject story = new JsonObject();
			story.addProperty("id", id);
			story.addProperty("user_id", me.id);
			story.addProperty("title", title);
			story.addProperty("content", content);
			story.addProperty("url", keep(state, req, "story_" + id));
			story.add("images", new JsonArray());
			story.addProperty("created", State.now());
			story.addProperty("praise", 0);
			story.addProperty("status", 1);
			story.addProperty("sta", "已通过");
			story.addProperty("choice", false);
			state.stories.add(story);
			JsonObject storys = new JsonObject();
			storys.addProperty("story_id", id);
			JsonObject body = new JsonObject();
			body.add("storys", storys);
			req.message("上传成功");
			return body;
		});

		// One illustration of the user's own story.
		server.on("/help/api/story/run/write1.php", req -> {
			State.Account me = state.auth(req.get("user_id"), req.get("access_token"));
			JsonObject story = mine(story(state, req.get("id")), me);
			if (req.files.isEmpty()) {
				throw new Refusal("请选择图片");
			}
			JsonArray images = story.getAsJsonArray("images");
			images.add(keep(state, req, "story_" + story.get("id").getAsString() + "_" + (images.size() + 1)));
			req.message("上传成功");
			return new JsonObject();
		});

		// Story_id is {"id":["<id>",...]}; the user's own stories only.
		server.on("/help/api/story/run/storydel.php", req -> {
			State.Account me = state.auth(req.get("user_id"), req.get("access_token"));
			JsonArray ids;
			try {
				ids = JsonParser.parseString(req.get("story_id")).getAsJsonObject().getAsJsonArray("id");
			} catch (RuntimeException e) {
				throw new Refusal("参数错误");
			}
			List<JsonObject> gone = new ArrayList<JsonObject>();
			for (JsonElement id : ids) {
				gone.add(mine(story(state, id.getAsString()), me));
			}
			state.stories.removeAll(gone);
			for (JsonObject s : gone) {
				comments.remove(s.get("id").getAsString());
				likes.remove(s.get("id").getAsString());
			}
			req.message("删除成功");
			return new JsonObject();
		});
	}

	static JsonObject story(State state, String id) throws Refusal {
		for (JsonObject s : state.stories) {
			if (s.get("id").getAsString().equals(id)) {
				return s;
			}
		}
		throw new Refusal("故事不存在");
	}

	private static JsonObject mine(JsonObject story, State.Account me) throws Refusal {
		if (!story.get("user_id").getAsString().equals(me.id)) {
			throw new Refusal("不是你的故事");
		}
		return story;
	}

	private static List<JsonObject> comments(JsonObject story) {
		String id = story.get("id").getAsString();
		List<JsonObject> list = comments.get(id);
		if (list == null) {
			list = new ArrayList<JsonObject>();
			comments.put(id, list);
		}
		return list;
	}

	/** Keeps the uploaded image under name plus its extension, served under /help/api/story/run/data/. */
	private static String keep(State state, Req req, String name) {
		String field = req.files.keySet().iterator().next();
		String original = req.fileNames.get(field);
		int dot = original.lastIndexOf('.');
		String file = name + (dot >= 0 ? original.substring(dot).toLowerCase() : ".jpg");
		state.files.put(file, req.files.get(field));
		return file;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}
}
