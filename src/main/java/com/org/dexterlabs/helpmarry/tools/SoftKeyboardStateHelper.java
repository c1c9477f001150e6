/*
 * Registers itself on the root view's layout observer at construction and recomputes keyboard
 * state after each global layout, notifying listeners only when the state flips.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听软键盘的弹出和收起：窗口可见区域比根视图矮了很多即软键盘弹出
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

	public interface SoftKeyboardStateListener {
		void onSoftKeyboardOpened(int keyboardHeightInPx);

		void onSoftKeyboardClosed();
	}

	private final List<SoftKeyboardStateListener> listeners = new ArrayList<SoftKeyboardStateListener>();
	private final View activityRootView;
	/**
	 * Starts false, so the first layout with the keyboard shown reports it as opened.
	 */
	private boolean isSoftKeyboardOpened;

	public SoftKeyboardStateHelper(View activityRootView) {
		this.activityRootView = activityRootView;
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		Rect r = new Rect();
		activityRootView.getWindowVisibleDisplayFrame(r);
		// Hidden height is the root view height minus the visible window frame.
		int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
		// The threshold is 100dp: at density 3, more than 300px hidden counts as open.
		boolean opened = heightDiff > 100 * activityRootView.getResources().getDisplayMetrics().density;
		if (opened != isSoftKeyboardOpened) {
			isSoftKeyboardOpened = opened;
			for (SoftKeyboardStateListener listener : listeners) {
				if (opened) {
					listener.onSoftKeyboardOpened(heightDiff);
				} else {
					listener.onSoftKeyboardClosed();
				}
			}
		}
	}

	public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
		listeners.add(listener);
	}
}
