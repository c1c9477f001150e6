/*
 * Shows the user's saved favourites in four categories: plan, hotel, film and travel. Each
 * category is fetched from the collect list endpoint and shown in a single ListView through its
 * own HotelAdapter, or in rl_notcollect when the list is empty. A tab change, or onStart, sets
 * pageType and calls a get*Info method, which sets type and sends the request. Each response is
 * tied to the type it was requested for and is dropped if the user has moved on. An "invalid
 * token" reply starts AutoLogon with hand, and hand later repeats the request for the current
 * type. Item taps find the category from the adapter currently set on the list and open
 * HotelDetailActivity.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.HotelAdapter;
import com.org.dexterlabs.helpmarry.model.Body;
import com.org.dexterlabs.helpmarry.model.Films;
import com.org.dexterlabs.helpmarry.model.Hotel;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.Plan;
import com.org.dexterlabs.helpmarry.model.Travel;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.SystemStatusManager;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.ApplicationController;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

import library.widget.HListView;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity {

	/**
	 * The category of the latest request; StrListener compares against it to drop stale replies.
	 * It starts at 2, matching pageType's initial tab.
	 */
	int type = 2; // 请求的类型 1-----婚庆   2-----酒店  3------摄影   4------旅游
	ListView listView;
	List<Hotel> hotelList;
	List<Plan> planList;
	List<Films> filmsList;
	List<Travel> travelList;
	String user_id;
	HotelAdapter<Hotel> hotelAdapter;
	HotelAdapter<Plan> planAdapter;
	HotelAdapter<Films> filmAdapter;
	HotelAdapter<Travel> travelAdapter;
	RadioGroup rg;
	/**
	 * The selected tab; onStart reloads this category each time the screen is shown again.
	 */
	int pageType = 2; // 标记是酒店，婚庆，摄影，旅游   1 -----婚庆   2-----酒店  3------摄影   4------旅游
	VolleyAccess voll;
	RelativeLayout rl_notcollect;
	TextView tv,tv_pageName,tv_right;
	HListView hListView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SystemStatusManager tintManager = new SystemStatusManager(this);
      	tintManager.setStatusBarTintEnabled(true);
      	tintManager.setStatusBarTintResource(R.color.red);// 通知栏所需颜色
		setContentView(R.layout.myhelp_mainpage_layout);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// All requests sent here use "collect_list_tag"; every tag listed is cancelled when the
		// screen is destroyed.
		voll.cancalQueue("get_hotel_tag");
		voll.cancalQueue("get_film_tag");
		voll.cancalQueue("get_plan_tag");
		voll.cancalQueue("collect_list_tag");
	}

	@Override
	protected void onStart() {
		super.onStart();
		switch (pageType) {
		case 1:
			getPlanInfo();
			break;
		case 2:
			getHotelInfo();
			break;
		case 3:
			getFilmInfo();
			break;
		case 4:
			getTravelInfo();
			break;
		default:
			break;
		}
	}

	// 初始化所有
	public void init() {
		hListView = (HListView) findViewById(R.id.hListView);
		hListView.setVisibility(View.GONE);
		rl_notcollect = (RelativeLayout) findViewById(R.id.rl_notcollect);
		tv_pageName = (TextView) findViewById(R.id.tv_titlename);
		tv_pageName.setText("我的收藏");
		tv_right = (TextView) findViewById(R.id.tv_titlelogin);
		tv_right.setVisibility(View.GONE);
		rg = (RadioGroup) findViewById(R.id.rb_group);
		rg.setOnCheckedChangeListener(checkedChangeListener);
		listView = (ListView) findViewById(R.id.listView);
		user_id = Util.getUserID(MyCollectActivity.this);
		voll = new VolleyAccess(this, MyCollectActivity.this.getApplication());
		listView.setOnItemClickListener(listener);
		tv = (TextView) findViewById(R.id.tv);
		tv.setText("你还没有收藏");
		// Lists start empty rather than null until a response replaces them.
		hotelList = new ArrayList<Hotel>();
		planList = new ArrayList<Plan>();
		filmsList = new ArrayList<Films>();
		travelList = new ArrayList<Travel>();
		setTextType();
	}
	
	private void setTextType() {
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(MyCollectActivity.this.getApplication());
		util.setTypeFace(tv_pageName);
		RadioButton rb1 = (RadioButton) findViewById(R.id.severs);
		RadioButton rb2 = (RadioButton) findViewById(R.id.hotel);
		RadioButton rb3 = (RadioButton) findViewById(R.id.photo);
		RadioButton rb4 = (RadioButton) findViewById(R.id.travel);
		util.setTypeFace(rb1);
		util.setTypeFace(rb2);
		util.setTypeFace(rb3);
		util.setTypeFace(rb4);
	}

	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The category is taken from the adapter instance shown, not from pageType. position
			// then indexes the list that adapter was given.
			Object shown = parent.getAdapter();
			switch (shown == planAdapter ? 1 : shown == hotelAdapter ? 2
					: shown == filmAdapter ? 3 : shown == travelAdapter ? 4 : 0) {
			case 1:
				Plan plan = planList.get(position);
				// Every category opens HotelDetailActivity, passing the item id and a type from 1
				// to 4 with the same numbering as type.
				Intent intent = new Intent(MyCollectActivity.this, HotelDetailActivity.class);
				intent.putExtra("id", plan.getId());
				intent.putExtra("type", 1);
				MyCollectActivity.this.startActivity(intent);
				break;
			case 2:
				Hotel hotel = hotelList.get(position);
				Intent intent1 = new Intent(MyCollectActivity.this, HotelDetailActivity.class);
				intent1.putExtra("id", hotel.getId());
				intent1.putExtra("type", 2);
				MyCollectActivity.this.startActivity(intent1);
				break;
			case 3:
				Films film = filmsList.get(position);
				Intent intent2 = new Intent(MyCollectActivity.this, HotelDetailActivity.class);
				intent2.putExtra("id", film.getId());
				intent2.putExtra("type", 3);
				MyCollectActivity.this.startActivity(intent2);
				break;
			case 4:
				Travel travel = travelList.get(position);
				Intent intent3 = new Intent(MyCollectActivity.this, HotelDetailActivity.class);
				intent3.putExtra("id", travel.getId());
				intent3.putExtra("type", 4);
				MyCollectActivity.this.startActivity(intent3);
				break;
			default:
				break;
			}
		}
	};

	RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// pageType is set before the request, so a later onStart reloads this same tab.
			switch (checkedId) {
			case R.id.photo:
				pageType = 3;
				getFilmInfo();
				break;
			case R.id.hotel:
				pageType = 2;
				getHotelInfo();
				break;
			case R.id.severs:
				pageType = 1;
				getPlanInfo();
				break;
			case R.id.travel:
				pageType = 4;
				getTravelInfo();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * num grows with every message and is never reset. Only the first message this handler
	 * receives redraws the hotel list, and only while the hotel tab is shown.
	 */
	int num = 0;
	/**
	 * Messages 1 to 3 request the film, plan and travel lists. AUTOLOGINWHAT repeats the last
	 * request: it uses the type field, not pageType.
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			num++;
			if (num == 1 && pageType == 2) {
				setViewInfoAboutHotelList();
			}
			switch (msg.what) {
			case 1:
				getFilmInfo();
				break;
			case 2:
				getPlanInfo();
				break;
			case 3:
				getTravelInfo();
				break;
			case AutoLogon.AUTOLOGINWHAT: // 自动登录完成后重新请求
				if (type == 1) { // 刷新婚庆
					// getListRequest stamps the listener with the unchanged type field, so the
					// repeated reply passes StrListener's check.
					getListRequest("plan");
				} else if (type == 2) { // 刷新酒店
					getListRequest("hotel");
				} else if (type == 3) { // 刷新摄影
					getListRequest("film");
				} else if (type == 4) {
					getListRequest("travel");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A response is parsed only while type still names the category it was requested for.
	 */
	private class StrListener implements Response.Listener<String> {

		/**
		 * Copied from type when the request is built, so later tab changes do not alter it.
		 */
		private final int requestType;

		StrListener(int requestType) {
			this.requestType = requestType;
		}

		@Override
		public void onResponse(String response) {
			// Example: the hotel tab sends a request with type 2, then the film tab sets type 3
			// before the reply arrives. 2 != 3, so the hotel reply is ignored and cannot overwrite
			// the film list.
			if (requestType != type) {
				return;
			}
			if (type == 1) { // 解析婚庆
				getPlanMessage(response);
			} else if (type == 2) { // 解析酒店
				getHotelMessage(response);
			} else if (type == 3) { // 解析摄影
				getFilmMessage(response);
			} else if (type == 4) { // 解析旅游
				getHoneyMoonMessage(response);
			}
		}
	}
	
	/**
	 * 解析旅游
	 * @param response
	 */
	private void getHoneyMoonMessage(String response){
		// Status 1 with "invalid token" starts auto-login with hand. Any other non-null message is
		// toasted, and a null message is ignored. Status 0 with a body replaces the list and
		// redraws it; any other status is ignored.
		Gson gson = new Gson();
		try {
			Log.i("message", "收藏列表   蜜月------>"+response);
			JsonObject json = gson.fromJson(response, JsonObject.class);
			if (json != null) {
				if (json.getStatus() == 1) {
					String error = json.getMessage();
					if (error != null) {
						if (error.equals("invalid token")) {
							AutoLogon auto = new AutoLogon();
							auto.autoLogin(MyCollectActivity.this,
									(ApplicationController) MyCollectActivity.this.getApplication(), hand,
									"collect_list_tag");
						} else {
							Toast.makeText(MyCollectActivity.this, error, Toast.LENGTH_SHORT)
									.show();
						}
					}
				} else if (json.getStatus() == 0) {
					Body body = json.getBody();
					if (body != null) {
						travelList = body.getTravels();
						setViewInfoAboutTravelList();
					}
				}
			}
		} catch (Exception e) {
			// A parse failure is toasted and the old list is kept.
			Toast.makeText(MyCollectActivity.this, "网络数据错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 解析婚庆
	 * @param response
	 */
	private void getPlanMessage(String response) {
		// Same status handling as the travel parser, but it fills planList.
		Gson gson = new Gson();
		Log.i("message", "收藏列表   婚庆------>"+response);
		try {
			JsonObject json = gson.fromJson(response, JsonObject.class);
			if (json != null) {
				if (json.getStatus() == 1) {
					String error = json.getMessage();
					if (error != null) {
						if (error.equals("invalid token")) {
							AutoLogon auto = new AutoLogon();
							auto.autoLogin(MyCollectActivity.this,
									(ApplicationController) MyCollectActivity.this.getApplication(), hand,
									"collect_list_tag");
						} else {
							Toast.makeText(MyCollectActivity.this, error, Toast.LENGTH_SHORT)
									.show();
						}
					}
				} else if (json.getStatus() == 0) {
					Body body = json.getBody();
					if (body != null) {
						planList = body.getPlans();
						setViewInfoAboutPlanList();
					}
				}
			}
		} catch (Exception e) {
			Toast.makeText(MyCollectActivity.this, "网络数据错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 解析酒店
	 * @param response
	 */
	private void getHotelMessage(String response) {
		// Same status handling as the travel parser, but it fills hotelList.
		Gson gson = new Gson();
		try {
			Log.i("message", "我的收藏----酒店---->"+response);
			JsonObject json = gson.fromJson(response, JsonObject.class);
			if (json != null) {
				if (json.getStatus() == 1) {
					String error = json.getMessage();
					if (error != null) {
						if (error.equals("invalid token")) {
							AutoLogon auto = new AutoLogon();
							auto.autoLogin(MyCollectActivity.this,
									(ApplicationController) MyCollectActivity.this.getApplication(), hand,
									"collect_list_tag");
						} else {
							Toast.makeText(MyCollectActivity.this, error, Toast.LENGTH_SHORT)
									.show();
						}
					}
				} else if (json.getStatus() == 0) {
					Body body = json.getBody();
					if (body != null) {
						hotelList = json.getBody().getHotels();
						setViewInfoAboutHotelList();
					}
				}
			}
		} catch (Exception e) {
			Toast.makeText(MyCollectActivity.this, "网络数据错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 解析摄影
	 * @param response
	 */
	private void getFilmMessage(String response) {
		// Same status handling as the travel parser, but it fills filmsList.
		Gson gson = new Gson();
		try {
			Log.i("message", "收藏列表   摄影---->"+response);
			JsonObject json = gson.fromJson(response, JsonObject.class);
			if (json != null) {
				if (json.getStatus() == 1) {
					String error = json.getMessage();
					if (error != null) {
						if (error.equals("invalid token")) {
							AutoLogon auto = new AutoLogon();
							auto.autoLogin(MyCollectActivity.this,
									(ApplicationController) MyCollectActivity.this.getApplication(), hand,
									"collect_list_tag");
						} else {
							Toast.makeText(MyCollectActivity.this, error, Toast.LENGTH_SHORT)
									.show();
						}
					}
				} else if (json.getStatus() == 0) {
					Body body = json.getBody();
					if (body != null) {
						filmsList = body.getFilms();
						setViewInfoAboutPhotoList();
					}
				}
			}
		} catch (Exception e) {
			Toast.makeText(MyCollectActivity.this, "网络数据错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 某类型的收藏列表
	 * @param type
	 */
	private void getListRequest(String type) {
		// 请求网络获取数据
		String url = "https://api.example/help/api/collect/list.php?start=0&end=100&user_id="
				+ Util.getUserID(MyCollectActivity.this) + "&merchant_type="
				+ type;
		// The access token is appended after this log line, so it never appears in the log.
		Log.i("message", "url--->" + url);
		// The parameter type is the merchant_type string. The listener takes the int field through
		// MyCollectActivity.this.type, which callers must set first. The range is fixed at items 0
		// to 100.
		voll.loadGetStr(url + "&access_token="
				+ Util.getToken(MyCollectActivity.this), "collect_list_tag",
				new StrListener(MyCollectActivity.this.type));
	}

	// 获取婚庆
	public void getPlanInfo() {
		// type is set before the request, so the listener created inside getListRequest is stamped
		// with 1.
		type = 1;
		getListRequest("plan");
	}

	// 获取酒店
	public void getHotelInfo() {
		type = 2;
		getListRequest("hotel");
	}

	// 获取摄影
	public void getFilmInfo() {
		type = 3;
		getListRequest("film");
	}

	// 获取旅游
	public void getTravelInfo() {
		type = 4;
		getListRequest("travel");
	}

	/**
	 * 遍历集合去掉重复id
	 * @param list
	 */
	public List<String> changeIdList(List<String> list) {
		// Removes later duplicates in place, keeping the first occurrence, and returns the same
		// list it was given. The inner loop walks from the end, so each removal shifts no index
		// still to be checked. Example: [a,b,a,c,b] becomes [a,b,c,b] at i=0, then [a,b,c] at i=1.
		for (int i = 0; i < list.size(); i++) {
			String id = list.get(i);
			for (int j = list.size() - 1; j > i; j--) {
				if (id.equals(list.get(j))){
					list.remove(j);
				}
			}
		}
		return list;
	}
	
	public void setViewInfoAboutPlanList() {
		// Null and empty are treated alike: the placeholder is shown and the existing adapter is
		// kept.
		if (planList == null || planList.size() == 0) { // 如果婚庆集合中没有内容
			listView.setVisibility(View.GONE);
			rl_notcollect.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			rl_notcollect.setVisibility(View.GONE);
			// Each category's adapter is created once and reused. setAdapter is still called on
			// refresh, because the ListView may be showing another category's adapter.
			if (planAdapter == null) { // 让适配器显示数据
				planAdapter = new HotelAdapter<Plan>(MyCollectActivity.this,
						planList, false, 997,MyCollectActivity.this.getApplication(),true);
				listView.setAdapter(planAdapter);
			} else { // 刷新适配器
				planAdapter.changeList(planList);
				listView.setAdapter(planAdapter);
			}
		}
	}

	public void setViewInfoAboutHotelList() {
		// Same pattern as the plan list, with the hotel adapter.
		if (hotelList == null || hotelList.size() == 0) {
			listView.setVisibility(View.GONE);
			rl_notcollect.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			rl_notcollect.setVisibility(View.GONE);
			if (hotelAdapter == null) {
				hotelAdapter = new HotelAdapter<Hotel>(MyCollectActivity.this,
						hotelList, false, 998,MyCollectActivity.this.getApplication(),true);
				listView.setAdapter(hotelAdapter);
			} else {
				hotelAdapter.changeList(hotelList);
				listView.setAdapter(hotelAdapter);
			}
		}
	}

	public void setViewInfoAboutPhotoList() {
		// Same pattern as the plan list, with the film adapter.
		if (filmsList == null || filmsList.size() == 0) {
			listView.setVisibility(View.GONE);
			rl_notcollect.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			rl_notcollect.setVisibility(View.GONE);
			if (filmAdapter == null) {
				filmAdapter = new HotelAdapter<Films>(MyCollectActivity.this,
						filmsList, false, 999,MyCollectActivity.this.getApplication(),true);
				listView.setAdapter(filmAdapter);
			} else {
				filmAdapter.changeList(filmsList);
				listView.setAdapter(filmAdapter);
			}
		}
	}

	public void setViewInfoAboutTravelList() {
		// Same pattern as the plan list, with the travel adapter.
		if (travelList == null || travelList.size() == 0) {
			listView.setVisibility(View.GONE);
			rl_notcollect.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			rl_notcollect.setVisibility(View.GONE);
			if (travelAdapter == null) {
				travelAdapter = new HotelAdapter<Travel>(
						MyCollectActivity.this, travelList, false, 996,MyCollectActivity.this.getApplication(),true);
				listView.setAdapter(travelAdapter);
			} else {
				travelAdapter.changeList(travelList);
				listView.setAdapter(travelAdapter);
			}
		}
	}

	/**
	 * Only the back image is handled here; it closes the screen without setting a result.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			MyCollectActivity.this.finish();
			break;
		default:
			break;
		}
	}
}
