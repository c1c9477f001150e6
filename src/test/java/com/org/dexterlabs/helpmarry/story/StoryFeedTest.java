/*
 * Tests the happiness tab's story feed on MainPageActivity: the first load, type filters chosen
 * from the write menu, pull down to refresh, pull up to page, and the list shown offline. open()
 * builds the main page and switches tabs before any answer arrives. load() then advances the main
 * looper in 100 ms steps until the list stops refreshing, and pull() pairs a gesture with load().
 * titles() reads the story titles between the two refresh-frame rows, so comparisons cover titles
 * alone. The cache test destroys the activity, removes the active network and stops the request
 * queue, so the reopened tab can show only what was saved earlier.
 */
package com.org.dexterlabs.helpmarry.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.android.volley.RequestQueue;
import com.org.dexterlabs.helpmarry.AppTest;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.activity.story.StoryDetailsActivity;
import com.org.dexterlabs.helpmarry.fragment.HappinessFragment;
import com.org.dexterlabs.helpmarry.volleyframe.ApplicationController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The story feed: types, pull down, paging, the SQLite cache. */
public class StoryFeedTest extends AppTest {

	/**
	 * Kept as a field so the cache test can destroy this exact activity and read the intents it
	 * started.
	 */
	private ActivityController<MainPageActivity> controller;

	/** The main page's happiness tab, before the feed's answer arrives. */
	private HappinessFragment open() {
		controller = Robolectric.buildActivity(MainPageActivity.class).setup();
		controller.get().findViewById(R.id.rb_happiness).performClick();
		// Idling the main looper lets the tab switch finish before isShown is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(controller.get().findViewById(R.id.happiness_fragment).isShown());
		return (HappinessFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.happiness_fragment);
	}

	/** Until the list has its answer (a cached list is refreshed through a pull-down). */
	private void load(HappinessFragment fragment) {
		// the refresh header scrolls in on the main looper's clock before the request goes out
		waitUntil(() -> {
			// Each check moves the main looper on by 100 ms; waitUntil repeats this until
			// isRefreshing turns false.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return !list(fragment).isRefreshing();
		});
		settle();
	}

	private static PullToRefreshListView list(HappinessFragment fragment) {
		return (PullToRefreshListView) fragment.getView().findViewById(R.id.lv_story);
	}

	/** The titles the feed shows, in order (the list's first and last rows are the refresh frames). */
	private static List<String> titles(HappinessFragment fragment) {
		ListView lv = list(fragment).getRefreshableView();
		ListAdapter adapter = lv.getAdapter();
		List<String> titles = new ArrayList<String>();
		// Starts at 1 and stops before count - 1 to skip the two frame rows; if the adapter holds
		// only the frames, the list comes back empty.
		for (int i = 1; i < adapter.getCount() - 1; i++) {
			titles.add(((TextView) adapter.getView(i, null, lv).findViewById(R.id.tv_story_name)).getText().toString());
		}
		return titles;
	}

	/** A pull of the fragment's list, then its answers. */
	private void pull(HappinessFragment fragment, boolean down) throws ReflectiveOperationException {
		pull(list(fragment), down);
		load(fragment);
	}

	@Test
	public void aPullDownKeepsTheChosenType() throws ReflectiveOperationException {
		HappinessFragment fragment = open();
		load(fragment);
		// img_write opens the type menu, and tv_good_storys picks the type that holds exactly two
		// stories.
		fragment.getView().findViewById(R.id.img_write).performClick();
		fragment.getView().findViewById(R.id.tv_good_storys).performClick();
		settle();
		List<String> choice = titles(fragment);
		assertEquals(2, choice.size());
		pull(fragment, true);
		// The pull down must reload those same two titles, not the unfiltered feed.
		assertEquals(choice, titles(fragment));
	}

	@Test
	public void typesRefreshPagingAndTheCache() throws ReflectiveOperationException {
		// Adds eight approved (status 1) stories dated 2015-01-01 to 2015-01-08, so the feed runs
		// past its first page. Their ids 900 to 907 are removed in the outer finally.
		for (int i = 0; i < 8; i++) {
			Stories.add(server, "{\"id\":\"" + (900 + i) + "\",\"user_id\":\"1001\",\"title\":\"往事" + i
					+ "\",\"content\":\"从前\",\"url\":\"old.jpg\",\"images\":[],\"created\":\"2015-01-0" + (i + 1)
					+ " 10:00:00\",\"praise\":0,\"status\":1}");
		}
		try {
			HappinessFragment fragment = open();
			load(fragment);
			List<String> first = titles(fragment);
			// The first page holds ten titles: 旅行结婚去了云南 is on it and 婚纱照拍摄花絮 is not, so the latter
			// sits further down.
			assertEquals(10, first.size());
			assertTrue(first.contains("旅行结婚去了云南"));
			assertTrue(!first.contains("婚纱照拍摄花絮"));

			pull(fragment, false);
			List<String> paged = titles(fragment);
			// Paging must reach at least twelve titles, including 往事0, the oldest added story.
			assertTrue(paged.size() >= 12);
			assertTrue(paged.contains("往事0"));

			pull(fragment, true);
			// Pulling down must reset the feed to exactly the first page.
			assertEquals(first, titles(fragment));

			fragment.getView().findViewById(R.id.img_write).performClick();
			assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.lin_muen).getVisibility());
			fragment.getView().findViewById(R.id.tv_hot_storys).performClick();
			settle();
			// The hot type must put 求婚那天下了第一场雪 first.
			assertEquals("求婚那天下了第一场雪", titles(fragment).get(0));
			fragment.getView().findViewById(R.id.tv_good_storys).performClick();
			settle();
			List<String> choice = titles(fragment);
			assertTrue(choice.contains("我们的海边婚礼") && choice.contains("中式婚礼的凤冠霞帔") && choice.size() == 2);

			ListView lv = list(fragment).getRefreshableView();
			// Row 1 holds the first story and is clicked with id 0; the started intent must carry
			// sid 1 or 3, the two stories of this type.
			lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 0);
			Intent detail = shadowOf(controller.get()).getNextStartedActivity();
			assertEquals(StoryDetailsActivity.class.getName(), detail.getComponent().getClassName());
			assertTrue(detail.getStringExtra("sid").equals("1") || detail.getStringExtra("sid").equals("3"));

			// Tears down the page and clears the active network before the offline open.
			controller.destroy();
			ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			shadowOf(cm).setActiveNetworkInfo(null);
			// no answers while offline
			RequestQueue queue = ((ApplicationController) RuntimeEnvironment.getApplication()).getRequestQueue();
			// The shared queue is stopped so the offline open gets no answers; finally restarts it
			// for later tests.
			queue.stop();
			try {
				HappinessFragment offline = open();
				// Offline, the feed must still show the last chosen pair of titles and must also
				// show rl_notcollect.
				assertEquals(choice, titles(offline));
				assertEquals(View.VISIBLE, offline.getView().findViewById(R.id.rl_notcollect).getVisibility());
			} finally {
				queue.start();
			}
		} finally {
			for (int i = 0; i < 8; i++) {
				// Stories.remove throws AssertionError for a missing id, so this cleanup fails
				// loudly if any added story is gone.
				Stories.remove(server, String.valueOf(900 + i));
			}
		}
	}
}
