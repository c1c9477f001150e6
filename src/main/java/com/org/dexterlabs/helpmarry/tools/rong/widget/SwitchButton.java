/*
 * A plain Switch under its own type, inflated from layout XML through the two-argument
 * constructor.
 */
package com.org.dexterlabs.helpmarry.tools.rong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * 开关按钮（置顶、免打扰）
 */
public class SwitchButton extends Switch {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
