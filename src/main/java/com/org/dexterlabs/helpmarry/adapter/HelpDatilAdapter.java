/*
 * Shows a list of RecommendPeople as rows of name and phone number, inflating
 * help_detail_item_layout once per row view and keeping its two labels, with the shared typeface
 * applied, in a viewHolder tag.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.model.RecommendPeople;

import java.util.List;

public class HelpDatilAdapter<T> extends ParentAdapter<T> {

	public HelpDatilAdapter(Context context, List<T> list, Application appli) {
		super(context, list, appli);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder = null;
		if (convertView==null) {
			convertView = inflater.inflate(R.layout.help_detail_item_layout, null);
			holder = new viewHolder();
			holder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
			holder.tv_tel = (TextView)convertView.findViewById(R.id.tv_phone);
			util.setTypeFace(holder.tv_name);
			util.setTypeFace(holder.tv_tel);
			convertView.setTag(holder);
		}else {
			holder = (viewHolder)convertView.getTag();
		}
		// Each list element must be a RecommendPeople, or this cast throws ClassCastException.
		RecommendPeople recommend = (RecommendPeople)list.get(position);
		holder.tv_name.setText(recommend.getName());
		holder.tv_tel.setText(recommend.getTel());
		return convertView;
	}
	
	/**
	 * Cached name and phone labels of one row.
	 */
	class viewHolder {
		TextView tv_name,tv_tel;
	}

}
