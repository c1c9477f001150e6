/*
 * Stand-in for the HListView library's horizontal list (library.widget.HListView): lays out in a
 * row only those of its adapter's views that fit (the app's adapters may count Integer.MAX_VALUE
 * items), reusing the views that scroll out, scrolls by dragging, places an item at a given x with
 * setSelectionFromLeft, and reports a tap on an item to its OnItemClickListenerH.
 */
package library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HListView extends AdapterView<ListAdapter> {
	private final List<View> scrap = new ArrayList<View>();
	private final int touchSlop;
	private ListAdapter adapter;
	/** the adapter position of the leftmost child, and the x of its left edge */
	private int firstPosition;
	private int firstLeft;
	private float downX;
	private float lastX;
	private boolean dragging;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			requestLayout();
		}
	};

	public HListView(Context context) {
		this(context, null);
	}

	public HListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null)
			this.adapter.unregisterDataSetObserver(observer);
		this.adapter = adapter;
		if (adapter != null)
			adapter.registerDataSetObserver(observer);
		removeAllViewsInLayout();
		scrap.clear();
		firstPosition = 0;
		firstLeft = getPaddingLeft();
		requestLayout();
	}

	/** Shows the item at position with its left edge x pixels from the list's left edge. */
	public void setSelectionFromLeft(int position, int x) {
		firstPosition = position;
		firstLeft = getPaddingLeft() + x;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
			View child = obtain(0);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int wanted = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
			height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST ? Math.min(wanted, height) : wanted;
			scrap.add(child);
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++)
			scrap.add(getChildAt(i));
		removeAllViewsInLayout();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count == 0)
			return;
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		firstPosition = Math.max(0, Math.min(firstPosition, count - 1));
		// items before firstPosition fill any gap on the left
		while (firstLeft > left && firstPosition > 0) {
			View child = obtain(firstPosition - 1);
			measureItem(child);
			scrap.add(child);
			firstPosition--;
			firstLeft -= child.getMeasuredWidth();
		}
		if (firstPosition == 0 && firstLeft > left)
			firstLeft = left;
		int x = firstLeft;
		for (int position = firstPosition; position < count && x < right; position++) {
			View child = obtain(position);
			measureItem(child);
			int width = child.getMeasuredWidth();
			if (x + width <= left && getChildCount() == 0) {
				// scrolled out on the left
				scrap.add(child);
				firstPosition++;
				firstLeft += width;
			} else {
				addViewInLayout(child, -1, child.getLayoutParams(), true);
				int top = getPaddingTop();
				child.layout(x, top, x + width, top + child.getMeasuredHeight());
			}
			x += width;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			lastX = downX;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(event.getX() - downX) > touchSlop)
				dragging = true;
			if (dragging) {
				scrollByX((int) (event.getX() - lastX));
				lastX = event.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			for (int i = 0; !dragging && i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (event.getX() >= child.getLeft() && event.getX() < child.getRight()) {
					performItemClick(child, firstPosition + i, adapter.getItemId(firstPosition + i));
					break;
				}
			}
			break;
		}
		return true;
	}

	/** Moves the items dx pixels to the right, not past the first or last item. */
	private void scrollByX(int dx) {
		int count = getChildCount();
		if (dx < 0 && count > 0 && firstPosition + count >= adapter.getCount()) {
			int room = getChildAt(count - 1).getRight() - (getWidth() - getPaddingRight());
			dx = Math.max(dx, -Math.max(room, 0));
		}
		firstLeft += dx;
		requestLayout();
	}

	private View obtain(int position) {
		View child = adapter.getView(position, scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1), this);
		if (child.getLayoutParams() == null)
			child.setLayoutParams(generateDefaultLayoutParams());
		return child;
	}

	private void measureItem(View child) {
		LayoutParams params = child.getLayoutParams();
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		int widthSpec = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int heightSpec = params.height >= 0 ? MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(height, params.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
	}
}
