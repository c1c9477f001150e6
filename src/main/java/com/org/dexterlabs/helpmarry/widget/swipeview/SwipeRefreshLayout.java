/*
 * Extends the support pull-to-refresh layout so that one listener receives the direction. The
 * support layout's own pull-down reports TOP. An upward drag released while the content cannot
 * scroll further down reports BOTTOM. setDirection chooses which of the two gestures are active.
 */
package com.org.dexterlabs.helpmarry.widget.swipeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 可以下拉刷新、上拉加载更多的布局，内容是它唯一的子控件
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

	public interface OnRefreshListener {
		void onRefresh(SwipeRefreshLayoutDirection direction);
	}

	/**
	 * The default is TOP, so only pull-down refresh works until setDirection is called.
	 */
	private SwipeRefreshLayoutDirection direction = SwipeRefreshLayoutDirection.TOP;
	private OnRefreshListener listener;
	private final int touchSlop;
	private float downY;

	public SwipeRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The inner listener is registered once here and forwards to whichever listener is set
		// later, so setOnRefreshListener only swaps the target.
		super.setOnRefreshListener(new android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				if (listener != null) {
					listener.onRefresh(SwipeRefreshLayoutDirection.TOP);
				}
			}
		});
	}

	public void setDirection(SwipeRefreshLayoutDirection direction) {
		this.direction = direction;
		// BOTTOM alone turns off the support layout's pull-down; TOP and BOTH keep it.
		setEnabled(direction != SwipeRefreshLayoutDirection.BOTTOM);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** 内容已经在底部时向上拖动，就是加载更多 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The down position is kept so the release can measure how far the finger travelled up.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && direction != SwipeRefreshLayoutDirection.TOP
				&& downY - ev.getY() > touchSlop && !isRefreshing() && listener != null) {
			// This is reached after an upward drag longer than the touch slop, for example from
			// y=500 to y=400 with a 24px slop. The last child is taken as the content.
			View content = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
			// canScrollVertically(1) is false when the content is at its bottom, or when it cannot
			// scroll at all.
			if (content != null && !content.canScrollVertically(1)) {
				// Refreshing is set before the listener is notified, so a second release during
				// loading sees isRefreshing and does not call again.
				setRefreshing(true);
				listener.onRefresh(SwipeRefreshLayoutDirection.BOTTOM);
			}
		}
		// The event always goes on to the support layout, whether or not a load-more was started.
		return super.dispatchTouchEvent(ev);
	}
}
