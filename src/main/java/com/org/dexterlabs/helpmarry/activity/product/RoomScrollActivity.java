/*
 * Swipeable detail pager for either halls or card rooms, chosen by the "type" extra (1 for Hall, 2
 * for CardRoom). onCreate runs init first, which styles the title bar and reads both lists, the
 * start position and the type from the Intent. It then runs addData, which builds one
 * RoomDetailFragment per list item, attaches them through FragmentAdapter to the ViewPager, jumps
 * to the start position and sets the title. The page listener keeps the title matched to the
 * selected page by indexing the same list, so list items and pages share indices. Any other type
 * leaves the pager without an adapter.
 */
package com.org.dexterlabs.helpmarry.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.adapter.FragmentAdapter;
import com.org.dexterlabs.helpmarry.fragment.RoomDetailFragment;
import com.org.dexterlabs.helpmarry.model.CardRoom;
import com.org.dexterlabs.helpmarry.model.Hall;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店详情、要场详情
 */
public class RoomScrollActivity extends BaseActivity{

	
	public static final String PAGENAME = "RoomScrollActivity";

    
    /*页面*/
	RelativeLayout titleBar;
	ImageView img_back;
	TextView tv_pageName,tv_right;
	
	int num = 1;
	
	List<Fragment> fragmentList;
	FragmentAdapter adapter;
    ViewPager fragmentViewPager;
    FragmentManager manager;
    
    Intent intent;
    
    ArrayList<Hall> hallList;
    ArrayList<CardRoom> cardRoomList;
    
    /**
     * Index of the page to open first, from the "position" extra with default 0; it indexes the
     * chosen list directly.
     */
    int position;
    /**
     * Picks the list that drives the pager: 1 uses hallList, 2 uses cardRoomList, and 0 is the
     * default when the extra is absent.
     */
    int type;
    
    List<String> hotelIdList;
    
    String id;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.room_scroll_layout);
		setImmerseLayout();
		init();
		addData();
	}
	
	public void init() {
		
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setImageResource(R.drawable.back);
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		titleBar.setBackgroundColor(getResources().getColor(
				R.color.redback));
		tv_pageName = (TextView) findViewById(R.id.tv_titlename);
		tv_pageName.setTextColor(getResources().getColor(R.color.white));
		tv_right = (TextView) findViewById(R.id.tv_titlelogin);
		
		tv_right.setVisibility(View.GONE);
        
        fragmentViewPager = (ViewPager)findViewById(R.id.fragmentViewPager);
        // The listener is the field initializer further down, which already exists by the time
        // onCreate runs, even though no adapter is set yet.
        fragmentViewPager.setOnPageChangeListener(pageChangeListener);
        manager = getSupportFragmentManager();
        
        intent = getIntent();
        cardRoomList = intent.getParcelableArrayListExtra("cardRoomList");
        hallList = intent.getParcelableArrayListExtra("hallList");
        position  = intent.getIntExtra("position", 0);
        type = intent.getIntExtra("type", 0);
        
		TextTypeFaceUtil textTypeFaceUtil = TextTypeFaceUtil
				.getTextTypeFaceUtil(getApplication());
		
		textTypeFaceUtil.setTypeFace(tv_pageName);
	}
	
	private void addData(){
        // Order matters: fragments must exist before the adapter is built, and the adapter must be
        // set before setCurrentItem so the index maps to a page. E.g. type 1 and position 2 with
        // four halls opens on the third hall and puts its name in the title.
        if(type==1){
        	addFragmentList(hallList);
        	setFragmentViewPager();
        	fragmentViewPager.setCurrentItem(position);
        	tv_pageName.setText(hallList.get(position).getName());
        }else if(type==2){
        	addFragmentList(cardRoomList);
        	setFragmentViewPager();
        	fragmentViewPager.setCurrentItem(position);
        	tv_pageName.setText(cardRoomList.get(position).getName());
        }
	}
	
	/**
	 * 设置ViewPager
	 */
	public void setFragmentViewPager(){
		adapter = new FragmentAdapter(manager,fragmentList);
        fragmentViewPager.setAdapter(adapter);
	}
	
	/**
	 * 将数据放置到ViewPager的fragmentList中
	 * @param list
	 */
	public <T> void addFragmentList(List<T> list){
		if(list!=null){
			
			fragmentList = new ArrayList<Fragment>();
			int length = list.size();
			Fragment fragment = null;
			for(int i=0; i<length; i++){
				if(type==1){
					Hall hall = (Hall)list.get(i);
					// Each fragment gets only the matching model; the other model argument is null
					// and the trailing int repeats the type.
					fragment = RoomDetailFragment.newInstance(hall, null,1);
				}else if(type==2){
					CardRoom cardRoom = (CardRoom)list.get(i);
					fragment = RoomDetailFragment.newInstance(null, cardRoom,2);
				}
				fragmentList.add(fragment);
				fragment=null;
			}
		}
	}
	
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			if (type == 1) {
				tv_pageName.setText(hallList.get(arg0).getName());
			} else if (type == 2) {
				tv_pageName.setText(cardRoomList.get(arg0).getName());
			}
		}
		
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}
		
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};
	
	/**
	 * Back image finishes the activity; other ids are ignored.
	 */
	@SuppressWarnings("unused")
    public void click(View view){
    	switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
