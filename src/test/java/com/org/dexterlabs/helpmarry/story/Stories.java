package com.org.dexterlabs.helpmarry.story;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

/**
 * The stand-in's stories, reached as text: its Gson classes may come from another class loader
 * than the test's.
 */
final class Stories {

	private Stories() {
	}

	@SuppressWarnings("unchecked")
	private static List<Object> list(StandInServer server) {
		return (List<Object>) (List<?>) server.state.stories;
	}

	/** Adds a story given as JSON (the stand-in's own JsonObject). */
	static Object add(StandInServer server, String json) {
		try {
			Object story = Class.forName("com.google.gson.JsonParser", true, server.getClass().getClassLoader())
					.getMethod("parseString", String.class).invoke(null, json);
			synchronized (server.state) {
				list(server).add(story);
			}
			return story;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Takes a story out; put it back with restore. */
	static Object remove(StandInServer server, String id) {
		synchronized (server.state) {
			Object story = find(server, id);
			list(server).remove(story);
			return story;
		}
	}

	static void restore(StandInServer server, Object story) {
		synchronized (server.state) {
			list(server).add(story);
		}
	}

	/** The story's field as text (a string without its quotes). */
	static String field(StandInServer server, String id, String key) {
		synchronized (server.state) {
			Matcher m = Pattern.compile("\"" + key + "\":\"?([^\",}]*)").matcher(find(server, id).toString());
			return m.find() ? m.group(1) : null;
		}
	}

	static boolean exists(StandInServer server, String id) {
		synchronized (server.state) {
			for (Object s : list(server)) {
				if (s.toString().contains("\"id\":\"" + id + "\"")) {
					return true;
				}
			}
			return false;
		}
	}

	private static Object find(StandInServer server, String id) {
		for (Object s : list(server)) {
			if (s.toString().startsWith("{\"id\":\"" + id + "\"")) {
				return s;
			}
		}
		throw new AssertionError("no story " + id);
	}
}
