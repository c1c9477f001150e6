/*
 * Shows logistics status messages as a vertical timeline, newest first. The constructor copies the
 * given list in reverse order. getView then chooses a marker image and shows or hides the
 * connecting line by position. A lone entry gets a plain point, the first of several gets the top
 * marker with a line, the last gets the end marker with no line, and all others get the middle
 * marker with a line.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;

import java.util.ArrayList;

public class LogisticsMsgAdapter extends BaseAdapter {

	private ArrayList<String> list;
	LayoutInflater inflater;
	private Context context;

	/**
	 * One holder field is shared by all rows; getView reassigns it from the row's tag before each
	 * use.
	 */
	ViewHolder holder;

	public LogisticsMsgAdapter(Context context, ArrayList<String> list) {
		super();
		this.context = context;
		
		// The input must not be null, since size() is called on it. An empty input leaves list
		// null, and getCount treats that as zero rows.
		if(list.size()>0){
			this.list = new ArrayList<String>();
			// For example, [a, b, c] becomes [c, b, a], so the input's last element appears at the
			// top.
			for(int i = list.size()-1;i>=0;i--){
				this.list.add(list.get(i));
			}
		}

		inflater = LayoutInflater.from(context);

	}

	@Override
	public int getCount() {

		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.logistics_msg_item, null);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.img_logistics_msg);
			holder.logisticsMsg = (TextView) convertView
					.findViewById(R.id.tv_logistics_msg);
			holder.linimageView = (ImageView) convertView
					.findViewById(R.id.img_lin);

			convertView.setTag(holder);
		}

		// The holder is read back from the tag on both paths, so it always matches this row.
		holder = (ViewHolder) convertView.getTag();

		if (position == 0) {

			// Position 0 exists, so the list holds at least one entry here.
			if (list.size() == 1) {
				holder.linimageView.setVisibility(View.GONE);
				holder.imageView
						.setBackgroundResource(R.drawable.logistics_msg_point);
			} else {
				if (list.size() > 1) {
					holder.linimageView.setVisibility(View.VISIBLE);
					holder.imageView
							.setBackgroundResource(R.drawable.img_logistics_msg1);
				}
			}

		} else if (position == (list.size() - 1)) {

			holder.linimageView.setVisibility(View.GONE);
			holder.imageView
					.setBackgroundResource(R.drawable.img_logistics_msg3);
		}else{
			
			// Middle rows set both the line and the marker, so a recycled row loses any end-row
			// state.
			holder.linimageView.setVisibility(View.VISIBLE);
			holder.imageView.setBackgroundResource(R.drawable.img_logistics_msg2);
		}

		holder.logisticsMsg.setText(list.get(position));
		return convertView;
	}

	class ViewHolder {

		ImageView imageView;
		ImageView linimageView;
		TextView logisticsMsg;
	}

}
