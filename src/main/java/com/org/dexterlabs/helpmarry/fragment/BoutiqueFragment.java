/*
 * Builds the goods page: a title bar with a shopping-cart button, and a pull-to-refresh list whose
 * header holds four category rows that open AccessoryActivity. onCreateView calls init to find the
 * views and set listeners and fonts, then addListInfo to create the empty backing list, then
 * setViewInfo to configure the title and hand the list, adapter and header to RefreshListViewUtil.
 * Pulling up from the end starts a thread that waits two seconds and sends message 1 to the
 * handler. The handler then asks the util and the adapter to refresh. The fields list, adapter and
 * util are shared by all of these steps.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.AccessoryActivity;
import com.org.dexterlabs.helpmarry.activity.ShoppingCartDetailActivity;
import com.org.dexterlabs.helpmarry.adapter.BoutiqueAdapter;
import com.org.dexterlabs.helpmarry.model.Accessory;
import com.org.dexterlabs.helpmarry.tools.RefreshListViewUtil;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

import java.util.LinkedList;

/**
 * 精品类，继承Fragment类，是整个精品界面的显示
 *
 */
public class BoutiqueFragment extends Fragment {

	TextView tv_pageName;
	TextView tv_right;
	
	PullToRefreshListView listView;
	
	LinkedList<Accessory[]> list;
	
	RelativeLayout title;
	
	ImageView img_right;
	ImageView img_back;
	
	RadioButton boutique;
	
    View header;
	LinearLayout linear_bride_dress;
	LinearLayout linear_groom_dress;
	LinearLayout linear_guest_supplies;
	LinearLayout linear_site_layout;
	
	Intent intent;
	BoutiqueAdapter<Accessory[]> adapter;
	RefreshListViewUtil<Accessory[]> util;
	
	/**
	 * BoutiqueFragment类的载入方法
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.boutique_fragment_layout, container, false);

		// The order matters: setViewInfo uses the views that init finds, and addListInfo must
		// create list before setListViewInfo passes it on, or the adapter and util would receive
		// null.
		init(v , inflater);
		
		addListInfo();
		setViewInfo();
		
		return v;
	}
	
	@Override
	public void onStart() {
		
		super.onStart();
		
		// boutique is looked up in the host activity's views, not in this fragment's view, so it
		// is only found when the activity layout contains rb_boutique. Each time the fragment
		// starts, the button gets the selector drawable above its text.
		boutique.setCompoundDrawablesRelativeWithIntrinsicBounds(null, 
				getResources().getDrawable(R.drawable.boutique_selector), null, null);
	}

	/**
	 * 控件的初始化
	 * @param v
	 */
	public void init(View v , LayoutInflater inflater){
		
		tv_pageName = (TextView) v.findViewById(R.id.tv_titlename);
		tv_right    = (TextView) v.findViewById(R.id.tv_titlelogin);
		img_right   =  (ImageView) v.findViewById(R.id.img_write);
		img_right.setOnClickListener(click);
		img_back    =  (ImageView) v.findViewById(R.id.img_back);
		listView    =  (PullToRefreshListView) v.findViewById(R.id.listView);
		title    =  (RelativeLayout) v.findViewById(R.id.title_bar);
		
		// The header is inflated without a parent, so it is a separate view that is only handed to
		// RefreshListViewUtil. Its four category rows share the click listener.
		header = inflater.inflate(R.layout.boutique_fragment_list_header_layout , null);
		linear_bride_dress = (LinearLayout) header.findViewById(R.id.linear_bride_dress);
		linear_groom_dress = (LinearLayout) header.findViewById(R.id.linear_groom_dress);
		linear_guest_supplies = (LinearLayout) header.findViewById(R.id.linear_guest_supplies);
		linear_site_layout = (LinearLayout) header.findViewById(R.id.linear_site_layout);
		boutique = (RadioButton) getActivity().findViewById(R.id.rb_boutique);
		
		linear_bride_dress.setOnClickListener(click);
		linear_groom_dress.setOnClickListener(click);
		linear_guest_supplies.setOnClickListener(click);
		linear_site_layout.setOnClickListener(click);
		
		setTextType();
	}
	
	/**
	 * 字体的转换
	 */
	public void setTextType(){
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(
				getActivity().getApplication());
		
		util.setTypeFace(tv_pageName);
		
		TextView tv1 = (TextView) header.findViewById(R.id.tv1);
		util.setTypeFace(tv1);
	}
	
	/**
	 * 创建ListView的数据列表
	 */
	public void addListInfo(){
		list = new LinkedList<Accessory[]>();
	}
	
	/**
	 * 组件与界面进行绑定
	 */
	public void setViewInfo(){
		tv_pageName.setText("婚品");
		img_back.setVisibility(View.GONE);
		tv_right.setVisibility(View.GONE);
		img_right.setVisibility(View.VISIBLE);
		img_right.setImageResource(R.drawable.shopping_cart);
		setListViewInfo();
	}
	
	/**
	 * 为ListView组件添加适配器方法，并进行绑定
	 */
	public void setListViewInfo(){
		
		// The adapter and the util are given the same list instance, so a later notify call
		// reflects whatever that list holds at that moment.
		adapter = new BoutiqueAdapter<Accessory[]>( getActivity(),
				list , getActivity().getApplication());
		
		util = new RefreshListViewUtil<Accessory[]>(getActivity(),
				listView, list, adapter, PullToRefreshBase.Mode.PULL_FROM_END, reListener, header);
		
		util.setRefreshListView();
	}
	
	/**
	 * 上拉更新的操作
	 */
	PullToRefreshBase.OnRefreshListener2<ListView> reListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			
		}

		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			
			// The sleep runs on a new thread so the UI thread is not blocked. The result comes
			// back through the handler because views may only be changed on the main thread.
			new Thread() {
				
				@Override
				public void run() {

					try {
						sleep(2000);
						hander.sendEmptyMessage(1);
						
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
			}.start();
		}
	};
	
	/**
	 * A Handler built with no arguments uses the looper of the thread that creates it, which is
	 * the thread that constructs the fragment.
	 */
	Handler hander = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 1:
				int count = list.size()*2;
				
				// What value 1 is used for: it is the only message code this handler acts on; any
				// other code falls through to default and does nothing.
				util.notifyListView();
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * 设置点击事件
	 */
	View.OnClickListener click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Each case stores a new Intent in the shared intent field. The three
			// AccessoryActivity rows differ only in the pageNum extra they send: 1, 2, 3, and 6
			// for the site-layout row.
			switch (v.getId()) {
			
			case R.id.img_write:
				intent = new Intent(getActivity() , ShoppingCartDetailActivity.class);
				startActivity(intent);
				break;
				
			case R.id.linear_bride_dress:
				intent = new Intent(getActivity(), AccessoryActivity.class);
				intent .putExtra("pageNum", 1);
				startActivity(intent);
				break;
				
			case R.id.linear_groom_dress:
				intent = new Intent(getActivity(), AccessoryActivity.class);
				intent .putExtra("pageNum", 2);
				startActivity(intent);
				break;
				
			case R.id.linear_guest_supplies:
				intent = new Intent(getActivity(), AccessoryActivity.class);
				intent .putExtra("pageNum", 3);
				startActivity(intent);
				break;

			case R.id.linear_site_layout:
				Log.i("result4", "------点击现场布置----");
				intent = new Intent(getActivity(), AccessoryActivity.class);
				intent .putExtra("pageNum", 6);
				startActivity(intent);
				break;
			}
		}
	};
}
