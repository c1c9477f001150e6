/*
 * Binds a list of Group objects to rows that show each group's name and its room number. Row views
 * are recycled through a ViewHolder kept in the view's tag, and a null list counts as empty.
 */
package com.org.dexterlabs.helpmarry.adapter.bridalchamber;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.model.Group;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

import java.util.ArrayList;

/**
 * 我的群列表：群名和房间号
 */
public class GroupListAdapter extends BaseAdapter {
	/**
	 * application is used only to get the shared typeface helper for the name view; activity
	 * supplies the inflater context.
	 */
	Application application;
	Activity activity;
	ArrayList<Group> list;

	public GroupListAdapter(Application application, Activity activity, ArrayList<Group> list) {
		this.application = application;
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the ListView draws nothing and never calls getItem or
		// getView.
		return list == null ? 0 : list.size();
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
		ViewHolder viewHolder;
		// Lookups and typeface setup run only when a new row is inflated; a recycled row gets its
		// holder back from the tag and keeps the typeface already applied.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_group_list, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
			TextTypeFaceUtil.getTextTypeFaceUtil(application).setTypeFace(viewHolder.tv_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Group group = list.get(position);
		viewHolder.tv_name.setText(group.getGroupName());
		// The room number is appended to a fixed label by string concatenation, so a null room
		// number shows as the text "null".
		viewHolder.tv_number.setText("房间号：" + group.getRoomNumber());
		return convertView;
	}

	class ViewHolder {
		TextView tv_name;
		TextView tv_number;
	}
}
