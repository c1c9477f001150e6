/*
 * Drives the wedding circle screens with the sample content they build themselves: the feed
 * fragment, the entry detail activity, the create form, and the attention fragment with its
 * suggestion screen. Fragments are hosted in a bare FragmentActivity through host(), so their
 * clicks start activities that the shadow records. Each test reads the next started intent and
 * either checks its target class and extras or builds that activity from it. The counts and texts
 * asserted are the fixed sample entries, such as ten feed rows and ten images per entry.
 */
package com.org.dexterlabs.helpmarry.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.org.dexterlabs.helpmarry.AppTest;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.FriendsSuggestActivity;
import com.org.dexterlabs.helpmarry.activity.ImagePagerActivity;
import com.org.dexterlabs.helpmarry.activity.merrycircle.CreateMerryCircle;
import com.org.dexterlabs.helpmarry.activity.merrycircle.MerrayCircleDetial;
import com.org.dexterlabs.helpmarry.fragment.AttentionFragment;
import com.org.dexterlabs.helpmarry.fragment.MerryCircleFragment;
import com.org.dexterlabs.helpmarry.model.Recommend;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The wedding circle: sample entries only, no requests. */
public class MerryCircleTest extends AppTest {

	/**
	 * Adds the fragment to android.R.id.content of an empty FragmentActivity. commitNow runs the
	 * transaction at once, so getView() is non-null as soon as host returns.
	 */
	private static FragmentActivity host(Fragment fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		return activity;
	}

	@Test
	public void feedOpensAnEntryAndTheCreateForm() {
		MerryCircleFragment fragment = new MerryCircleFragment();
		FragmentActivity activity = host(fragment);
		assertTrue(texts(fragment.getView()).contains("婚礼圈"));
		ListView list = (ListView) fragment.getView().findViewById(R.id.list_merry_circle);
		// The feed holds ten sample entries; row 0 is rendered with no recycled view and must show
		// the couple, the date line and the two counts.
		assertEquals(10, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertTrue(texts(row).containsAll(Arrays.asList("黄晓明&AngelBaby", "婚期时间：2016.08.02", "1", "2")));
		// The join button inside the row, not a click on the row itself, is what opens
		// MerrayCircleDetial.
		row.findViewById(R.id.but_join).performClick();
		assertEquals(MerrayCircleDetial.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		// The write image is handed straight to the fragment's own click method instead of going
		// through performClick.
		fragment.click(fragment.getView().findViewById(R.id.img_write));
		Intent create = shadowOf(activity).getNextStartedActivity();
		assertEquals(CreateMerryCircle.class.getName(), create.getComponent().getClassName());
		// The form is built from the recorded intent, so it receives the same extras the fragment
		// sent.
		CreateMerryCircle form = Robolectric.buildActivity(CreateMerryCircle.class, create).setup().get();
		assertTrue(texts(form.findViewById(android.R.id.content)).containsAll(Arrays.asList("婚礼圈", "新娘", "新郎", "创建")));
		form.findViewById(R.id.img_back).performClick();
		// The back image finishes the form, so isFinishing is already true right after the click.
		assertTrue(form.isFinishing());
	}

	@Test
	public void entryDetailCommentDialogAndImages() {
		MerrayCircleDetial detail = Robolectric.buildActivity(MerrayCircleDetial.class).setup().get();
		ListView list = (ListView) detail.findViewById(R.id.list_shuoshuo);
		// The detail holds eleven rows. Row 1 is checked: its name, time and first comment all
		// carry index 0 (张三0, 李四0：).
		assertEquals(11, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertTrue(texts(row).containsAll(Arrays.asList("张三0", "2016.12.03 12:25")));
		ListView comments = (ListView) row.findViewById(R.id.list_comment);
		assertEquals(5, comments.getAdapter().getCount());
		assertTrue(texts(comments.getAdapter().getView(0, null, comments)).contains("李四0："));

		// Tapping the comment field opens a Dialog rather than editing inline; publishing must
		// close that dialog.
		row.findViewById(R.id.ed_comment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.but_publish).performClick();
		assertFalse(dialog.isShowing());

		GridView grid = (GridView) row.findViewById(R.id.grid_images);
		assertEquals(10, grid.getAdapter().getCount());
		// Clicking image 3 must pass 3 as image_index along with all ten urls, so the pager can
		// open on the tapped picture.
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		Intent images = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), images.getComponent().getClassName());
		assertEquals(3, images.getIntExtra("image_index", -1));
		assertEquals(10, images.getStringArrayListExtra("image_urls").size());
	}

	@Test
	public void attentionOpensTheSuggestion() {
		// Fills a Parcel with three strings and rewinds it with setDataPosition(0); without the
		// rewind, createFromParcel would start reading after the last write. The Recommend read
		// back supplies 王五, the phone number and 服务周到.
		Parcel parcel = Parcel.obtain();
		parcel.writeString("王五");
		parcel.writeString("13800000000");
		parcel.writeString("服务周到");
		parcel.setDataPosition(0);
		Recommend people = Recommend.CREATOR.createFromParcel(parcel);
		AttentionFragment fragment = AttentionFragment.newInstance(people, true);
		FragmentActivity activity = host(fragment);
		assertTrue(texts(fragment.getView()).containsAll(Arrays.asList("王五", "13800000000")));
		// Tapping the rl layout starts FriendsSuggestActivity; the screen built from that intent
		// must show all three parcel values plus 推荐.
		fragment.getView().findViewById(R.id.rl).performClick();
		Intent suggest = shadowOf(activity).getNextStartedActivity();
		assertEquals(FriendsSuggestActivity.class.getName(), suggest.getComponent().getClassName());
		FriendsSuggestActivity screen = Robolectric.buildActivity(FriendsSuggestActivity.class, suggest).setup().get();
		assertTrue(texts(screen.findViewById(android.R.id.content))
				.containsAll(Arrays.asList("王五", "13800000000", "服务周到", "推荐")));
	}
}
