/*
 * Lists trip days: each row shows a day label built from the item, the matching route text from a
 * parallel string list, and a timeline icon chosen by position. listWay is read at the same index
 * as list, so it needs at least as many entries.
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

public class TravelDaysAdapter <T> extends com.org.dexterlabs.helpmarry.adapter.ParentAdapter<T>{

	List<String>listWay;
	
	public TravelDaysAdapter(Context context, List<T> list,List<String>way,Application appli) {
		super(context, list,appli);
		this.listWay = way;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if(view==null){
			view = inflater.inflate(R.layout.travel_days_item_layout, null);
			HoulderView houlder = new HoulderView();
			houlder.img = (ImageView) view.findViewById(R.id.img);
			houlder.tv_day = (TextView) view.findViewById(R.id.tv_day);
			houlder.tv_way = (TextView) view.findViewById(R.id.tv_way);
			util.setTypeFace(houlder.tv_day);
			util.setTypeFace(houlder.tv_way);
			view.setTag(houlder);
		}
		HoulderView houlder = (HoulderView) view.getTag();
		houlder.img.setTag(list.get(position));
		if(houlder.img.getTag().equals(list.get(position))){
			// The label wraps the item as "第N天", e.g. item 3 gives "第3天".
			houlder.tv_day.setText("第"+list.get(position)+"天");
			houlder.tv_way.setText(listWay.get(position));
			// The first row gets days1, the last gets days3 and middle rows get days2; a one-item
			// list matches position 0 first and shows days1.
			if(position == 0){
				houlder.img.setImageResource(R.drawable.days1);
			}else if(position == list.size()-1){
				houlder.img.setImageResource(R.drawable.days3);
			}else{
				houlder.img.setImageResource(R.drawable.days2);
			}
		}
		
		return view;
	}
	class HoulderView{
		TextView tv_day,tv_way;
		ImageView img;
	}

}
