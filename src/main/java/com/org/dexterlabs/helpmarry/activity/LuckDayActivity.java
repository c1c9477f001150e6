/*
 * Shows two swipeable strips of LuckDayFragment pages, one of years and one of months, each with
 * one page value flagged as selected. setViewPagerInfo builds both page lists through
 * addLuckDayFragmentList. It wraps them in LuckDayFragmentAdapter, opens the year strip at index
 * 10 and the month strip at index 600, and routes touches on each surrounding container into its
 * pager. Selecting a page passes the new index to that strip's adapter via setYearFragmentInfo.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.LuckDayFragmentAdapter;
import com.org.dexterlabs.helpmarry.fragment.LuckDayFragment;

import java.util.ArrayList;
import java.util.List;

public class LuckDayActivity extends BaseActivity {
	LinearLayout ly_container1;
	LinearLayout ly_container2;
	ViewPager yViewPager;
	ViewPager mViewPager;
	List<Fragment> yFragmentList;
	List<Fragment> mFragmentList;
	FragmentManager manager;
	LuckDayFragment yFragment;
	LuckDayFragment mFragment;
	LuckDayFragmentAdapter adapter1;
	LuckDayFragmentAdapter adapter2;

	TextView tv_pageName;
	TextView tv_right;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lucky_day_layout);
		setImmerseLayout();
		init();
		setViewPagerInfo();
	}

	public void init(){
		
		tv_pageName=(TextView) findViewById(R.id.tv_titlename);
		tv_pageName.setText("黄道吉日");
		tv_right=(TextView) findViewById(R.id.tv_titlelogin);
		tv_right.setVisibility(View.GONE);
		ly_container1 = (LinearLayout) findViewById(R.id.ly_container1);
		ly_container2 = (LinearLayout) findViewById(R.id.ly_container2);
		yViewPager = (ViewPager) findViewById(R.id.viewPager1);
		mViewPager = (ViewPager) findViewById(R.id.viewPager2);
		manager = getSupportFragmentManager();
	}
	
	/**
	 * Relies on init having found the pagers and the fragment manager.
	 */
	public void setViewPagerInfo() {
		
		addLuckDayFragmentList(10, 600);
		adapter1 = new LuckDayFragmentAdapter(manager, yFragmentList);
		// Keeps five pages on each side alive, so nearby pages are not rebuilt while swiping.
		yViewPager.setOffscreenPageLimit(5);
	
		yViewPager.setPageMargin(1);
		
		
		// 容器的触摸事件转交给 ViewPager，使两侧露出的页面也能滑动
		ly_container1.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return yViewPager.dispatchTouchEvent(event);
			}
		});
		yViewPager.setAdapter(adapter1);
		// Index 10 is 1992, the same year flagged as selected in addLuckDayFragmentList.
		yViewPager.setCurrentItem(10);
		yViewPager.setOnPageChangeListener(pageChangeListener1);
		
		adapter2 = new LuckDayFragmentAdapter(manager, mFragmentList);
			mViewPager.setOffscreenPageLimit(5);
		
		mViewPager.setPageMargin(1);
		
		
		ly_container2.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mViewPager.dispatchTouchEvent(event);
			}
		});
		mViewPager.setAdapter(adapter2);
		// Index 600 is k=50, j=1, a "1月" page near the middle of the 1200 month pages, leaving
		// room to swipe both ways.
		mViewPager.setCurrentItem(600);
		mViewPager.setOnPageChangeListener(pageChangeListener2);
	}
	public void addLuckDayFragmentList(int position1, int position2) {
		yFragmentList = new ArrayList<Fragment>();
		mFragmentList = new ArrayList<Fragment>();
		// Builds one page per year from 1982 to 2199, 218 pages in all. Only the page at index
		// position1 (1982+10=1992 here) gets true.
		for (int i = 1982; i < 2200; i++) {

			if (i == position1 + 1982) {

				yFragment = LuckDayFragment.newInstance("" + i, true);
			}

			else {
				yFragment = LuckDayFragment.newInstance("" + i, false);
			}

			yFragmentList.add(yFragment);
			// Fields act only as temporary holders, cleared after each add.
			yFragment = null;
		}

		// 100 copies of the twelve months give 1200 pages. Since the flag tests the month number,
		// with position2=600 the flagged month is 600%12+1=1, so all 100 "1月" pages get true.
		for (int k = 0; k < 100; k++) {
			for ( int j = 1; j < 13; j++) {
				if (j == (position2 % 12) + 1)

					mFragment = LuckDayFragment.newInstance(j + "月", true);
				else {
					mFragment = LuckDayFragment.newInstance(j + "月", false);
				}

				mFragmentList.add(mFragment);
				mFragment = null;
			}	
		}
	}
	
	/**
	 * Only selection matters; scroll progress and state changes are ignored.
	 */
	ViewPager.OnPageChangeListener pageChangeListener1 = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			adapter1.setYearFragmentInfo(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	};

	ViewPager.OnPageChangeListener pageChangeListener2 = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			adapter2.setYearFragmentInfo(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	};
}
