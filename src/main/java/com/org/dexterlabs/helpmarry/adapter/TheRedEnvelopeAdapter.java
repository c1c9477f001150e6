/*
 * Ranked list of red envelope results in list order: rank is position plus one, then the user id
 * and the amount followed by "元". Rows keep their text views in a ViewHolder tag, so they are
 * found once per inflated row.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.model.RedEnvelopeModel;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

import java.util.ArrayList;

/**
 * 现场红包排行：名次、抢到的人、金额
 */
public class TheRedEnvelopeAdapter<T extends RedEnvelopeModel> extends BaseAdapter {

	private ArrayList<T> list;
	LayoutInflater inflater;
	Application appli;

	public TheRedEnvelopeAdapter(Activity activity, ArrayList<T> list, Application appli) {
		super();
		this.list = list;
		this.appli = appli;
		inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getCount() {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_the_red_envelope, parent, false);
			holder = new ViewHolder();
			holder.tv_rank = (TextView) convertView.findViewById(R.id.tv_rank);
			holder.tv_user = (TextView) convertView.findViewById(R.id.tv_user);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			// The typeface is set only when a row is inflated, and recycled rows keep it; the rank
			// label keeps the default typeface.
			TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(appli);
			util.setTypeFace(holder.tv_user);
			util.setTypeFace(holder.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		T model = list.get(position);
		// Rank comes from the position, so the list must already be in ranked order; the first row
		// shows "1".
		holder.tv_rank.setText(String.valueOf(position + 1));
		// The user id is shown here, not a nick.
		holder.tv_user.setText(model.getUser_id());
		// A price of 6.6 shows as "6.6元".
		holder.tv_price.setText(model.getPrice() + "元");
		return convertView;
	}

	/**
	 * Holds the three text views found when a row is inflated, stored as the row's tag for reuse.
	 */
	class ViewHolder {
		TextView tv_rank, tv_user, tv_price;
	}
}
