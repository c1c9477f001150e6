/*
 * Swaps between an expanded title and a compact title bar while the user drags. On each move event
 * it asks the listener whether the content is at its top, then shows the title if so and the bar
 * otherwise. getView must hand over both views before any swapping happens.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 头部可收起的布局：内容滚动到顶部时显示展开的标题，否则显示标题栏
 */
public class StickyLayout extends LinearLayout {

	public interface OnGiveUpTouchEventListener {
		/** 内容是否在顶部（此时交出触摸事件） */
		boolean giveUpTouchEvent(MotionEvent event);
	}

	private OnGiveUpTouchEventListener listener;
	private View titleBar;
	private View title;

	public StickyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnGiveUpTouchEventListener(OnGiveUpTouchEventListener listener) {
		this.listener = listener;
	}

	/**
	 * 记下标题栏和展开的标题
	 */
	public void getView(FrameLayout titleBarLayout, RelativeLayout titleBar, LinearLayout title, TextView pageName,
			int height) {
		this.titleBar = titleBar;
		this.title = title;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The children handle the event first, so the content has already moved by this step when
		// the listener is asked.
		boolean handled = super.dispatchTouchEvent(ev);
		// Only move events switch the views; down and up events leave visibility as it was.
		if (listener != null && titleBar != null && ev.getAction() == MotionEvent.ACTION_MOVE) {
			boolean top = listener.giveUpTouchEvent(ev);
			title.setVisibility(top ? VISIBLE : GONE);
			titleBar.setVisibility(top ? GONE : VISIBLE);
		}
		return handled;
	}
}
