/*
 * Shows a scrolling list of wedding merchants in one of four categories (plan, hotel, film,
 * travel), under a header that holds a banner pager, three shortcut links and a tab bar, with a
 * second tab bar pinned under the title once the header scrolls away. onCreateView builds the
 * views, asks the server for time and user counts, shows cached banners and hotels, requests fresh
 * banners and starts one location fix; onStart then requests the first page of whichever tab is
 * checked. Volley listeners parse each reply, store the list and startIndex, and post a handler
 * message that binds the matching adapter to the one shared ListView and restores its scroll slot.
 * The footer button fetches the next page, which the handler appends in place. onDestroy cancels
 * tagged requests, stops location and writes banners and hotels back to the cache.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.AccessoryActivity;
import com.org.dexterlabs.helpmarry.activity.HotelDetailActivity;
import com.org.dexterlabs.helpmarry.adapter.HotelAdapter;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.model.Banner;
import com.org.dexterlabs.helpmarry.model.Films;
import com.org.dexterlabs.helpmarry.model.Hotel;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.Plan;
import com.org.dexterlabs.helpmarry.model.ScrollXY;
import com.org.dexterlabs.helpmarry.model.Travel;
import com.org.dexterlabs.helpmarry.tools.NetworkConnectedUtil;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.ToastUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.tools.ViewPagerUtil;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * One ListView is shared by four adapters; requstType picks the parser branch and the pull-up
 * endpoint, while mcheckedId picks the adapter data, the scroll slot and the detail screen opened
 * on a tap.
 */
public class HelpFragment extends Fragment {
	private View listHeader;
	private View footView;
	private ImageView imageButton;
	private RadioGroup rg;
	private RadioGroup rg2;
	private ViewGroup topGroup;
	private ListView listView;
	private LinearLayout ly;
	private LinearLayout ly2;
	/**
	 * Sent once from onStart with no delay; the handler receives it and does nothing.
	 */
	private final int WHAT = 2227384;  
	private final String SEVERSNAME = "severs";
	private final String HOTELNAME = "hotel";
	private final String PHOTONAME = "photo";
	private final String TRAVELNAME = "travel";
	private ViewPager viewPager;
	private List<Banner> bannerList;
	/**
	 * Buttons ending in 1 belong to the pinned tab bar in the fragment layout; buttons ending in 2
	 * belong to the tab bar inside the list header. Both sets use the same view ids.
	 */
	RadioButton rb_hotel1,rb_hotel2;
	RadioButton rb_severs1,rb_severs2;
	RadioButton rb_photo1,rb_photo2;
	RadioButton rb_travel1,rb_travel2;

	private RelativeLayout rl_notcollect;
	private String user_id;

	RedPacketBannerFragment redPackageFragment;
	NewUserBannerFragment newUserFragment;

	private HotelAdapter<Hotel>  hotelAdapter;
	private HotelAdapter<Plan> planAdapter;
	private HotelAdapter<Films> filmAdapter;
	HotelAdapter<Travel> travelAdapter;

	private List<Hotel> hotelList; 
	private ArrayList<Films> filmsList;  
	private ArrayList<Travel> travelList; 

