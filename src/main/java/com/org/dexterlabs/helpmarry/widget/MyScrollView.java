/*
 * Passes only the new vertical scroll offset to one optional listener whenever the scroll position
 * changes, after ScrollView has handled the change.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滚动距离的ScrollView（详情页标题栏渐变）
 */
public class MyScrollView extends ScrollView {

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	private OnScrollListener onScrollListener;

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// The horizontal and old offsets are dropped, so listeners get y alone.
		if (onScrollListener != null) {
			onScrollListener.onScroll(y);
		}
	}
}
