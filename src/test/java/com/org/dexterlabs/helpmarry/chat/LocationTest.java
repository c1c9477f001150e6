/*
 * Opens a private chat, taps the location button and opens the map screen it starts, which shows
 * fixed coordinates. The typed place name goes out as a "[位置] name" message. Tapping that message
 * opens a screen that repeats the name and the same coordinates.
 */
package com.org.dexterlabs.helpmarry.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.org.dexterlabs.helpmarry.R;

import org.junit.Test;

import standin.State;

/** Sharing a location in a chat and opening a location message. */
public class LocationTest extends ChatTest {

	@Test
	public void shareLocationAndOpenIt() throws Exception {
		State.Account b = user("13900004601");
		me("13900004602");
		Activity chat = open(conversation("private", b.id, b.nick));
		click(root(chat), "位置");
		Activity map = open(shadowOf(chat).getNextStartedActivity());
		assertTrue(texts(root(map)).contains("纬度 39.9087，经度 116.3975"));
		((EditText) map.findViewById(R.id.et_poi)).setText("老地方饭店");
		click(root(map), "发送位置");
		waitUntil(() -> view(root(chat), "[位置] 老地方饭店") != null);
		click(root(chat), "[位置] 老地方饭店");
		Activity shown = next(chat);
		assertTrue(texts(root(shown)).contains("老地方饭店"));
		assertTrue(texts(root(shown)).contains("纬度 39.9087，经度 116.3975"));
	}
}