	/**
	 * Each pull-up field holds only the newest page until the handler appends it to the main list,
	 * after which the handler sets it back to null.
	 */
	private ArrayList<Hotel> hotelPullUpList;
	private ArrayList<Plan> planPullUpList;
	private ArrayList<Plan> planList;
	private ArrayList<Films> filmsPullUpList;
	private ArrayList<Travel> travelPullUpList;
	private RelativeLayout titleBar;
	private ImageView title_line;
	FrameLayout mtitleBar;
	private TextView tv_pageName;
	private TextView tv_right;
	/**
	 * Offset of the next page. After a first-page load it equals the list size, and each pull-up
	 * adds the page size to it. One value serves all four categories.
	 */
	private int startIndex;
	ViewPagerUtil pagerUtil;
	private VolleyAccess voll;
	private ImageView img_back;
	private TextTypeFaceUtil util;
	private LayoutInflater inflater;
	private int listHeaderHieght;
	private DBOperator bannerOperator;
	private DBOperator hotelOperator;
	double latitude;
	double longitude;
	/**
	 * Both lists have four slots, indexed 0 travel, 1 photo, 2 hotel, 3 plan, matching the
	 * scrollOrNot calls and the switch in onScrollStateChanged.
	 */
	private List<ScrollXY> scrList;  //最近一次划动的位置
	List<Parcelable> pList; //局部刷新后的位置
	ScrollXY mScr;
	Parcelable mPac;
	/**
	 * Makes the first scrollOrNot call skip restoring a position.
	 */
	private boolean isFrist;
	int newwife,totalwife; //新人数，总人数
	boolean isNoShowHelper;  
	/**
	 * scrollx holds the first visible adapter position, counting the header as 0, and scrolly
	 * holds that row's top offset in pixels. Unlike pList, these are not kept per category.
	 */
	private int scrollx = 0;
	private int scrolly = 0;
	private LocationClient mLocationClient;
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";
	/**
	 * Hotel is the tab checked at start, so onStart requests hotels unless another tab was chosen
	 * before.
	 */
	private int mcheckedId = R.id.hotel;
	private int requstType = 2; //1代表 plan 2代表hotel 3代表film 4代表hunmon
	/**
	 * Adapter mode codes passed to HotelAdapter, one for each category.
	 */
	public static final int HOTL_CODE = 998;
	public static final int PHOTO_WEDDING_CODE = 999;
	public static final int PLAN_CODE = 997;
	public static final int TRAVEL_CODE = 996;
	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		// init must run first because every later call uses the views, voll and the DB operators
		// it creates. initScrollPosition must also come before any list bind that can reach
		// scrollOrNot. Until the location listener fires, latitude and longitude stay 0.0, and
		// list requests built before then carry those values.
		View v = inflater.inflate(R.layout.help_main_page_layout, container,
				false);
		isFrist = true;
		init(v);
		getServiceTimeAndNewWifeInfo();
		initScrollPosition();
		getCrashInfo();
		addUrl();
		orientation();
		return v;
	}
	//网络链接处理
	public void setNetworkConnectedInfo(boolean state){
		if(state){
			listView.setVisibility(View.VISIBLE);
			rl_notcollect.setVisibility(View.GONE);
		}else{
			listView.setVisibility(View.GONE);
			rl_notcollect.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		user_id = Util.getUserID(getActivity());
		handler.sendEmptyMessageDelayed(WHAT, 0);
		// A start creates an empty hotel list and a new adapter only when none exists yet.
		// That adapter is attached only when a hotel list is shown.
		if(this.hotelList == null)
			this.hotelList = new ArrayList<Hotel>();
		if(this.hotelAdapter == null)
			this.hotelAdapter = new HotelAdapter<Hotel>(getActivity(), hotelList, false,HOTL_CODE,getActivity().getApplication(), false);
		// Each start requests page one of the last checked tab. Its response replaces that
		// category's list and resets startIndex.
		if(NetworkConnectedUtil.isNetworkConnected(getActivity())){
			setNetworkConnectedInfo(true);
			switch (mcheckedId) {
			case R.id.photo://摄影
				getFilmListRequest();
				break;
			case R.id.hotel: //酒店
				getHotelListRequest();
				break;
			case R.id.severs: //婚礼策划
				getPlanListRequest();
				break;
			case R.id.travel:
				getHoneymoonListRequest();
				break;
			default:
				break;
			}
		}else{
			setNetworkConnectedInfo(false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Requests are cancelled by the tag they were queued with. addCrashInfo then saves the
		// current bannerList and hotelList, including any appended hotel pages.
		voll.cancalQueue("get_hotel_list_tag");
		mLocationClient.stop();
		voll.cancalQueue("get_film_list_tag");
		voll.cancalQueue("get_plan_list_tag");
		voll.cancalQueue("honeymoon_list_tag");
		voll.cancalQueue("banner_tag");
		addCrashInfo();             //保存缓存数据
	}

	/**
	 * rg is the pinned tab bar and rg2, made in setListHeader, is the header copy. setListHeader
	 * must run before addHeaderView and before setRaidoButtonType, which styles the header
	 * buttons.
	 */
	public void init(View v) {
		util = TextTypeFaceUtil.getTextTypeFaceUtil(getActivity().getApplication());
		rl_notcollect = (RelativeLayout) v.findViewById(R.id.rl_notcollect);
		voll = new VolleyAccess(getActivity(),getActivity().getApplication());
		inflater = LayoutInflater.from(getActivity());
		rg = (RadioGroup) v.findViewById(R.id.rb_group);
		rg.setOnCheckedChangeListener(changeLis2); //联动效果
		footView = inflater.inflate(R.layout.foot_layout, null);
		imageButton = (ImageView) footView.findViewById(R.id.img_but);
		imageButton.setOnClickListener(butClick);
		rg.setOnClickListener(click);
		rb_severs1 = (RadioButton)v.findViewById(R.id.severs);
		rb_hotel1 = (RadioButton)v.findViewById(R.id.hotel);
		rb_photo1 = (RadioButton)v.findViewById(R.id.photo);
		rb_travel1 = (RadioButton)v.findViewById(R.id.travel);

		rb_travel1.setOnClickListener(click);
		rb_severs1.setOnClickListener(click);
		rb_photo1.setOnClickListener(click);
		rb_hotel1 .setOnClickListener(click);

		setListHeader();

		img_back = (ImageView) v.findViewById(R.id.img_back);
		img_back.setVisibility(View.GONE);
		tv_pageName = (TextView) v.findViewById(R.id.tv_titlename);
		tv_pageName.setText("新人帮帮");
		tv_right = (TextView) v.findViewById(R.id.tv_titlelogin);
		tv_right.setVisibility(View.GONE);
		listView = (ListView) v.findViewById(R.id.listView);
		// The header takes list position 0, so item clicks subtract 1 to index the data list. Both
		// header and footer are added before any setAdapter call.
		listView.addHeaderView(listHeader);  //加上头部
		listView.addFooterView(footView);  //添加脚部
		ly = (LinearLayout) v.findViewById(R.id.ly);

		titleBar = (RelativeLayout) v.findViewById(R.id.title_bar);
		mtitleBar = (FrameLayout) v.findViewById(R.id.mtitleBar);
		title_line = (ImageView) v.findViewById(R.id.title_line);

		listView.setOnItemClickListener(listener);
		listView.setOnScrollListener(scrollListener);
		startIndex = 0;
		// Two separate stores: one for banners and one for hotel rows.
		bannerOperator = new DBOperator(getActivity(),"bannerinfo", DBConfig.SAVE_SDCARD, "");
		hotelOperator = new DBOperator(getActivity(),"hotelcrashinfo", DBConfig.SAVE_SDCARD, "");
		// Both banner fragments are looked up here and later receive the server time and user
		// counts from GetServiceTimeAndNewWifeInfoStrListener.
		redPackageFragment  = (RedPacketBannerFragment ) getFragmentManager().findFragmentById(R.id.redPacketBanner);
		newUserFragment = (NewUserBannerFragment) getFragmentManager().findFragmentById(R.id.newUserFragment);
		setRaidoButtonType();   //设置字体
	}
	//获取缓存数据
	private void getCrashInfo(){
		// Shows cached data before any network reply. The hotel bind here is the first one, so it
		// only clears once and does not restore a scroll position.
		bannerList = bannerOperator.quryAllDBBanner();
		hotelList = hotelOperator.quryAllHotel();

		setBannerInfo();
		setViewInfoAboutHotelList();

	}
	//保存缓存
	private void addCrashInfo(){
		// Each store is cleared and then refilled item by item, so it mirrors the list in memory.
		// A null list leaves the earlier cache untouched.
		if(bannerList != null){
			bannerOperator.deletDBBanner();
			int banSize = bannerList.size();
			for(int index =0; index < banSize; index ++){
				bannerOperator.addDBBanner(bannerList.get(index));
			}
		}
		if(hotelList != null){
			hotelOperator.deletDBHotel();
			int htSize = hotelList.size();
			for(int index =0; index < htSize; index ++){
				hotelOperator.addHotelCrash(hotelList.get(index));
			}
		}
	}
	//设置按钮字体
	public void setRaidoButtonType() {
		util.setTypeFace(rb_hotel1);
		util.setTypeFace(rb_hotel2);
		util.setTypeFace(rb_photo1);
		util.setTypeFace(rb_photo2);
		util.setTypeFace(rb_severs1);
		util.setTypeFace(rb_severs2);
		util.setTypeFace(rb_travel1);
		util.setTypeFace(rb_travel2);
		util.setTypeFace(tv_pageName);
	}
	//甜蜜旅程
	public void setTravelInfo(){
		// The adapter is created once and later given the new list through changeList. It is set
		// on the ListView again each time so the list switches to this category. Slot 0 holds the
		// travel scroll state.
		if(travelAdapter==null){
			travelAdapter = new HotelAdapter<Travel>(getActivity(), travelList, false,TRAVEL_CODE,getActivity().getApplication(), false);
			listView.setAdapter(travelAdapter);
		}else{
			travelAdapter.changeList(travelList);
			listView.setAdapter(travelAdapter);
		}
		scrollOrNot(0);
	}  
	//联动效果
	public void changeClickable(RadioButton rb_true1,RadioButton rb_true2,RadioButton rb_true3,RadioButton rb_false) {
		// The checked tab becomes unclickable, so tapping it again does not reach the click
		// listener and send a new request. The other three tabs stay clickable.
		rb_true1.setClickable(true);
		rb_true2.setClickable(true);
		rb_true3.setClickable(true);
		rb_false.setClickable(false);  //失效
	}

	//滚动位置
	private void initScrollPosition(){
		// Every pList slot starts as null, meaning no saved state. All four scrList slots share
		// one ScrollXY built from the initial 0,0.
		scrList = new ArrayList<>();
		pList = new ArrayList<>();
		Parcelable pac = null;
		ScrollXY scr = new ScrollXY(scrollx, scrolly);
		pList.add(pac);
		pList.add(pac);
		pList.add(pac);
		pList.add(pac);
		scrList.add(scr);
		scrList.add(scr);
		scrList.add(scr);
		scrList.add(scr);
	}
	/**
	 * When the pinned bar is visible, the list has scrolled past the header, so the category's
	 * saved state is restored. If none is saved, position 1, the first data row, is shown so the
	 * tabs stay pinned. Otherwise the list returns to the last global scrollx/scrolly. Example:
	 * with hotels scrolled past the header, switching to photos with no saved state calls
	 * setSelection(1).
	 */
	public void scrollOrNot(int location){
		if(!isFrist){
			ScrollXY scr = scrList.get(location);
			if(ly.getVisibility() == View.VISIBLE){
				Parcelable pac =  pList.get(location);
				if(pac == null){
					listView.setSelection(1);
				}else{
					listView.onRestoreInstanceState(pac);
				}
			}else if(scr != null){
				listView.setSelectionFromTop(scrollx, scrolly);
			}
		}
		isFrist = false;
	}
	//获得滚动位置
	public void getScrollPosition(){
		// scrolly is negative when the first visible row is partly scrolled off the top, and 0
		// when no child exists.
		scrollx = listView.getFirstVisiblePosition();
		View v = listView.getChildAt(0);
		scrolly = v == null ? 0 : v.getTop();
	}
	//婚礼策划
	public void setViewInfoAboutPlanList(){
		if(planAdapter==null){
			planAdapter = new HotelAdapter<Plan>(getActivity(), planList,false,PLAN_CODE,getActivity().getApplication(), false);   
			listView.setAdapter(planAdapter);
		}else{
			planAdapter.changeList(planList);
			listView.setAdapter(planAdapter);
		}
		scrollOrNot(3);
	}
	//酒店
	boolean once = true;
	public void setViewInfoAboutHotelList(){
		if(hotelAdapter == null){
			hotelAdapter = new HotelAdapter<Hotel>(getActivity(), hotelList, false,HOTL_CODE,getActivity().getApplication(), false);
			listView.setAdapter(hotelAdapter);
		}else{
			hotelAdapter.changeList(hotelList);
			listView.setAdapter(hotelAdapter);
		}
		if(!once){
			scrollOrNot(2);
		}else{
			once = false;
		}
	}
	//摄影
	public void setViewInfoAboutPhotoList(){
		if(filmAdapter == null){
			filmAdapter = new HotelAdapter<Films>(getActivity(), filmsList, false,PHOTO_WEDDING_CODE,getActivity().getApplication(), false);
			listView.setAdapter(filmAdapter);
		}else{
			filmAdapter.changeList(filmsList);
			listView.setAdapter(filmAdapter);
		}
		scrollOrNot(1);
	}
	//设置头部
	public void setListHeader(){
		// The banner pager fills the screen width and its height is width / 1.6071429, truncated.
		// For example, a width of 1080 gives 671.
		listHeader = inflater.inflate(R.layout.list_header_layot, null);
		viewPager = (ViewPager) listHeader.findViewById(R.id.viewPager);
		viewPager.setAnimation(new Animation() {});   //设置空动画
		TextView tv_dress = (TextView) listHeader.findViewById(R.id.tv_hunsha);
		TextView tv_chuan = (TextView) listHeader.findViewById(R.id.tv_chuan);
		TextView tv_zhuan = (TextView) listHeader.findViewById(R.id.tv_zhu);
		TextView tv_zhuan2 = (TextView) listHeader.findViewById(R.id.tv_zhuan2);
		TextView tv_tang = (TextView) listHeader.findViewById(R.id.tv_tang);
		TextView tv_tang2 = (TextView) listHeader.findViewById(R.id.tv_tang2);
		util.setTypeFace(tv_tang2);
		util.setTypeFace(tv_tang);
		util.setTypeFace(tv_zhuan2);
		util.setTypeFace(tv_zhuan);
		util.setTypeFace(tv_chuan);
		util.setTypeFace(tv_dress);
		WindowManager wm = (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);  
		// 得到屏幕宽度
		int width = wm.getDefaultDisplay().getWidth();  
		ViewGroup.LayoutParams mLayoutParams = viewPager.getLayoutParams(); 
		mLayoutParams.width = width;
		mLayoutParams.height = (int)((width)/(1.6071429));  
		viewPager.setLayoutParams(mLayoutParams);
		topGroup = (ViewGroup) listHeader.findViewById(R.id.viewGroup);
		ly2 = (LinearLayout) listHeader.findViewById(R.id.ly_header);
		rg2 = (RadioGroup) listHeader.findViewById(R.id.rb_group);
		// The header tabs reuse the pinned tabs' ids, so the click listener and the detail routing
		// treat both bars the same way.
		rg2.setOnCheckedChangeListener(changeLis);
		rb_severs2 = (RadioButton)listHeader.findViewById(R.id.severs);
		rb_hotel2 = (RadioButton)listHeader.findViewById(R.id.hotel);
		rb_photo2 = (RadioButton)listHeader.findViewById(R.id.photo);
		rb_travel2 = (RadioButton)listHeader.findViewById(R.id.travel);
		rb_travel2.setOnClickListener(click);
		rb_severs2.setOnClickListener(click);
		rb_photo2.setOnClickListener(click);
		rb_hotel2 .setOnClickListener(click);
		LinearLayout linear_dress = (LinearLayout) listHeader.findViewById(R.id.linean_dress);
		LinearLayout linear_zhuan = (LinearLayout) listHeader.findViewById(R.id.liean_zhuan);
		LinearLayout linear_tang = (LinearLayout) listHeader.findViewById(R.id.liean_tang);

		linear_dress.setOnClickListener(click);
		linear_zhuan.setOnClickListener(click);
		linear_tang.setOnClickListener(click);
	}
	/**
	 * Only the banner list is requested here; category lists are requested from onStart and from
	 * tab clicks.
	 */
	public void addUrl() {
		getBannerList();
	}

	//定位初始化 
	private void orientation(){
		// The listener only stores the coordinates. It triggers no reload, so later requests use
		// whatever fix has arrived by then.
		mLocationClient = new LocationClient(getActivity()); 
		initLocation(); //初始化
		mLocationClient.start();
		mLocationClient.requestLocation();
		mLocationClient.registerLocationListener( new BDLocationListener(){
			@Override
			public void onReceiveLocation(BDLocation bd) {
				latitude = bd.getLatitude();
				longitude = bd.getLongitude();
			}
		});

	}
	private void initLocation(){
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(tempMode);//设置定位模式
		option.setCoorType(tempcoor);//设置坐标类型
		option.setScanSpan(0);//只定位一次
		option.setIsNeedAddress(false);//不需要地址信息
		option.setOpenGps(true);//打开GPS
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		mLocationClient.setLocOption(option);
	}
	//点击事件
	View.OnClickListener butClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			pullUpRequest();
		}
	}; 
	//点击事件
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// A tab click sets requstType and requests page one. The three header links open
			// AccessoryActivity on page 1, 2 or 3.
			switch (v.getId()) {
			case R.id.photo://摄影
				requstType = 3;
				getFilmListRequest();
				break;
			case R.id.hotel: //酒店
				requstType = 2;
				getHotelListRequest();
				break;
			case R.id.severs: //婚礼策划
				requstType = 1;
				getPlanListRequest();
				break;
			case R.id.linean_dress: //AccessoryActivity 第1页
				Intent intent = new Intent(getActivity(),
						AccessoryActivity.class);
				intent.putExtra("pageNum",  1);
				startActivity(intent);
				break;
			case R.id.liean_zhuan: //AccessoryActivity 第2页
				Intent intent2 = new Intent(getActivity(),
						AccessoryActivity.class);
				intent2.putExtra("pageNum",  2);
				startActivity(intent2);
				break;
			case R.id.liean_tang: //AccessoryActivity 第3页
				Intent intent3 = new Intent(getActivity(),
						AccessoryActivity.class);
				intent3.putExtra("pageNum",  3);
				startActivity(intent3);
				break;
			case R.id.travel: //蜜月旅行
				requstType = 4;
				getHoneymoonListRequest();
				break;
			default:
				break;
			}

		}
	};
	//点击事件
	RadioGroup.OnCheckedChangeListener changeLis2 = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.photo://摄影
				requstType = 3;
				changeClickable(rb_severs1,rb_hotel1,rb_travel1,rb_photo1);
				mcheckedId = R.id.photo;
				break;
			case R.id.hotel: //酒店
				requstType = 2;
				changeClickable(rb_photo1,rb_severs1,rb_travel1,rb_hotel1);
				mcheckedId = R.id.hotel;
				break;
			case R.id.severs: //婚礼策划
				requstType = 1;
				changeClickable(rb_photo1,rb_hotel1,rb_travel1,rb_severs1);
				mcheckedId = R.id.severs;
				break;
			case R.id.travel: //蜜月旅行
				requstType = 4;
				changeClickable(rb_severs1,rb_hotel1,rb_photo1,rb_travel1);
				mcheckedId = R.id.travel;
				break;
			default:
				break;
			}

		}
	};
	//点击事件
	RadioGroup.OnCheckedChangeListener changeLis = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.photo://摄影
				requstType = 3;
				changeClickable(rb_severs2,rb_hotel2,rb_travel2,rb_photo2);
				mcheckedId = R.id.photo;
				break;
			case R.id.hotel: //酒店
				requstType = 2;
				changeClickable(rb_photo2,rb_severs2,rb_travel2,rb_hotel2);
				mcheckedId = R.id.hotel;
				break;
			case R.id.severs: //婚礼策划
				requstType = 1;
				changeClickable(rb_photo2,rb_hotel2,rb_travel2,rb_severs2);
				mcheckedId = R.id.severs;
				break;
			case R.id.travel: //蜜月旅行
				requstType = 4;
				changeClickable(rb_severs2,rb_hotel2,rb_photo2,rb_travel2);
				mcheckedId = R.id.travel;
				break;
			default:
				break;
			}
		}
	};
	//ListView滚动
	AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

			// Saving waits until scrolling stops. scrollx/scrolly are always updated, but a
			// category's slot is filled only while the pinned bar is visible, so positions within
			// the header area are not kept per category.
			if(scrollState == SCROLL_STATE_IDLE ){ //状态停下的时候再保存
				Parcelable pac = listView.onSaveInstanceState();
				mPac = pac;
				getScrollPosition();
				switch (mcheckedId) {
				case R.id.photo:
					if(ly.getVisibility() == View.VISIBLE)
						pList.set(1, pac);
					break;
				case R.id.hotel:
					if(ly.getVisibility() == View.VISIBLE)
						pList.set(2, pac);
					break;
				case R.id.severs:
					if(ly.getVisibility() == View.VISIBLE)
						pList.set(3, pac);
					break;
				case R.id.travel:
					if(ly.getVisibility() == View.VISIBLE)
						pList.set(0, pac);
					break;
				default:
					break;
				}
			} 
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,int totalItemCount) {
			// top is the y of the header's tab bar. While it sits below the title bar, the pinned
			// copy is hidden; once it reaches the title bar, the pinned copy is shown. Each swap
			// calls check() on the other group so both bars agree, and that fires its change
			// listener.
			int top = (listHeader.getBottom()) - rg2.getHeight();
			if(top > titleBar.getBottom() && ly.getVisibility() == View.VISIBLE ){
				ly.setVisibility(View.GONE);
				rg2.check(rg.getCheckedRadioButtonId());
			}else if((top <= titleBar.getBottom()) && ly.getVisibility() == View.GONE ){
				ly.setVisibility(View.VISIBLE);
				rg.check(rg2.getCheckedRadioButtonId());
			}
			// f is how far the header can scroll before its tabs reach the title bar, and d is how
			// far it has scrolled. Example: header 800, title 100, tabs 80 gives f = 620.
			// Unscrolled, top = 720 and d = 0, so the bar is transparent. Scrolled 310, top = 410
			// and d = 310, so alpha is 0.5.
			listHeaderHieght = (int) listHeader.getHeight();
			int f = listHeaderHieght - titleBar.getHeight() - rg2.getHeight();
			int d = f - (top - titleBar.getHeight());
			if(d != 0){
				titleBar.setAlpha((float) (d*1.0/(f*1.0)));
				mtitleBar.setAlpha((float) (d*1.0/(f*1.0)));  
				title_line.setAlpha((float) (d*1.0/(f*1.0)));
			}else{
				titleBar.setAlpha(0);  
				mtitleBar.setAlpha(0);
				title_line.setAlpha((float) (d*1.0/(f*1.0)));
			}
		}
	};
	//条目点击效果
	AdapterView.OnItemClickListener listener =  new AdapterView.OnItemClickListener() {
		// The position is shifted by 1 for the header. The footer, at size + 1, fails the bounds
		// check, as does the header itself. The type extra uses the same 1–4 codes as requstType,
		// and travel also passes its collect flag.
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int positoin, long id) {
			Films film;
			Hotel hotel;
			Plan plan;
			Travel travel;
			switch (parent.getId()) {
			case R.id.listView:
				switch (mcheckedId) {
				case R.id.photo:
					if (filmsList != null) {
						if (positoin >= 1 && (positoin - 1) < filmsList.size()) {
							film = filmsList.get(positoin - 1);
							Intent intent1 = new Intent(getActivity(),
									HotelDetailActivity.class);
							intent1.putExtra("id", film.getId());
							intent1.putExtra("type", 3);
							startActivity(intent1);
						}
					}
					break;
				case R.id.hotel:
					if (hotelList != null) {
						if (positoin >= 1 && (positoin - 1) < hotelList.size()) {
							hotel = hotelList.get(positoin - 1);
							Intent intent = new Intent(getActivity(),
									HotelDetailActivity.class);
							intent.putExtra("id", hotel.getId());
							intent.putExtra("type", 2);

							startActivity(intent);
						}
					}
					break;

				case R.id.severs:
					if (planList != null) {
						if (positoin >= 1 && (positoin - 1) < planList.size()) {
							plan = planList.get(positoin - 1);
							Intent intent1 = new Intent(getActivity(),
									HotelDetailActivity.class);
							intent1.putExtra("id", plan.getId());
							intent1.putExtra("type", 1);
							startActivity(intent1);
						}
					}
					break;

				case R.id.travel:
					if (travelList != null) {
						if (positoin >= 1 && (positoin - 1) < travelList.size()) {
							travel = travelList.get(positoin - 1);
							Intent intent1 = new Intent(getActivity(),
									HotelDetailActivity.class);
							intent1.putExtra("id", travel.getId());
							intent1.putExtra("type", 4);
							intent1.putExtra("isCollect", travel.ismCollect());
							startActivity(intent1);
						}
					}
					break;
				default:
					break;
				}
				break;

			default:
				break;
			}
		}
	};
	//handler
	Handler handler = new Handler(){
		// Messages 1–4 bind a freshly loaded list. Messages 11, 22, 31 and 44 append the pull-up
		// page to the current list and notify its adapter, then always clear the pull-up field.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == WHAT) {
				//启动时发送的消息，无需处理
			}else if(msg.what == 1){   //婚礼策划
				setViewInfoAboutPlanList();
			}else if(msg.what == 2){  //酒店
				setViewInfoAboutHotelList();
			}else if(msg.what == 3){   //摄影
				setViewInfoAboutPhotoList();
			}else if(msg.what == 4){   //甜蜜旅程
				setTravelInfo();
			}else if(msg.what == 11){
				int size = planPullUpList == null ? 0 : planPullUpList.size();
				if(planPullUpList != null && size > 0 && planAdapter != null){
					for(int index = 0 ; index < size ; index ++)
						planList.add(planPullUpList.get(index));
					planAdapter.notifyDataSetChanged();
				}
				planPullUpList = null;
			}else if(msg.what == 22){
				int size = hotelPullUpList == null ? 0 : hotelPullUpList.size();
				if(hotelPullUpList != null && size > 0 && hotelAdapter != null){
					for(int index = 0 ; index < size ; index ++)
						hotelList.add(hotelPullUpList.get(index));
					hotelAdapter.notifyDataSetChanged();
				}
				hotelPullUpList = null;
			}else if (msg.what == 31){
				int fimSize = filmsPullUpList == null ? 0 : filmsPullUpList.size();
				if (filmsPullUpList != null && fimSize > 0 && filmAdapter != null) {
					for (int index = 0; index < fimSize; index++)
						filmsList.add(filmsPullUpList.get(index));
					filmAdapter.notifyDataSetChanged();
				}
				filmsPullUpList = null;
			}else if(msg.what == 44){
				int travelSize = travelPullUpList == null ? 0 : travelPullUpList.size();
				if(travelPullUpList != null && travelSize > 0 && travelAdapter != null){
					for(int index = 0 ; index < travelSize ; index ++)
						travelList.add(travelPullUpList.get(index));
					travelAdapter.notifyDataSetChanged();
				}
				travelPullUpList = null;
			}
		}

	};

	//获取banner（自定义）
	private void getBannerList() {
		// Asks for banners from offset 0 to 10, tagged so onDestroy can cancel it.
		Log.i("result4","----banner--->http://app-backend.example/help/api/banner/list.php?start=0&end=10");
		voll.loadGetStr("http://app-backend.example/help/api/banner/list.php?start=0&end=10", "banner_tag", new getBannerListStrListener());
	}
	//获取酒店请求列表
	private void getHotelListRequest(){
		// Page one of each category sends the current coordinates and user id and is fixed to
		// start 0, end 10.
		voll.loadGetStr("http://app-backend.example/help/api/hotel/hotel.php?lng=" + longitude + "&lat=" + latitude + "&start=0&end=10&user_id=" + user_id, "get_hotel_list_tag", new getHotelListStrListener());

	}
	//得到摄影列表
	private void getFilmListRequest(){
		voll.loadGetStr("http://app-backend.example/help/api/film/film.php?lng=" + longitude + "&lat=" + latitude + "&start=0&end=10&user_id=" + user_id, "get_film_list_tag", new getFilmListStrListener());
	}
	//婚礼策划
	private void getPlanListRequest(){
		voll.loadGetStr("http://app-backend.example/help/api/plan/plan.php?lng=" + longitude + "&lat=" + latitude + "&start=0&end=10&user_id=" + user_id, "get_plan_list_tag", new getPlanListStrListener());
	}
	//蜜月旅行
	private void getHoneymoonListRequest(){
		voll.loadGetStr("http://app-backend.example/help/api/travel/travel.php?lng=" + longitude + "&lat=" + latitude + "&start=0&end=10&user_id=" + user_id, "honeymoon_list_tag", new getHoneyMoonListStrListener());
	}
	//上拉加载更多
	private void pullUpRequest(){
		if(requstType == 2 && hotelList != null){
			// Pull-up requests start at startIndex. For example, after a first page of 10 hotels,
			// the next request asks for start=10. Nothing is sent while the category's list is
			// still null.
			voll.loadGetStr("http://app-backend.example/help/api/hotel/hotel.php/?lng=" + longitude + "&lat=" + latitude + "&start=" + startIndex + "&end=10" , "http://app-backend.example/help/api/hotel/hotel.php", new GetPullUpListStrListener());
		}else if(requstType == 3 && filmsList != null){  //摄影
			voll.loadGetStr("http://app-backend.example/help/api/film/film.php/?lng=" + longitude + "&lat=" + latitude + "&start=" + startIndex + "&end=10" , "http://app-backend.example/help/api/film/film.php", new GetPullUpListStrListener());
		}else if(requstType == 1 && planList != null){	 //婚礼策划
			voll.loadGetStr("http://app-backend.example/help/api/plan/plan.php/?lng=" + longitude + "&lat=" + latitude + "&start=" + startIndex + "&end=10" , "get_plan_list_tag", new GetPullUpListStrListener());
			Log.i("result4","--" + startIndex);
		}else if (requstType == 4 &&  travelList != null) {  //蜜月旅行
			voll.loadGetStr("http://app-backend.example/help/api/travel/travel.php/?lng=" + longitude + "&lat=" + latitude + "&start=" + startIndex + "&end=10" , "honeymoon_tag", new GetPullUpListStrListener());
		}
	}

	//处理banner总请求
	private void getBannerRequestMessage(String result){
		// Status 1 shows the server's message. Status 0 with a body replaces bannerList and
		// rebuilds the pager. Any parse exception shows a generic toast.
		Gson gson = new Gson();
		Log.i("message", "---->" + result);
		try {
			JsonObject json = gson.fromJson(result, JsonObject.class);
			if(json!=null){
				if(json.getStatus()==1){
					ToastUtil.setToast(getActivity(), json.getMessage());
				}else if(json.getStatus()==0 && json.getBody()!=null){
					bannerList = null;
					bannerList = json.getBody().getBanner();
					setBannerInfo();
				}
			}
		} catch (Exception e) {
			ToastUtil.setToast(getActivity(), "网络数据异常");
		}

	}

	/**
	 * The old pager views and dots are cleared and the previous helper notified before a new one
	 * is built. A null bannerList yields an empty URL list. Each URL is the banner path appended
	 * to a fixed base.
	 */
	private void setBannerInfo(){
		List<String> url = new ArrayList<String>();
		viewPager.removeAllViews();
		topGroup.removeAllViews();
		if(pagerUtil != null)
			pagerUtil.notifily();
		if (bannerList != null) {
			int size = bannerList.size();
			for (int index = 0; index < size; index++) {
				url.add("http://app-backend.example/help/banner/" + bannerList.get(index).getUrl());
			}
		}
		pagerUtil = new ViewPagerUtil(getActivity(), topGroup, viewPager,url, true, false, true);
		pagerUtil.setOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Each page's view id equals its index, so the loop finds the tapped banner and
				// its type string picks the detail type code. Unknown types open nothing.
				if (bannerList != null) { //返回的是图片数 不是路径
					int size = bannerList.size();
					for (int index = 0; index < size; index++) {
						if (v.getId() == index) {
							Banner banner = bannerList.get(index);
							String type = banner.getType();
							Intent intent = new Intent(getActivity(), HotelDetailActivity.class);
							if (type.equals("plan")) {  //婚礼策划
								intent.putExtra("id", banner.getMerchant_id());
								intent.putExtra("type", 1);
								startActivity(intent);
							} else if (type.equals("hotel")) {
								intent.putExtra("id", banner.getMerchant_id());
								intent.putExtra("type", 2);
								startActivity(intent);
							} else if (type.equals("travel")) {
								intent.putExtra("id", banner.getMerchant_id());
								intent.putExtra("type", 4);
								startActivity(intent);
							} else if (type.equals("film")) {
								intent.putExtra("id", banner.getMerchant_id());
								intent.putExtra("type", 3);
								startActivity(intent);
							}
						}
					}
				}
			}
		});
		pagerUtil.setViewPagerByWeb();
	}
	//列表请求结果处理
	private void getRequestMessage(String result)  {
		Gson gson = new Gson();
		try {
			JsonObject json = gson.fromJson(result, JsonObject.class);
			if(json!=null){
				if(json.getStatus()==1){
					ToastUtil.setToast(getActivity(), json.getMessage());
				}else  if(json.getStatus()==0 && json.getBody()!=null){
					if(requstType == 1){
						if(json.getBody().getPlans() != null){
							Message msg = new Message();
							planList = json.getBody().getPlans();
							if(planList != null)
								startIndex = planList.size();
							msg.what = 1;
							handler.sendMessage(msg);
						}else{
							setViewInfoAboutPlanList();
						}
					}else if (requstType == 2) {
						if(json.getBody().getHotels() != null){
							Message msg = new Message();
							hotelList = json.getBody().getHotels();
							if(hotelList != null)
								startIndex = hotelList.size();
							msg.what = 2;
							handler.sendMessage(msg);
						}else {
							setViewInfoAboutHotelList();
						}
					}else if(requstType == 3){
						if(json.getBody().getFilms() != null){  //摄影
							Message msg = new Message();
							filmsList = json.getBody().getFilms();
							if(filmsList != null)
								startIndex = filmsList.size();
							msg.what = 3;
							handler.sendMessage(msg);
						}else{
							setViewInfoAboutPhotoList();
						}
					}else if(requstType == 4){
						if (json.getBody().getTravels() != null) {  //蜜月旅行
							Message msg = new Message();
							travelList = json.getBody().getTravels();
							Travel t = travelList.isEmpty() ? null : travelList.get(0);
							if (travelList != null)
								startIndex = travelList.size();
							msg.what = 4;
							handler.sendMessage(msg);
						}else{
							setTravelInfo();
						}
					}
				}
			}
		} catch (Exception e) {
			ToastUtil.setToast(getActivity(), "网络数据异常");
		}

	}
	//上拉结果处理
	private void getPullUpRequestMessage(String result){
		Gson gson = new Gson();
		JsonObject json = gson.fromJson(result, JsonObject.class);
		if(json!=null){
			if(json.getStatus()==1){
				ToastUtil.setToast(getActivity(), json.getMessage());
			}else if(json.getStatus()==0 && json.getBody()!=null){
				if(requstType == 1){
					if(json.getBody().getPlans() != null){
						Message msg = new Message();
						planPullUpList = json.getBody().getPlans();
						if(planPullUpList.size() == 0)
							Toast.makeText(getActivity(), "抱歉，没有更多信息", Toast.LENGTH_LONG).show();
						startIndex = planPullUpList.size() + startIndex;
						msg.what  = 11;
						handler.sendMessage(msg);
					}else{
						Toast.makeText(getActivity(), "抱歉，没有更多信息", Toast.LENGTH_LONG).show();
					}
				}else if(requstType == 2){
					if(json.getBody().getHotels() != null){
						Message msg = new Message();
						hotelPullUpList = json.getBody().getHotels();
						if(hotelPullUpList.size() == 0)
							Toast.makeText(getActivity(), "抱歉，没有更多信息", Toast.LENGTH_LONG).show();
						startIndex = hotelPullUpList.size() + startIndex;
						msg.what = 22;
						handler.sendMessage(msg);
					}else{
						Toast.makeText(getActivity(), "抱歉，没有更多信息", Toast.LENGTH_LONG).show();
					}
				}else if(requstType == 3){
					if(json.getBody().getFilms() != null){
						Message msg = new Message();
						filmsPullUpList = json.getBody().getFilms();
						startIndex = filmsPullUpList.size() + startIndex;
						if(filmsPullUpList.size() == 0)
							Toast.makeText(getActivity(), "抱歉，没有更多信息", Toast.LENGTH_LONG).show();
						msg.what = 31;
						handler.sendMessage(msg);
					}else{
						Toast.makeText(getActivity(), "抱歉，没有更多信息", Toast.LENGTH_LONG).show();
					}
				}else if(requstType == 4){
					if (json.getBody().getTravel() != null) {  //蜜月旅行
						Message msg = new Message();
						travelPullUpList = json.getBody().getTravels();
						startIndex = travelPullUpList.size() + startIndex;
						if (travelPullUpList.size() == 0)
							Toast.makeText(getActivity(), "抱歉，没有更多信息", Toast.LENGTH_LONG).show();
						msg.what = 44;
						handler.sendMessage(msg);
					} else {
						Toast.makeText(getActivity(), "抱歉，没有更多信息", Toast.LENGTH_LONG).show();
					}
				}
			}
		}

	}
	//服务器时间
	private void getServiceTimeAndNewWifeInfo(){
		// The server reply supplies the time and start time for the red packet fragment and the
		// new and total user counts for the new user fragment.
		voll.loadGetStr("http://app-backend.example/Hongbao/systeminfo.php","get_service_now_time_tag", new GetServiceTimeAndNewWifeInfoStrListener()); 
	}
	/**
	 * 得到服务器时间和新人信息
	 *
	 */
	private class GetServiceTimeAndNewWifeInfoStrListener implements Response.Listener<String>{

		@Override
		public void onResponse(String result) {
			Log.i("message", "----getServiceTimeAndNewWifeInfo-----" + result);
			Gson gs = new Gson();
			try {
				JsonObject js = gs.fromJson(result, JsonObject.class);
				// If parsing or either call throws, the new user fragment gets 0 and 0, and the
				// red packet fragment gets nothing further.
				redPackageFragment.getServiceTime(js.getTime(),js.getStarttime());
				newUserFragment.getUserInfo(js.getNewwife(), js.getTotalwife());
			}catch (Exception e) {
				newUserFragment.getUserInfo(0, 0);
			}

		}

	}
	/*
	 * 甜蜜旅程监听
	 */
	private class getHoneyMoonListStrListener implements Response.Listener<String> {
		/**
		 * The four list listeners differ only in type; each hands the raw reply to
		 * getRequestMessage, which uses requstType to choose the branch.
		 */
		@Override
		public void onResponse(String result) {
			getRequestMessage(result);
		}

	}
	/*
	 *婚礼策划监听
	 */
	private class getPlanListStrListener implements Response.Listener<String> {
		@Override
		public void onResponse(String result) {
			getRequestMessage(result);
		}

	}
	/*
	 * 摄影的监听
	 */
	private class getFilmListStrListener implements Response.Listener<String> {
		@Override
		public void onResponse(String result) {
			getRequestMessage(result);
		}

	}
	/*
	 * 获取酒店监听
	 */
	private class getHotelListStrListener implements Response.Listener<String> {
		@Override
		public void onResponse(String result) {
			getRequestMessage(result);
		}

	}
	/*
	 * 获取Banner监听
	 */
	private class getBannerListStrListener implements
			Response.Listener<String> {

		@Override
		public void onResponse(String result) {
			getBannerRequestMessage(result);
		}
	}
	/*
	 * 上拉获取
	 */
	private class GetPullUpListStrListener implements Response.Listener<String>{

		@Override
		public void onResponse(String result) {
			Gson gson = new Gson();
			try {
				JsonObject json = gson.fromJson(result, JsonObject.class);
				if(json != null && json.getStatus()==0){
					getPullUpRequestMessage(result);
				}
			} catch (Exception e) {
				ToastUtil.setToast(getActivity(), "网络数据异常");
			}
		}

	}

}
