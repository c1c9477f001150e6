/*
 * Binds Task items to a horizontal timeline of rows, each an icon plus a name. Each Task's url
 * value is used as a drawable resource id rather than a web address, so it must name a bundled
 * drawable. A holder keeps the image and text views for recycled rows.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.model.Task;

import java.util.List;

/**
 * 横向滑动时间轴
 */
public class HListViewAdapter<T> extends ParentAdapter<T> {

	public HListViewAdapter(Context context, List<T> list, Application appli) {
		super(context, list, appli);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		viewHoulder houlder ;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.hscr_item_layout, null);
			houlder= new viewHoulder();
			houlder.img = (ImageView)convertView.findViewById(R.id.img);
			houlder.tv = (TextView)convertView.findViewById(R.id.tv);
			// The typeface is applied once per inflated row.
			util.setTypeFace(houlder.tv);
			convertView.setTag(houlder);
		}else{
			 houlder = (HListViewAdapter<T>.viewHoulder) convertView.getTag();
		}
		
		 Task task = (Task) list.get(position);
		 // getUrl is passed to getDrawable, so it must be a resource id.
		 houlder.img.setImageDrawable(context.getResources().getDrawable(task.getUrl()));
		 houlder.tv.setText(task.getName());
		return convertView;
	}
	
	class viewHoulder{
		ImageView img;
		TextView tv;
	}

}
