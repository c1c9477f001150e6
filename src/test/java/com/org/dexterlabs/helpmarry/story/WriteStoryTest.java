/*
 * Drives story writing through the screens under Robolectric. write() opens the writing screen
 * from the main page's button. photos() writes JPEG files into the Pictures folder that the photo
 * picker lists. pick() runs the picker with the intent the screen started and hands its result
 * back to that screen. The first test limits the title, adds a cover and two illustrations,
 * previews and publishes, then finds the story in the happiness feed, in the user's own list and
 * on its detail page. The second shows that publish and preview refuse an empty title or a missing
 * cover before starting any screen.
 */
package com.org.dexterlabs.helpmarry.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.org.dexterlabs.helpmarry.AppTest;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.activity.WriteStoryActivity;
import com.org.dexterlabs.helpmarry.activity.story.PreviewStory;
import com.org.dexterlabs.helpmarry.activity.story.StoryActivity;
import com.org.dexterlabs.helpmarry.activity.story.StoryDetailsActivity;
import com.org.dexterlabs.helpmarry.tools.KeyTool;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import me.iwf.photopicker.PhotoPickerActivity;

/** Writing a story: limits, cover, illustrations, preview, publish, and the checks. */
public class WriteStoryTest extends AppTest {

	/** Photos in the device's Pictures folder, where the picker looks. */
	private static void photos(String... names) throws IOException {
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// mkdirs is needed because the Pictures folder may not exist yet, and ImageIO.write into a
		// missing folder ends in an IOException.
		dir.mkdirs();
		for (String name : names) {
			// Each file is a blank 1200 by 800 RGB JPEG; pick() matches on the file name alone.
			ImageIO.write(new BufferedImage(1200, 800, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, name));
		}
	}

