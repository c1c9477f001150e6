/*
 * Shows the user's saved items in five categories (wedding hotels, wedding services, wedding
 * photography, honeymoon travel, wedding goods), one category at a time in a single ListView.
 * Tapping a name in the horizontal HListView sets requstType and mcheckedId, then sends a Volley
 * GET for that category. getRequestMessage parses the reply with Gson and stores it in the
 * matching list field, and a Handler message then rebuilds the adapter through the matching
 * setViewInfoAbout method. Tapping a row opens HelpDetailActivity with the item id and a type
 * number. A Baidu LocationClient runs alongside; it is unregistered and stopped in onDestroy, and
 * the request tags are cancelled there.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.org.dexterlabs.helpmarry.adapter.AccessoryAdapter;
import com.org.dexterlabs.helpmarry.adapter.AccessoryHListAdapter;
import com.org.dexterlabs.helpmarry.adapter.HotelAdapter;
import com.org.dexterlabs.helpmarry.model.Accessory;
import com.org.dexterlabs.helpmarry.model.AccessoryArray;
import com.org.dexterlabs.helpmarry.model.Fashion;
import com.org.dexterlabs.helpmarry.model.Films;
import com.org.dexterlabs.helpmarry.model.Hotel;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.Plan;
import com.org.dexterlabs.helpmarry.model.Travel;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import library.widget.HListView;

public class MyHelpPageActivity extends BaseActivity {
	TextView tv_right, tv_pageName;
	ImageView img_back;
	RadioGroup rg;
	ListView listView;
	HListView hListView;
	HotelAdapter<Plan> planAdapter;
	HotelAdapter<Films> filmAdapter;
	HotelAdapter<Hotel> hotelAdapter;
	HotelAdapter<Travel> travelAdapter;
	
	// 配饰列表使用
	AccessoryAdapter goodsAdapter;
	/**
	 * Rows of the goods list, each holding two Accessory slots; addListInfo builds this from
	 * productList and replaces it on every goods reply.
	 */
	LinkedList<Accessory[]> list;
	List<Fashion> productList;

	/**
	 * Each field holds the last parsed body list for its category; the row click listener indexes
	 * it by position, so it must be the same list its adapter was built from.
	 */
	List<Plan> planList;
	List<Films> filmsList;
	List<Hotel> hotelList;
	List<String> idList;
	List<Travel> travelList;
	VolleyAccess voll;
	/**
	 * user_id comes from Util.getUserID and is sent to the detail screen, while userid comes from
	 * the "user" preferences and goes into the request URLs.
	 */
	String user_id;
	String userid;
	// 我的帮帮页面头部
	RelativeLayout titleBar;
	// 没有收藏记录的时候显示
	RelativeLayout rl_notcollect;
	// 1 主题服务/2 喜宴酒店/3 婚纱摄影/4 蜜月旅行/5 婚礼用品
	int requstType = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// init must run before the other calls, because it creates voll, listView and hListView,
		// which they all use.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myhelp_mainpage_layout);
		setImmerseLayout();
		init();
		setHListView();
		orientation();
		// The first load is hotels, which matches the default requstType of 2 and the default
		// mcheckedId of R.id.hotel, so that first reply passes the listener's type check.
		getHotelListRequest();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Each of the five tags used by the request methods is passed to cancalQueue here.
		voll.cancalQueue("help_hotel_tag");
		voll.cancalQueue("help_film_tag");
		voll.cancalQueue("help_plan_tag");
		voll.cancalQueue("help_travel_tag");
		voll.cancalQueue("myhelp_goods_tag");
		// The listener is unregistered before the client is stopped.
		mLocationClient.unRegisterLocationListener(mLocationListener);
		mLocationClient.stop();
	}

	private void setHListView() {
		// The order of these names is the position numbering that notiflyListViewInfo switches on,
		// so reordering them requires changing that switch as well.
		List<String> nameList = new ArrayList<String>();
		nameList.add("喜宴酒店");
		nameList.add("婚庆服务");
		nameList.add("婚纱摄影");
		nameList.add("蜜月旅行");
		nameList.add("婚礼用品");
		final AccessoryHListAdapter<String> adapter = new AccessoryHListAdapter<String>(
				this, nameList, getApplication());
		hListView.setAdapter(adapter);
		hListView.setOnItemClickListener(new library.widget.AdapterView.OnItemClickListenerH() {

			@Override
			public void onItemClick(
					library.widget.AdapterView<?> parent,
					View view, int position, long id) {
				// The tapped position is passed to the adapter before the category is loaded.
				adapter.setNum(position);
				Log.i("result4", "----click----"+position);
				notiflyListViewInfo(position);
			}

		});

	}

	/**
	 * Maps the strip position to a request type and a click id; for example, position 1 sets
	 * requstType to 1 and mcheckedId to R.id.severs, then requests plans. Position 0 maps to type
	 * 2, so positions and type numbers do not match.
	 */
	public void notiflyListViewInfo(int position) {
		switch (position) {
		case 0:
			requstType = 2;
			mcheckedId = R.id.hotel;
			getHotelListRequest();
			break;
		case 1:

			requstType = 1;
			mcheckedId = R.id.severs;
			Log.i("result4", "--click---");
			getPlanListRequest();
			break;
		case 2:

			requstType = 3;
			mcheckedId = R.id.photo;
			getFilmListRequest();
			break;
		case 3:

			requstType = 4;
			mcheckedId = R.id.travel;
			getTravelListRequest();
			break;
		case 4:
			requstType = 5;
			// No row case matches View.NO_ID, so tapping a goods row starts no activity.
			mcheckedId = View.NO_ID;
			getGoodsListRequest();
		default:
			break;
		}

	}

	public void init() {
		hListView = (HListView) findViewById(R.id.hListView);
		rl_notcollect = (RelativeLayout) findViewById(R.id.rl_notcollect);
		tv_pageName = (TextView) findViewById(R.id.tv_titlename);
		tv_right = (TextView) findViewById(R.id.tv_titlelogin);
		img_back = (ImageView) findViewById(R.id.img_back);
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);

		tv_pageName.setTextColor(getResources().getColor(R.color.white));
		img_back.setImageResource(R.drawable.back);
		titleBar.setBackgroundColor(getResources().getColor(R.color.redback));

		// voll has to exist before any get*ListRequest call is made, and every request goes
		// through this single instance.
		voll = new VolleyAccess(this, getApplication());
		tv_right.setVisibility(View.GONE);
		rg = (RadioGroup) findViewById(R.id.rb_group);
		rg.setVisibility(View.GONE);
		listView = (ListView) findViewById(R.id.listView);
		// All row taps go to listener, which selects the list to read by mcheckedId.
		listView.setOnItemClickListener(listener);
		user_id = Util.getUserID(this);
		tv_pageName.setText("我的帮帮");

		SharedPreferences share = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		// With no stored id, the default is the empty string, and every request URL then carries
		// an empty user_id value.
		userid = share.getString("id", "");
		settextType();
	}

	private void orientation() {
		// The client is created and configured before it is started, because initLocation reads
		// mLocationClient.
		mLocationClient = new LocationClient(this);
		initLocation();
		mLocationClient.start();
		mLocationClient.requestLocation();
		// The listener is registered only after start and requestLocation have been called on the
		// client.
		mLocationListener = new BDLocationListener() {

			@Override
			public void onReceiveLocation(BDLocation bd) {
				// Each fix overwrites the latitude and longitude fields; no other shown code reads
				// them.
				latitude = bd.getLatitude();
				longitude = bd.getLongitude();
			}

		};
		mLocationClient.registerLocationListener(mLocationListener);
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		// The mode and coordinate type come from the tempMode and tempcoor fields: high accuracy
		// and gcj02.
		option.setLocationMode(tempMode);
		option.setCoorType(tempcoor);
		int span = 0;
		// A scan span of 0 is passed to the client; addresses are not requested and GPS is
		// enabled.
		option.setScanSpan(span);
		option.setIsNeedAddress(false);
		option.setOpenGps(true);
		option.setLocationNotify(true);
		option.setIgnoreKillProcess(true);
		mLocationClient.setLocOption(option);
	}

	private void settextType() {
		TextTypeFaceUtil util = TextTypeFaceUtil
				.getTextTypeFaceUtil(getApplication());
		// Only the page title gets the custom typeface.
		util.setTypeFace(tv_pageName);
	}

	/**
	 * Picks the list by mcheckedId, not by requstType. mcheckedId starts at R.id.hotel and is
	 * changed by checkedChangeListener and notiflyListViewInfo. The "type" extra uses the same 1..4 numbering as
	 * requstType, and positoin indexes that type's list field, so it must be the list the adapter
	 * is showing.
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int positoin,
				long id) {
			Intent intent = null;
			switch (parent.getId()) {
			case R.id.listView:
				intent = new Intent(MyHelpPageActivity.this,
						HelpDetailActivity.class);
				intent.putExtra("user_id", user_id);
				switch (mcheckedId) {
				case R.id.photo:
					intent.putExtra("id", filmsList.get(positoin).getId());
					intent.putExtra("type", 3);
					startActivity(intent);
					break;
				case R.id.hotel:
					intent.putExtra("id", hotelList.get(positoin).getId());
					intent.putExtra("type", 2);
					startActivity(intent);
					break;
				case R.id.severs:
					intent.putExtra("id", planList.get(positoin).getId());
					intent.putExtra("type", 1);
					startActivity(intent);
					break;
				case R.id.travel:
					intent.putExtra("id", travelList.get(positoin).getId());
					intent.putExtra("type", 4);
					startActivity(intent);
					break;
				default:
					break;
				}
			default:
				break;
			}
		}

	};

	private LocationClient mLocationClient;
	private BDLocationListener mLocationListener;
	double latitude, longitude;
	/**
	 * These two values are read only by initLocation, when the client options are built.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor = "gcj02";

	/**
	 * Kept in step with requstType by both tab handlers; the row listener reads this value, and
	 * the reply listeners read requstType.
	 */
	private int mcheckedId = R.id.hotel;

	/**
	 * Same mapping as notiflyListViewInfo, but for the four radio button ids; here the request is
	 * sent before mcheckedId is updated.
	 */
	RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The switch uses the group's current checked id rather than the checkedId argument.
			switch (group.getCheckedRadioButtonId()) {
			case R.id.photo:
				requstType = 3;

				getFilmListRequest();
				mcheckedId = R.id.photo;
				break;
			case R.id.hotel:
				requstType = 2;
				getHotelListRequest();
				mcheckedId = R.id.hotel;
				break;
			case R.id.severs:
				requstType = 1;
				Log.i("result4", "--click---");
				getPlanListRequest();
				mcheckedId = R.id.severs;
				break;
			case R.id.travel:
				requstType = 4;
				getTravelListRequest();
				mcheckedId = R.id.travel;
				break;
			default:
				break;
			}
		}
	};

	private void getHotelListRequest() {
		// Each request sends fixed start=0 and end=100 parameters along with userid, under a tag
		// that onDestroy cancels.
		voll.loadGetStr("http://service.example/help/api/share/hotel.php?user_id="
				+ userid + "&start=0&end=100", "help_hotel_tag",
				new getHotelListStrListener());
	}

	private void getFilmListRequest() {
		voll.loadGetStr("http://service.example/help/api/share/film.php?user_id="
				+ userid + "&start=0&end=100", "help_film_tag",
				new getFilmListStrListener());

	}

	private void getPlanListRequest() {
		Log.i("result4", "---requst---");
		voll.loadGetStr("http://service.example/help/api/share/plan.php?user_id="
				+ userid + "&start=0&end=100", "help_plan_tag",
				new getPlanListStrListener());

	}

	private void getTravelListRequest() {
		voll.loadGetStr("http://service.example/help/api/share/travel.php?user_id="
				+ userid + "&start=0&end=100", "help_travel_tag",
				new getTrivelListStrListener());
	}

	private void getGoodsListRequest() {
		Log.i("result4", "---requstGoods---");
		voll.loadGetStr("http://service.example/help/api/share/product.php?user_id="
				+ userid + "&start=0&end=100", "myhelp_goods_tag",
				new getGoodsListStrListener());
	}

	private class getTrivelListStrListener implements Response.Listener<String> {

		@Override
		public void onResponse(String result) {
			if (requstType == 4) {
				getRequestMessage(result);
			}
		}

	}

	private class getPlanListStrListener implements Response.Listener<String> {

		@Override
		public void onResponse(String result) {
			if (requstType == 1) {
				getRequestMessage(result);
			}
		}
	}

	private class getHotelListStrListener implements Response.Listener<String> {

		@Override
		public void onResponse(String result) {
			if (requstType == 2) {
				getRequestMessage(result);
			}
		}
	}

	private class getFilmListStrListener implements Response.Listener<String> {

		@Override
		public void onResponse(String result) {
			if (requstType == 3) {
				getRequestMessage(result);
			}
		}
	}

	// 配饰列表
	private class getGoodsListStrListener implements Response.Listener<String> {

		@Override
		public void onResponse(String result) {
			if (requstType == 5) {
				getRequestMessage(result);
			}
		}

	}

	/**
	 * Shared by all five listeners. Which body field is read depends on requstType when the reply
	 * arrives; each listener passes on only replies matching the current requstType, so a reply
	 * landing after a tab switch is ignored. Status 1 only toasts the server message, status 0
	 * carries data, any other status is dropped, and a parse exception is logged and toasted.
	 */
	private void getRequestMessage(String result) {
		Log.i("result4", "---json---" + result);
		Gson gson = new Gson();
		JsonObject json;
		try {
			// Gson returns null for an empty reply, and that case is skipped without a toast.
			json = gson.fromJson(result, JsonObject.class);
			if (json != null) {
				// With status 1, no list field is changed, so the previously shown list stays on
				// screen.
				if (json.getStatus() == 1) {
					Log.i("result4", "---status---");
					Toast.makeText(MyHelpPageActivity.this, json.getMessage(),
							Toast.LENGTH_LONG).show();
				} else if (json.getStatus() == 0) {
					Log.i("result4", requstType + "--ddddd---"
							+ json.getBody());
					if (json.getBody() != null) {
						if (requstType == 1) {
							Log.i("result4", "--message---");
							// When the body has no plans field, the view is drawn straight from
							// the current planList and no message is sent.
							if (json.getBody().getPlans() != null) {
								// The list is stored first and the handler is messaged afterward,
								// so handleMessage reads the list set here.
								Message msg = new Message();
								planList = json.getBody().getPlans();
								msg.what = 1;
								Log.i("result4", "--message---"
										+ planList.size());
								// Drawing is handed to the Handler, so the adapter work runs in
								// handleMessage rather than inside this parser.
								handler.sendMessage(msg);
							} else {
								setViewInfoAboutPlanList();
							}
						} else if (requstType == 2) {
							if (json.getBody().getHotels() != null) {
								Message msg = new Message();
								hotelList = json.getBody().getHotels();
								msg.what = 2;
								handler.sendMessage(msg);
							} else {
								setViewInfoAboutHotelList();
							}
						} else if (requstType == 3) {
							if (json.getBody().getFilms() != null) {
								Message msg = new Message();
								filmsList = json.getBody().getFilms();
								msg.what = 3;
								handler.sendMessage(msg);
							} else {
								setViewInfoAboutPhotoList();
							}
						} else if (requstType == 4) {
							if (json.getBody().getTravels() != null) {
								Message msg = new Message();
								travelList = json.getBody().getTravels();
								msg.what = 4;
								handler.sendMessage(msg);
							} else {
								setViewInfoAboutTravelList();
							}
						} else if (requstType == 5) {
							Log.i("result4", "---goods---"
									+ json.getBody().getFashion());
							// Goods use the fashion field of the body and are stored in
							// productList; addListInfo later pairs them into rows.
							if (json.getBody().getFashion() != null) {
								Message msg = new Message();
								productList = json.getBody().getFashion();
								msg.what = 5;
								handler.sendMessage(msg);
							} else {

								setViewInfoAboutGoodsList();
							}
						}
					}

				}
			}
		} catch (Exception e) {
			Log.e("result4", "---json error---", e);
			Toast.makeText(MyHelpPageActivity.this, "数据加载失败",
					Toast.LENGTH_SHORT).show();
		}
	}

	public void setViewInfoAboutGoodsList() {
		if (productList != null && productList.size() != 0) {
			// Rebuilds list from productList; the loops below read list, so this call must come
			// first.
			addListInfo();
			Log.i("result4", "--setView---");
			// Brings the list back if an earlier empty reply had hidden it behind rl_notcollect.
			if( listView.getVisibility() == View.GONE){
				listView.setVisibility(View.VISIBLE);
				rl_notcollect.setVisibility(View.GONE);
			}
			if (goodsAdapter == null) {
				// Each two-item row is wrapped in an AccessoryArray, and a new adapter is set on
				// every goods reply.
				List<AccessoryArray> arrayList = new ArrayList<AccessoryArray>();
				for (int i = 0; i < list.size(); i++) {
					AccessoryArray array = new AccessoryArray();
					array.setAccessories(list.get(i));
					arrayList.add(array);
				}
				goodsAdapter = new AccessoryAdapter(this, arrayList,
						getApplication(), true);
				listView.setAdapter(goodsAdapter);
			} else {
				List<AccessoryArray> arrayList = new ArrayList<AccessoryArray>();
				for (int i = 0; i < list.size(); i++) {
					AccessoryArray array = new AccessoryArray();
					array.setAccessories(list.get(i));
					arrayList.add(array);
				}
				goodsAdapter = new AccessoryAdapter(this, arrayList,
						getApplication(), true);
				listView.setAdapter(goodsAdapter);
			}
		} else {
			// An empty or missing productList hides the list and shows the no-saved-items layout
			// instead.
			listView.setVisibility(View.GONE);
			rl_notcollect.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 添加配饰列表信息
	 */
	private void addListInfo() {
		// Starts from a new LinkedList each call, so rows from an earlier reply are never kept.
		list = null;
		list = new LinkedList<Accessory[]>();
		if (productList != null) {
			Accessory accessory = null;
			Fashion fashion = null;
			Accessory[] data = null;
			int i;
			int size = productList.size();
			for (i = 0; i < size; i++) {
				fashion = productList.get(i);
				accessory = new Accessory(fashion.getId(), fashion.getUrl(),
						fashion.getTitle(), fashion.getInventory(),
						fashion.getNow_price(), fashion.getLike() + "",
						fashion.getNolike() + "");
				// Even indices start a new pair and odd indices close it; with 5 products, rows
				// are (0,1), (2,3) and (4,null), giving three rows.
				if (i % 2 == 0) {
					data = new Accessory[2];
					data[0] = accessory;
					// When the count is odd, the last item would never reach an odd index, so its
					// half-filled row is added here with a null second slot.
					if (i == size - 1) {
						data[1] = null;
						list.add(data);
					}
				} else {
					// An odd index always follows an even one, so data here is the row that the
					// previous even item created.
					data[1] = accessory;
					list.add(data);
				}
			}
		}

	}

	public void setViewInfoAboutPlanList() {
		// Both a null planList and an empty planList lead to the empty-state layout.
		if (planList != null && planList.size() != 0) {
			Log.i("result4", "--setView---");
			if( listView.getVisibility() == View.GONE){
				listView.setVisibility(View.VISIBLE);
				rl_notcollect.setVisibility(View.GONE);
			}
			// Each tab's adapter is created on its first non-empty response and rebuilt on later
			// ones, since it keeps the list object it was given.
			if (planAdapter == null) {
				// Each category passes its own fixed number to HotelAdapter: 997 for plans, 998
				// for hotels, 999 for films and 996 for travel.
				planAdapter = new HotelAdapter<Plan>(this, planList, true, 997,
						getApplication(),false);
				listView.setAdapter(planAdapter);
			} else {
				planAdapter = new HotelAdapter<Plan>(this, planList, true, 997,
						getApplication(),false);
				listView.setAdapter(planAdapter);
			}
		} else {
			Log.i("result4", "--setViewNull---");
			listView.setVisibility(View.GONE);
			rl_notcollect.setVisibility(View.VISIBLE);
		}
	}

	public void setViewInfoAboutHotelList() {
		// Same flow as the plan view, using hotelList and its own adapter field.
		if (hotelList != null && hotelList.size() != 0) {
			if( listView.getVisibility() == View.GONE){
				listView.setVisibility(View.VISIBLE);
				rl_notcollect.setVisibility(View.GONE);
			}
			if (hotelAdapter == null) {
				hotelAdapter = new HotelAdapter<Hotel>(this, hotelList, true,
						998, getApplication(),false);
				listView.setAdapter(hotelAdapter);
			} else {
				hotelAdapter = new HotelAdapter<Hotel>(this, hotelList, true,
						998, getApplication(),false);
				listView.setAdapter(hotelAdapter);
			}
		} else {
			listView.setVisibility(View.GONE);
			rl_notcollect.setVisibility(View.VISIBLE);
		}
	}

	public void setViewInfoAboutPhotoList() {
		// Same flow, using filmsList for the photography tab.
		if (filmsList != null && filmsList.size() != 0) {
			if( listView.getVisibility() == View.GONE){
				listView.setVisibility(View.VISIBLE);
				rl_notcollect.setVisibility(View.GONE);
			}
			if (filmAdapter == null) {
				filmAdapter = new HotelAdapter<Films>(this, filmsList, true,
						999, getApplication(),false);
				listView.setAdapter(filmAdapter);
			} else {
				filmAdapter = new HotelAdapter<Films>(this, filmsList, true,
						999, getApplication(),false);
				listView.setAdapter(filmAdapter);
			}
		} else {
			listView.setVisibility(View.GONE);
			rl_notcollect.setVisibility(View.VISIBLE);
		}
	}

	public void setViewInfoAboutTravelList() {
		// Same flow, using travelList for the honeymoon travel tab.
		if (travelList != null && travelList.size() != 0) {
			if( listView.getVisibility() == View.GONE){
				listView.setVisibility(View.VISIBLE);
				rl_notcollect.setVisibility(View.GONE);
			}
			if (travelAdapter == null) {
				travelAdapter = new HotelAdapter<Travel>(this, travelList, true,
						996, getApplication(),false);
				listView.setAdapter(travelAdapter);
			} else {
				travelAdapter = new HotelAdapter<Travel>(this, travelList, true,
						996, getApplication(),false);
				listView.setAdapter(travelAdapter);
			}
		} else {
			listView.setVisibility(View.GONE);
			rl_notcollect.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Created as a field with the no-argument constructor, so it binds to the looper of the thread
	 * that builds the activity. Message.what takes the same values 1 to 5 as requstType.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Each case redraws from the list field that getRequestMessage set just before sending
			// the message.
			switch (msg.what) {
			case 1:
				Log.i("result4", "--hand---");

				setViewInfoAboutPlanList();
				break;
			case 2:
				setViewInfoAboutHotelList();
				break;
			case 3:
				setViewInfoAboutPhotoList();
				break;
			case 4:
				setViewInfoAboutTravelList();
				break;	
			case 5:
				setViewInfoAboutGoodsList();
			default:
				break;
			}

		}

	};

	/**
	 * Handles clicks by view id; only the back image is handled, and it closes this screen.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}
}
