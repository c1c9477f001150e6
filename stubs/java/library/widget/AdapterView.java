/*
 * Stand-in for the HListView library's AdapterView (library.widget): the base of its adapter
 * views, with the item click listener OnItemClickListenerH.
 */
package library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

public abstract class AdapterView<T extends Adapter> extends ViewGroup {
	private OnItemClickListenerH onItemClickListener;

	public AdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void setAdapter(T adapter);

	public void setOnItemClickListener(OnItemClickListenerH listener) {
		onItemClickListener = listener;
	}

	/** Tells the listener that the item at position, shown by view, was clicked. */
	public boolean performItemClick(View view, int position, long id) {
		if (onItemClickListener == null)
			return false;
		playSoundEffect(SoundEffectConstants.CLICK);
		onItemClickListener.onItemClick(this, view, position, id);
		return true;
	}

	public interface OnItemClickListenerH {
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}
}
