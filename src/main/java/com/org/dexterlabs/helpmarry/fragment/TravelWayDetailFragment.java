/*
 * Shows the detail of one travel day: the place, the hotel, three meals, an optional hint and
 * description, and a banner image loaded from an upload path. The factory puts nine strings into
 * the arguments, and onCreateView copies them into fields. init then binds the views and sizes the
 * image from the screen width, and setViewInfo writes the texts and starts the image load. init
 * must run first because setViewInfo writes into the views it finds.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 旅行摄影展示页面
 */
public class TravelWayDetailFragment extends Fragment {
	TextView tv_breakfast, tv_context, tv_day, tv_dinner, tv_hint, tv_hotel,
			tv_lunch, tv_where;
	ImageView img;

	String day, where, hotel, hint, breakfast, lunch, dinner, url,
			content;
	/**
	 * Screen width in pixels, taken in init and used only to size the banner.
	 */
	private int width;
	private ViewGroup.LayoutParams mLayoutParams;

	
	public static TravelWayDetailFragment newInstance(String day, String where,
			String hint, String hotel, String breakfast, String lunch,
			String dinner, String content, String url) {
		TravelWayDetailFragment fragment = new TravelWayDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putString("day", day);
		bundle.putString("where", where);
		bundle.putString("hint", hint);
		bundle.putString("hotel", hotel);
		bundle.putString("breakfast", breakfast);
		bundle.putString("lunch", lunch);
		bundle.putString("dinner", dinner);
		bundle.putString("content", content);
		bundle.putString("url", url);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.travel_way_detail_fragment_layout,
				container, false);
		Bundle bundle = getArguments();
		day = bundle.getString("day");
		where = bundle.getString("where");
		hint = bundle.getString("hint");
		hotel = bundle.getString("hotel");
		breakfast = bundle.getString("breakfast");
		lunch = bundle.getString("lunch");
		dinner = bundle.getString("dinner");
		content = bundle.getString("content");
		url = bundle.getString("url");
		init(v);
		setViewInfo();
		return v;
	}

	private void init(View v) {
		WindowManager wm=(WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// getWidth on the default display gives the current screen width in pixels.
		width =wm.getDefaultDisplay().getWidth();
		tv_breakfast = (TextView) v.findViewById(R.id.tv_breakfast);
		tv_context = (TextView) v.findViewById(R.id.tv_context);
		tv_day = (TextView) v.findViewById(R.id.tv_day);
		tv_dinner = (TextView) v.findViewById(R.id.tv_dinner);
		tv_hint = (TextView) v.findViewById(R.id.tv_hint);
		tv_hotel = (TextView) v.findViewById(R.id.tv_hotel);
		tv_lunch = (TextView) v.findViewById(R.id.tv_lunch);
		tv_where = (TextView) v.findViewById(R.id.tv_where);
		img = (ImageView) v.findViewById(R.id.img);
		mLayoutParams = img.getLayoutParams();
		// The height is the width divided by 2.3, truncated by the int cast; a 1080 pixel width
		// gives 469. The image keeps that ratio whatever the source picture's size.
		mLayoutParams.height = (int) (width/2.3);
		mLayoutParams.width = width;
		img.setLayoutParams(mLayoutParams);
		setTextType(v);
	}
	
	/**
	 * Applies the shared typeface to the eight bound texts and to two label texts, tv and tv1,
	 * which are looked up here from the root view and not kept in fields.
	 */
	public void setTextType(View v){
		TextTypeFaceUtil textTypeFaceUtil = TextTypeFaceUtil.getTextTypeFaceUtil(getActivity().getApplication());
		textTypeFaceUtil.setTypeFace(tv_breakfast);
		textTypeFaceUtil.setTypeFace(tv_context);
		textTypeFaceUtil.setTypeFace(tv_day);
		textTypeFaceUtil.setTypeFace(tv_dinner);
		textTypeFaceUtil.setTypeFace(tv_hint);
		textTypeFaceUtil.setTypeFace(tv_hotel);
		textTypeFaceUtil.setTypeFace(tv_lunch);
		textTypeFaceUtil.setTypeFace(tv_where);
		TextView tv=((TextView)v.findViewById(R.id.tv));
		TextView tv1=((TextView)v.findViewById(R.id.tv1));
		textTypeFaceUtil.setTypeFace(tv1);
		textTypeFaceUtil.setTypeFace(tv);
		
	}

	public void setViewInfo() {
		tv_breakfast.setText("早餐:" + breakfast);
		// Only null hides the description; an empty string keeps it visible with no text.
		if (content != null) {
			tv_context.setVisibility(View.VISIBLE);
			tv_context.setText(content);
		} else {
			tv_context.setVisibility(View.GONE);
		}
		// A day of "2" shows as Day2, with no space.
		tv_day.setText("Day" + day);
		tv_dinner.setText("晚餐:" + dinner);
		// The hint follows the same rule as the description.
		if (hint != null) {
			tv_hint.setVisibility(View.VISIBLE);
			tv_hint.setText(hint);
		} else {
			tv_hint.setVisibility(View.GONE);
		}
		tv_hotel.setText(hotel);
		tv_lunch.setText("午餐:" + lunch);
		tv_where.setText(where);
		// The image path is the fixed upload prefix plus the url argument; it is logged, and then
		// the shared ImageLoader instance loads it into img.
		Log.i("message", "img " + " url-->" + "http://media.example/help/uploads/" + url);
		ImageLoader.getInstance().displayImage("http://media.example/help/uploads/" + url, img);
	}

}
