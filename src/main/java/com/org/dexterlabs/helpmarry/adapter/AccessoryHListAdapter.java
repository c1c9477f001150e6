/*
 * Shows a horizontal row of string labels, each with a name and an underline image, and highlights
 * the item whose position equals the selected index. The caller chooses that item through setNum,
 * which stores the index and redraws the list so getView recolors every visible row. Recycled rows
 * reuse their views through a tag-held holder.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;

import java.util.List;

public class AccessoryHListAdapter<T> extends ParentAdapter<T> {

	int height = 0;
	/**
	 * Index of the highlighted item. It defaults to 0, so the first item is highlighted until
	 * setNum is called.
	 */
	int num;//表示当前的是第几个item

	public AccessoryHListAdapter(Context context, List<T> list,
			Application appli) {
		super(context, list, appli);

	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View view, ViewGroup arg2) {

		HoulderView houlder;
		if (view == null) {
			houlder = new HoulderView();
			view = inflater.inflate(R.layout.boutique_hlist_item_layout, null);
			houlder.img = (ImageView) view.findViewById(R.id.img);
			houlder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			util.setTypeFace(houlder.tv_name);
			view.setTag(houlder);
		} else {
			houlder = (HoulderView) view.getTag();
		}

		// Items are cast to String, so the list must hold strings.
		String name = (String) list.get(position);
		houlder.tv_name.setTag(name);
		if (houlder.tv_name.getTag().equals(name)) {
			houlder.tv_name.setText(name);
			// For example, after setNum(2), item 2 gets red text and the choose_line_short
			// underline, and every other item gets the hint color and choose_line_short2. Both
			// branches set both values, so a recycled row never keeps an old highlight.
			if(position==num){
				houlder.tv_name.setTextColor(context.getResources().getColor(R.color.redback));
				houlder.img.setBackgroundResource(R.drawable.choose_line_short);
			}else{
				houlder.tv_name.setTextColor(context.getResources().getColor(R.color.hintcolor));
				houlder.img.setBackgroundResource(R.drawable.choose_line_short2);
			}
		}
		
		return view;
	}

	public int getItemViewHeight() {

		return height;
	}
	
	public void setNum(int num){
		this.num = num;
		// The redraw also removes the highlight from the previously selected row.
		notifyDataSetChanged();
	}

	class HoulderView {

		TextView tv_name;
		ImageView img;
	}
}
