/*
 * Renders one day of a travel itinerary as a day label, a route text and a connector image chosen
 * by the day's position. The factory stores the day, the route and three position flags in the
 * arguments. onCreateView reads them back, binds the views in init and then fills them in
 * setViewInfo, which needs the views init found.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

/**
 * 旅行摄影
 *
 */
public class TravelDaysFragment extends Fragment {

	TextView tv_day, tv_way;
	ImageView img;
	/**
	 * onley is read from the argument key "onely".
	 */
	boolean first, last,onley;
	String way, day;

	public static TravelDaysFragment newInstance(String day, String way,
			boolean first, boolean last, boolean onely) {
		TravelDaysFragment fragment = new TravelDaysFragment();
		Bundle bundle = new Bundle();
		bundle.putString("day", day);
		bundle.putString("way", way);
		bundle.putBoolean("first", first);
		bundle.putBoolean("last", last);
		bundle.putBoolean("onely", onely);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.travel_days_item_layout, container,
				false);
		Bundle bundle = getArguments();
		day = bundle.getString("day");
		way = bundle.getString("way");
		first = bundle.getBoolean("first");
		last = bundle.getBoolean("last");
		onley = bundle.getBoolean("onely");
		init(v);
		setViewInfo();
		return v;
	}

	private void init(View v) {
		tv_day = (TextView) v.findViewById(R.id.tv_day);
		tv_way = (TextView) v.findViewById(R.id.tv_way);
		img = (ImageView) v.findViewById(R.id.img);
		TextTypeFaceUtil textTypeFaceUtil =TextTypeFaceUtil.getTextTypeFaceUtil(getActivity().getApplication());
		textTypeFaceUtil.setTypeFace(tv_day);
		textTypeFaceUtil.setTypeFace(tv_way);
	}

	public void setViewInfo() {
		// A day of "3" shows as 第3天.
		tv_day.setText("第" + day + "天");
		tv_way.setText(way);
		// first is checked before last, so a day flagged both first and last takes a first-day
		// image: days0 when onley is set, otherwise days1. A last day that is not first gets
		// days3, and middle days get days2.
		if(first){
			if(onley){
				img.setImageResource(R.drawable.days0);
			}else{
				img.setImageResource(R.drawable.days1);
			}
			
		}else if(last){
			img.setImageResource(R.drawable.days3);
		}else{
			img.setImageResource(R.drawable.days2);
		}
	}

}
