/*
 * A ScrollView with no behaviour of its own, made usable from layout XML through the two-argument
 * constructor.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 故事详情的滚动视图
 */
public class ObservableScrollView extends ScrollView {

	public ObservableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
