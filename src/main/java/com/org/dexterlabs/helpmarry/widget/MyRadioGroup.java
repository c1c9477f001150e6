/*
 * Makes radio buttons act as one group even when they sit inside nested layouts. Each added child
 * is searched recursively, and every RadioButton found gets one shared listener. When a button
 * becomes checked, the rest of the tree is unchecked and the group's listener receives the checked
 * button's id.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * 单选组：单选按钮可以放在嵌套的行里，选中一个时其余的取消
 */
public class MyRadioGroup extends LinearLayout {

	private OnCheckedChangeListener listener;
	private boolean changing;

	public MyRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Only views already inside the child when it is added are watched, and watch replaces any
		// checked-change listener those buttons already had.
		watch(child);
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	private void watch(View view) {
		if (view instanceof RadioButton) {
			((RadioButton) view).setOnCheckedChangeListener(checkedListener);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				watch(group.getChildAt(i));
			}
		}
	}

	private void uncheckOthers(View view, View checked) {
		if (view instanceof RadioButton && view != checked) {
			((RadioButton) view).setChecked(false);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				uncheckOthers(group.getChildAt(i), checked);
			}
		}
	}

	private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Only a button becoming checked acts here. While the others are being unchecked, the
			// changing flag makes any callback raised by that work return at once.
			if (!isChecked || changing) {
				return;
			}
			changing = true;
			uncheckOthers(MyRadioGroup.this, buttonView);
			changing = false;
			if (listener != null) {
				// For buttons A and B in separate rows with A checked, checking B unchecks A and
				// then reports B's id.
				listener.onCheckedChanged(MyRadioGroup.this, buttonView.getId());
			}
		}
	};

	public interface OnCheckedChangeListener {
		void onCheckedChanged(MyRadioGroup group, int checkedId);
	}
}
