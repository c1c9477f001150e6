package com.org.dexterlabs.helpmarry.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 弹出窗口的内容布局
 */
public class ResizeLayout extends LinearLayout {

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
