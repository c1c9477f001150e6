/*
 * Supplies filter drop-down entries as plain centred TextViews built in code, one per string, with
 * no layout inflation.
 */
package com.org.dexterlabs.helpmarry.fragment.product;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 筛选下拉菜单（类型、地区）的条目
 */
public class GirdDropDownAdapter extends BaseAdapter {

	private Context context;
	private List<String> list;

	public GirdDropDownAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list must not be null; unlike the other adapters, there is no null guard here.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(context);
			// Converts 12 dp to pixels; at a density of 2.0 that is 24 px on every side.
			int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
			tv.setPadding(pad, pad, pad, pad);
			tv.setGravity(Gravity.CENTER);
			// List children need AbsListView.LayoutParams, full width and as tall as their text. A
			// recycled TextView keeps these and only gets new text.
			tv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		tv.setText(list.get(position));
		return tv;
	}
}