	/** Taps the radio button, ticks the photos with these names in the picker and taps 完成. */
	private static void pick(Activity activity, int button, int max, String... names) {
		activity.findViewById(button).performClick();
		// The picker's intent is taken back from the click so it can be checked for its class and
		// MAX_COUNT limit, used to build the picker, and then used to route the result.
		Intent open = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoPickerActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(max, open.getIntExtra("MAX_COUNT", 0));
		PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, open).setup().get();
		// The picker is reached by position under its content root: child 1 is taken as the photo
		// list and child 2 as the 完成 button, so a change in that layout's order breaks this
		// helper.
		ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
		ListView list = (ListView) root.getChildAt(1);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Adapter items are file paths and only the file name is compared, so each listed name
			// ticks its photo and every other photo stays unticked.
			if (Arrays.asList(names).contains(new File((String) list.getAdapter().getItem(i)).getName())) {
				list.performItemClick(null, i, i);
			}
		}
		root.getChildAt(2).performClick();
		// receiveResult is given the same intent that was started, so the picker's result code and
		// data arrive as the answer to that request.
		shadowOf(activity).receiveResult(open, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** The main page's write button (the user is logged in). */
	private static WriteStoryActivity write() {
		// Reaching the screen through the main page checks the button's wiring as well as the
		// screen itself.
		MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		main.findViewById(R.id.rb_write).performClick();
		Intent write = shadowOf(main).getNextStartedActivity();
		assertEquals(WriteStoryActivity.class.getName(), write.getComponent().getClassName());
		return Robolectric.buildActivity(WriteStoryActivity.class, write).setup().get();
	}

	@Test
	public void publishWithCoverAndIllustrations() throws IOException {
		signIn("13900007101", "abc123");
		photos("cover.jpg", "sea.jpg", "ring.jpg");
		WriteStoryActivity activity = write();
		EditText title = (EditText) activity.findViewById(R.id.et_storyname);
		title.append("Our wedding by the sea!");
		// Twenty Latin letters count as 10 under KeyTool.calculateLength, so the 23-character
		// title is cut to its first 20 and the counter shows 0 of 10 left.
		assertEquals(10, KeyTool.calculateLength(title.getText()));
		assertEquals("Our wedding by the s", title.getText().toString());
		assertEquals("0/10", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
		// The cut title is replaced by a Chinese one, which every later check looks for.
		title.setText("");
		title.append("海边的婚礼");
		((EditText) activity.findViewById(R.id.et_storycontent)).append("我们在海边说了我愿意。");

		// The cover picker allows 1 photo and the illustration picker 9; both images reach the
		// screen asynchronously, so the test waits for the views to change instead of asserting at
		// once.
		pick(activity, R.id.rb_fengmian, 1, "cover.jpg");
		ImageView cover = (ImageView) activity.findViewById(R.id.img_story_detail);
		waitUntil(() -> cover.getDrawable() != null);
		pick(activity, R.id.rb_chatu, 9, "sea.jpg", "ring.jpg");
		LinearLayout illustrations = (LinearLayout) activity.findViewById(R.id.linear_img);
		waitUntil(() -> illustrations.getChildCount() == 2);

		// Preview shows the title, the content, an author label ending in the phone's last four
		// digits, and both illustrations.
		activity.findViewById(R.id.rb_yulan).performClick();
		Intent preview = shadowOf(activity).getNextStartedActivity();
		assertEquals(PreviewStory.class.getName(), preview.getComponent().getClassName());
		PreviewStory shown = Robolectric.buildActivity(PreviewStory.class, preview).setup().get();
		List<String> texts = texts(shown.findViewById(android.R.id.content));
		assertTrue(texts.containsAll(Arrays.asList("海边的婚礼", "我们在海边说了我愿意。", "新人7101")));
		assertEquals(2, ((LinearLayout) shown.findViewById(R.id.linear_image)).getChildCount());

		// Publishing reports only through a toast, so the test waits for the success text.
		activity.findViewById(R.id.rb_fabu).performClick();
		waitUntil(() -> "故事上传成功".equals(ShadowToast.getTextOfLatestToast()));

		// A new main page is built so its happiness feed loads after the publish.
		MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class).setup().get();
		main.findViewById(R.id.rb_happiness).performClick();
		settle();
		ListView feed = ((PullToRefreshListView) main.findViewById(R.id.happiness_fragment).findViewById(R.id.lv_story))
				.getRefreshableView();
		// The new story is expected at adapter position 1 of the feed.
		assertTrue(texts(feed.getAdapter().getView(1, null, feed)).contains("海边的婚礼"));

		main.findViewById(R.id.rb_my).performClick();
		main.findViewById(R.id.rel_story).performClick();
		StoryActivity mine = Robolectric.buildActivity(StoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		settle();
		ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.lv_story))
				.getRefreshableView();
		// The user's own list holds three adapter rows here, with the story at position 1;
		// clicking that row starts its details screen.
		assertEquals(3, rows.getAdapter().getCount());
		assertTrue(texts(rows.getAdapter().getView(1, null, rows)).contains("海边的婚礼"));
		rows.performItemClick(null, 1, 0);
		Intent detail = shadowOf(mine).getNextStartedActivity();
		StoryDetailsActivity read = Robolectric.buildActivity(StoryDetailsActivity.class, detail).setup().get();
		settle();
		assertTrue(texts(read.findViewById(android.R.id.content)).contains("我们在海边说了我愿意。"));
		LinearLayout images = (LinearLayout) read.findViewById(R.id.linear_image);
		// The details screen loads its two illustrations asynchronously, so the count is waited
		// for.
		waitUntil(() -> images.getChildCount() == 2);
	}

	@Test
	public void emptyTitleAndMissingCoverAreNotSent() {
		signIn("13900007102", "abc123");
		WriteStoryActivity activity = write();
		// With both fields empty, publish refuses on the text before the cover is looked at.
		activity.findViewById(R.id.rb_fabu).performClick();
		assertEquals("故事标题和内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) activity.findViewById(R.id.et_storyname)).append("雪中求婚");
		((EditText) activity.findViewById(R.id.et_storycontent)).append("那天下了第一场雪。");
		activity.findViewById(R.id.rb_fabu).performClick();
		// Once the text is filled in, the cover check comes next, and preview applies the same
		// check.
		assertEquals("请添加故事封面", ShadowToast.getTextOfLatestToast());
		activity.findViewById(R.id.rb_yulan).performClick();
		assertEquals("请添加故事封面", ShadowToast.getTextOfLatestToast());
		// No screen was started, so neither refusal got as far as preview or sending.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}
}
