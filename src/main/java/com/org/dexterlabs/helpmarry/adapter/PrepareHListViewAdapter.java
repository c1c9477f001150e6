/*
 * Fills the items of a horizontal strip from a list of Strings and highlights one position with
 * red text and a different icon. changeNum moves the highlight and setListChange swaps the list;
 * both trigger a redraw. getViewWidth reports the icon width measured during getView.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;

import java.util.List;

/**
 * Endless horizontal list. The count is Integer.MAX_VALUE (0 for an empty list) and positions wrap onto the list, and
 * the item at position num is highlighted.
 */
public class PrepareHListViewAdapter<T> extends ParentAdapter<T> {

	
	int width;
	/**
	 * Compared against the raw, unwrapped position, so with 3 items and num 4 only position 4
	 * (showing item 1) is highlighted, not every copy of item 1.
	 */
	int num ;

	public PrepareHListViewAdapter(Context context, List<T> list,int num,Application appli) {
		super(context, list,appli);
		this.num = num;
		
	}

	@Override
	public int getCount() {
		// An empty list reports no items, since the modulo in getView would throw.
		return list.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHonlder honlder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.prepare_list_item_layout, null);
			honlder = new viewHonlder();
			honlder.tv_when = (TextView) convertView.findViewById(R.id.tv_when);
			honlder.img = (ImageView) convertView.findViewById(R.id.img);
			convertView.setTag(honlder);
		} else {
			honlder = (viewHonlder) convertView.getTag();
		}
		// Elements are cast to String, so T must be String here or binding throws
		// ClassCastException.
		honlder.tv_when.setText((String)list.get(position%list.size()));
		honlder.img.setTag(list.get(position%list.size()));
		String str = (String) honlder.img.getTag();

		if(position ==num && str.equals(list.get(position%list.size()))){
				honlder.tv_when.setTextColor(context.getResources().getColor(R.color.redback));
				honlder.img.setImageResource(R.drawable.horizontal_scroll2);
			
		}else{
			honlder.img.setImageResource(R.drawable.horizontal_scroll1);
			honlder.tv_when.setTextColor(context.getResources().getColor(R.color.black));
		}
		// 获取imageview的宽
		Drawable bmp = context.getResources().getDrawable(R.drawable.horizontal_scroll1);
		// Width stays 0 until the first getView call.
		width = bmp.getIntrinsicWidth();
		return convertView;
	}
	
	public void changeNum(int num){
		this.num = num;
		notifyDataSetChanged();
	}
	
	public void setListChange(List<T> mlist){
		// A null list is ignored and the current list is kept.
		if(mlist!=null){
			list=null;
			this.list=mlist;
			notifyDataSetChanged();
		}
	}
	
	public int getViewWidth(){
		 return width; 
	}
	
	class viewHonlder {
		ImageView img;
		TextView tv_when;
	}


}
