/*
 * Shows an integer padded with a leading zero to two digits, so 5 shows as 05; values from 10 up
 * show as they are.
 */
package com.org.dexterlabs.helpmarry.widget.flipview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 翻页倒计时的一位数字，显示两位（如 05）
 */
public class NumberTextView extends TextView {

	public NumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setNumber(int number) {
		setText(String.format("%02d", number));
	}
}
