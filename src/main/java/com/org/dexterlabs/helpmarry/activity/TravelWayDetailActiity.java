/*
 * Lists every day of a travel route in full. onCreate reads the Ways list passed by
 * TravelTaocanActivity under "ways", and setViewInfo adds one TravelWayDetailFragment per day to
 * the fragment container, or shows the empty layout rl when no list was passed.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.fragment.TravelWayDetailFragment;
import com.org.dexterlabs.helpmarry.model.Ways;

import java.util.ArrayList;
import java.util.List;

public class TravelWayDetailActiity extends BaseActivity{
	LinearLayout linear_fragment;
	ScrollView scroll;
	RelativeLayout rl;
	Intent intent;
	FragmentManager manager;
	FragmentTransaction tran;
	List<String> day;
	ArrayList<Ways> listWay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_way_detail_layout);
		setImmerseLayout();
		
		linear_fragment = (LinearLayout) findViewById(R.id.fragment);	
		scroll = (ScrollView) findViewById(R.id.scroll);
		rl = (RelativeLayout) findViewById(R.id.rl_notcollect);		
		
		intent = this.getIntent();
		listWay = intent.getParcelableArrayListExtra("ways");
		Log.i("message", "listWay is null--->"+listWay);
		manager = getSupportFragmentManager();
		setViewInfo();
		
	}
	
	/**
	 * 把每天的行程放入要显示的fragment中
	 */
	public void setViewInfo(){
		// A null list hides the scroll view and shows rl; an empty list shows the scroll view with
		// no days in it.
		if (listWay != null) {
			scroll.setVisibility(View.VISIBLE);
			rl.setVisibility(View.GONE);

			// If the container already holds fragments, as after the activity is recreated, size
			// is 0 so nothing is added twice; otherwise each day gets its own committed
			// transaction, in list order.
			int size = manager.findFragmentById(linear_fragment.getId()) == null ? listWay.size() : 0;
			for (int i = 0; i < size; i++) {
				Ways ways = listWay.get(i);
				String hint = ways.getMessage();
				String breakfast = ways.getBreakfast();
				String lunch = ways.getLunch();
				String dinner = ways.getDinner();
				String content = ways.getIntro();
								
				Log.i("message", "------>"+ways.getUrl());
				// Each fragment receives the day number as text plus the day's name, note, hotel,
				// three meals, description and image url.
				TravelWayDetailFragment fragment = TravelWayDetailFragment.newInstance(ways.getDay()+"",ways.getName(),hint,ways.getHotel(),
						breakfast,lunch,dinner,content,ways.getUrl());
				 tran = manager.beginTransaction();
				tran.add(linear_fragment.getId(), fragment);
				tran.commit();
			}
		}else {
			scroll.setVisibility(View.GONE);
			rl.setVisibility(View.VISIBLE);
		}				
	}
	
	/**
	 * 监听事件
	 */
	public void click(View v){
		switch (v.getId()) {
		case R.id.bt_return:
			finish();
			break;
		default:
			break;
		}
	}
	

}
