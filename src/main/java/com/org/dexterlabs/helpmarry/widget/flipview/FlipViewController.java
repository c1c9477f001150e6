/*
 * Shows one page of an adapter at a time, starting at page 0 when the adapter is set. showFanye
 * posts the advance to the view's thread and stops at the last page. Each page is rebuilt from the
 * adapter and replaces the previous one.
 */
package com.org.dexterlabs.helpmarry.widget.flipview;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * 翻页控件：显示适配器的当前一页，showFanye 翻到下一页（可在任意线程调用）
 */
public class FlipViewController extends FrameLayout {
	BaseAdapter adapter;
	int position;

	public FlipViewController(Context context) {
		super(context);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		position = 0;
		show();
	}

	public void showFanye() {
		post(new Runnable() {
			@Override
			public void run() {
				// For a three-page adapter, positions 0 and 1 advance; at 2 the call does nothing.
				if (adapter != null && position < adapter.getCount() - 1) {
					position++;
					show();
				}
			}
		});
	}

	private void show() {
		removeAllViews();
		if (adapter != null && position < adapter.getCount()) {
			// convertView is passed as null, so the adapter builds a fresh view for every page.
			addView(adapter.getView(position, null, this));
		}
	}
}
