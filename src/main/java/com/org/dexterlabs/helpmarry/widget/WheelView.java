/*
 * A scrolling picker that shows 2·offset+1 rows of 40dp, with the centre row holding the selected
 * item. setItems fills the column with offset blank rows, then the items, then offset blank rows
 * again. Lifting the finger snaps to the nearest row and tapping selects the tapped item. Both go
 * through select, which clamps the index, scrolls, recolours and notifies the listener. Indices
 * passed to and from the listener count the leading blanks, but selectedIndex does not.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择：上下各留 offset 行空白，中间一行为选中项；滑动停下或点一项即选中。
 * 序号（onSelected 交出的与 setSeletion 收到的）连上方 offset 行空白一起数
 */
public class WheelView extends ScrollView {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private LinearLayout views;
	private List<String> items = new ArrayList<String>();
	/**
	 * This is the number of blank rows above and below the items. Set it before setItems, because
	 * the blank rows are built there.
	 */
	private int offset = 1;
	private int itemHeight;
	/**
	 * The position within items, not counting blank rows; it stays 0 until the first selection.
	 */
	private int selectedIndex;
	private OnWheelViewListener onWheelViewListener;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public void setItems(List<String> list) {
		items = list;
		views.removeAllViews();
		for (int i = 0; i < offset; i++) {
			views.addView(createView(""));
		}
		for (int i = 0; i < list.size(); i++) {
			final int index = i;
			TextView tv = createView(list.get(i));
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					select(index);
				}
			});
			views.addView(tv);
		}
		for (int i = 0; i < offset; i++) {
			views.addView(createView(""));
		}
		refreshColor();
	}

	public void setSeletion(int position) {
		// The position counts the leading blank rows: with offset 1, setSeletion(1) selects
		// items.get(0).
		select(position - offset);
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height is forced to exactly the visible rows: offset 1 with 40dp rows gives three
		// rows, or 120dp.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// The snap is posted so that the scroll position is read after the ScrollView has
			// handled the lift.
			post(new Runnable() {
				@Override
				public void run() {
					// Scrolling one item height brings the next item to the centre, so the nearest
					// item is scrollY divided by itemHeight, rounded. With 80px rows, 100px gives
					// round(1.25) = 1, the second item.
					select(Math.round((float) getScrollY() / itemHeight));
				}
			});
		}
		return handled;
	}

	private void select(int index) {
		// With no items there is nothing to select, and the listener is not called.
		if (items.isEmpty()) {
			return;
		}
		// The index is clamped to the items: -1 becomes 0, and items.size() becomes the last
		// index.
		selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
		// Scrolling selectedIndex rows puts that item in the centre, because offset blank rows sit
		// above the first item.
		smoothScrollTo(0, selectedIndex * itemHeight);
		refreshColor();
		if (onWheelViewListener != null) {
			// offset is added back, so the value given out matches what setSeletion expects.
			onWheelViewListener.onSelected(selectedIndex + offset, items.get(selectedIndex));
		}
	}

	private void refreshColor() {
		// Blank rows come first among the children, so child i is the selected item exactly when i
		// equals selectedIndex + offset.
		for (int i = 0; i < views.getChildCount(); i++) {
			((TextView) views.getChildAt(i)).setTextColor(i == selectedIndex + offset ? Color.parseColor("#e84c3d") : Color.GRAY);
		}
	}

	private TextView createView(String item) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
		tv.setGravity(Gravity.CENTER);
		tv.setTextSize(18);
		tv.setText(item);
		return tv;
	}
}
