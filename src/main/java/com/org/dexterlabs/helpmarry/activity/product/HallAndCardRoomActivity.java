/*
 * Shows either a hotel's banquet halls or its card rooms in a grid, depending on the integer
 * "type" passed in the starting Intent. Each time the screen starts, it fetches JSON for the hotel
 * with VolleyAccess. It parses the response with Gson into JsonObject and, on success, builds a
 * HallAndCardRoomAdapter for the grid. Tapping a cell opens RoomScrollActivity with the loaded
 * list and the tapped position.
 */
package com.org.dexterlabs.helpmarry.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.product.HallAndCardRoomAdapter;
import com.org.dexterlabs.helpmarry.model.CardRoom;
import com.org.dexterlabs.helpmarry.model.Hall;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import java.util.ArrayList;

/**
 * 酒店 宴会厅和娱乐室
 * 
 */
public class HallAndCardRoomActivity extends Activity {
	RelativeLayout titlebar;
	ImageView img_back;
	VolleyAccess voll;
	TextView tv_pageName, tv_right;// 页面命名 右上角
	/**
	 * Mode flag: 1 is halls and 2 is card rooms, defaulting to 0 when the extra is absent; any
	 * other value leaves the title unset, sends no request and makes grid taps do nothing.
	 */
	int type;
	GridView gridView;
	HallAndCardRoomAdapter hallAndCardRoomAdapter;
	String hotel_id;
	/**
	 * Filled only by a successful type 1 response, and null before that, which is why the click
	 * listener checks it; cardRoomList likewise serves type 2.
	 */
	ArrayList<Hall> hallList;
	ArrayList<CardRoom> cardRoomList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hall_and_card_room);
		initView();
	}

	private void initView() {
		tv_pageName = (TextView) findViewById(R.id.tv_titlename);
		tv_pageName.setTextColor(getResources().getColor(R.color.white));
		tv_right = (TextView) findViewById(R.id.tv_titlelogin);
		tv_right.setVisibility(View.GONE);
		titlebar = (RelativeLayout) findViewById(R.id.title_bar);
		img_back = (ImageView) findViewById(R.id.img_back);
		gridView = (GridView) findViewById(R.id.grid_room);
		gridView.setOnItemClickListener(itemclickListener);
		img_back.setImageResource(R.drawable.back);
		titlebar.setBackgroundColor(getResources().getColor(R.color.redback));
		Intent getintent = getIntent();
		type = getintent.getIntExtra("type", 0);
		hotel_id = getintent.getStringExtra("hotel_id");
		// 1表示宴会厅 2表示娱乐室
		if (type == 1) {
			tv_pageName.setText("宴会厅");
		} else if (type == 2) {
			tv_pageName.setText("娱乐室");
		}
		voll = new VolleyAccess(this, getApplication());
		TextTypeFaceUtil util = TextTypeFaceUtil
				.getTextTypeFaceUtil(getApplication());
		util.setTypeFace(tv_pageName);

	}

	/**
	 * onStart runs on every return to the foreground, such as coming back from RoomScrollActivity,
	 * so the list is fetched again and the adapter replaced.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (type == 1) {
			getHallRequest();
		} else if (type == 2) {
			getCardRoomRequest();
		}
	}

	private void getHallRequest() {
		voll.loadGetStr(
				"http://app.example/help/api/hotel/hall.php?id=" + hotel_id,
				"get_hall_list_tag", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						getRequestMessage(response);
					}
				});
	}

	private void getCardRoomRequest() {
		voll.loadGetStr(
				"http://app.example/help/api/hotel/cardroom.php?id=" + hotel_id,
				"get_hotel_tag", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						getRequestMessage(response);
					}
				});
	}

	/**
	 * A JsonParseException is turned into null so that a malformed body is ignored; status 1
	 * toasts the server message, status 0 loads the list matching type, and any other status does
	 * nothing.
	 */
	private void getRequestMessage(String result) {

		Gson gson = new Gson();
		Log.i("message", "-----result---->" + result);
		// 获取status的value值
		JsonObject json;
		try {
			json = gson.fromJson(result, JsonObject.class);
		} catch (JsonParseException e) {
			json = null;
		}
		if (json != null) {
			if (json.getStatus() == 1) {
				Toast.makeText(this, json.getMessage(), Toast.LENGTH_LONG)
						.show();
			} else if (json.getStatus() == 0) {
				Message msg = new Message();
				if (type == 1) {
					hallList = json.getBody().getHall();
					setViewInfoAboutHall();
				} else if (type == 2) {
					cardRoomList = json.getBody().getRooms();
					setViewInfoAboutCardRoom();
				}
			}
		}
	}

	/**
	 * The adapter takes both lists plus a mode; here the card room list is null and the mode is 1,
	 * while setViewInfoAboutCardRoom passes the opposite pair with mode 2.
	 */
	private void setViewInfoAboutHall() {
		hallAndCardRoomAdapter = new HallAndCardRoomAdapter(getApplication(),
				getApplicationContext(), hallList, null, 1);
		gridView.setAdapter(hallAndCardRoomAdapter);
	}

	private void setViewInfoAboutCardRoom() {
		hallAndCardRoomAdapter = new HallAndCardRoomAdapter(getApplication(),
				getApplicationContext(), null, cardRoomList, 2);
		gridView.setAdapter(hallAndCardRoomAdapter);
	}

	public void click(View v) {
		switch (v.getId()) {
		// Only the back image is handled here, closing the screen.
		case R.id.img_back:
			finish();
			break;
		}
	}

	/**
	 * The grid position indexes the same list that is sent on, so RoomScrollActivity gets the
	 * whole list under "hallList" or "cardRoomList" plus "position" and "type" to pick its
	 * starting item.
	 */
	AdapterView.OnItemClickListener itemclickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Log.i("message", "-----position-----" + position);
			if (type == 1) {
				if (hallList != null ) {
					Intent intent = new Intent(HallAndCardRoomActivity.this,
							RoomScrollActivity.class);
					intent.putParcelableArrayListExtra("hallList", hallList);
					intent.putExtra("position", position);
					intent.putExtra("type", type);
					startActivity(intent);
				}
			} else if (type == 2) {
				if (cardRoomList != null ) {
					Intent intent = new Intent(HallAndCardRoomActivity.this,
							RoomScrollActivity.class);
					intent.putParcelableArrayListExtra("cardRoomList",
							cardRoomList);
					intent.putExtra("position", position);
					intent.putExtra("type", type);
					startActivity(intent);
				}
			}
		}
	};

}
