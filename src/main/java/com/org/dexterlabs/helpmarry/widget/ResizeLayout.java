/*
 * Reports soft-keyboard changes by watching its own height. Each height change after the first
 * layout goes to the registered listener: shown when the layout shrinks, hidden when it grows.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 根布局：高度变小是软键盘弹出，变大是软键盘收起
 */
public class ResizeLayout extends LinearLayout {
	public static final int KEYBOARD_STATE_HIDE = -2;
	public static final int KEYBOARD_STATE_SHOW = -3;

	public interface onKybdsChangeListener {
		void onKeyBoardStateChange(int state);
	}

	private onKybdsChangeListener listener;

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh is 0 on the first layout, so the initial sizing never reports a state. A change of
		// width alone is ignored too.
		if (listener != null && oldh != 0 && h != oldh) {
			listener.onKeyBoardStateChange(h < oldh ? KEYBOARD_STATE_SHOW : KEYBOARD_STATE_HIDE);
		}
	}
}
