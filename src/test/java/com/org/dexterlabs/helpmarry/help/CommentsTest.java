/*
 * Reaches a merchant's full comment list as a user would: MerchantTest.open(), then the comment
 * title on the merchant page. The tests check the count in the title, the first row, the end of
 * paging and the empty case.
 */
package com.org.dexterlabs.helpmarry.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.AppTest;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.product.CommenList;
import com.org.dexterlabs.helpmarry.activity.product.HotelDetailActivity;
import com.org.dexterlabs.helpmarry.widget.swipeview.SwipeRefreshLayoutDirection;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** All comments of a merchant, paged, and the merchant nobody commented on. */
public class CommentsTest extends AppTest {

	/** From the merchant's page, the title of its comments opens them all. */
	private CommenList open(String id, int type) {
		HotelDetailActivity merchant = MerchantTest.open(id, type);
		settle();
		merchant.findViewById(R.id.lin_comment_title).performClick();
		Intent intent = shadowOf(merchant).getNextStartedActivity();
		CommenList screen = Robolectric.buildActivity(CommenList.class, intent).setup().get();
		settle();
		return screen;
	}

	@Test
	public void readsAllCommentsThenNoMore() {
		// Merchant 1 has 6 comments in this list, while its own page shows 5 (see MerchantTest).
		CommenList screen = open("1", 2);
		assertEquals("顾客评论(6)", ((TextView) screen.findViewById(R.id.tv_titlename)).getText().toString());
		ListView list = (ListView) screen.findViewById(R.id.list_comment);
		assertEquals(6, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("布置得很用心。", ((TextView) first.findViewById(R.id.tv_comment)).getText().toString());
		assertEquals("阿杰", ((TextView) first.findViewById(R.id.tv_nick)).getText().toString());

		// All 6 came on the first page, so pulling for more only yields the no-more toast.
		screen.onRefresh(SwipeRefreshLayoutDirection.BOTTOM);
		settle();
		assertEquals("没有更多信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void merchantWithoutComments() {
		CommenList screen = open("2", 2);
		assertEquals("顾客评论(0)", ((TextView) screen.findViewById(R.id.tv_titlename)).getText().toString());
		// With zero comments, the hint layout shows and the list's refresh layout is gone.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.rl_hint).getVisibility());
		assertTrue(screen.findViewById(R.id.swipeRefreshLayou).getVisibility() == View.GONE);
	}
}
