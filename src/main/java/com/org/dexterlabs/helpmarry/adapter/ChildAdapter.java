/*
 * Binds a list of labels, together with a parallel list of drawable resource ids, into rows of a
 * layout the caller supplies. The two lists are matched by position, so arr needs at least as many
 * entries as there are labels. When isBlack is set, every bound row gets black text.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;

import java.util.List;

public class ChildAdapter<T> extends ParentAdapter<T> {


	/**
	 * Drawable resource ids, one for the label at each position.
	 */
	List<Integer>  arr;
	List<String>  list;
	int viewId;
	boolean isBlack;
	public ChildAdapter(Context context, List<T> list,List<Integer> arr, int viewId,boolean isBlack, Application appli) {
		super(context, list, appli);
		
		this.arr = arr;
		// Shadows the parent's list with a String view of the same list, so the items must be
		// strings.
		this.list = (List<String>) list;
		this.viewId = viewId;
		this.isBlack = isBlack;
	}

	@Override
	public View getView(int position, View view, ViewGroup arg2) {

		ViewHolder holder;
		if (view == null) {
			// viewId is the caller's layout; it must contain views with the ids img and tv.
			view = inflater.inflate(viewId, null);
			holder = new ViewHolder();
			holder.img = (ImageView) view.findViewById(R.id.img);
			holder.tv = (TextView) view.findViewById(R.id.tv);
			util.setTypeFace(holder.tv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.img.setImageDrawable(context.getResources().getDrawable(arr.get(position)));
		holder.tv.setText(list.get(position));
		// When isBlack is false, the text keeps the layout's own color.
		if(isBlack){
			holder.tv.setTextColor(context.getResources().getColor(R.color.black));
		}
		return view;
	}
	class ViewHolder {
		TextView tv;
		ImageView img;
	}

}
