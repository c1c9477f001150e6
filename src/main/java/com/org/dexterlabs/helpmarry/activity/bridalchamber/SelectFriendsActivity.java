/*
 * Multi-select list of the user's friends from the local database, used in two ways chosen by the
 * "isFromGroupDetil" extra. Without that extra, the chosen friends and the "groupName" extra go on
 * to CreateGroupRedPackage and this screen finishes. With it, their ids are posted to add them to
 * the room named by the "roomid" extra. chosen is rebuilt on every OK press and read again by
 * addMembers, including its rerun after auto login.
 */
package com.org.dexterlabs.helpmarry.activity.bridalchamber;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Confing;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.tools.rong.model.Friend;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 选好友：建新洞房（再去塞红包），或从群成员页把好友加进群（isFromGroupDetil）
 */
public class SelectFriendsActivity extends Activity implements AutoLogon.AutoLoginCallBack {

	ListView listView;
	List<Friend> friends;
	/**
	 * Filled on OK from the checked rows and kept as a field, so addMembers and its retry after
	 * login send the same selection.
	 */
	ArrayList<Friend> chosen;
	VolleyAccess voll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_friends);
		((TextView) findViewById(R.id.tv_titlename)).setText("选择好友");
		((ImageView) findViewById(R.id.img_back)).setImageResource(R.drawable.back);
		listView = (ListView) findViewById(R.id.list_friends);
		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		friends = new DBOperator(this, "friends_list_info", DBConfig.SAVE_SDCARD, Util.getUserID(this)).queryAllFriend();
		List<String> nicks = new ArrayList<String>();
		for (Friend friend : friends) {
			nicks.add(friend.getNick());
		}
		// Rows line up with friends by index, which the OK handler relies on when it reads the
		// checked positions.
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, nicks));
		voll = new VolleyAccess(this, getApplication());
	}

	public void click(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.but_ok:
				chosen = new ArrayList<Friend>();
				// Maps row position to checked state; rows never touched read false. Checking rows
				// 0 and 2 of three friends gives chosen = [friends[0], friends[2]].
				SparseBooleanArray checked = listView.getCheckedItemPositions();
				for (int i = 0; i < friends.size(); i++) {
					if (checked.get(i)) {
						chosen.add(friends.get(i));
					}
				}
				if (chosen.isEmpty()) {
					Toast.makeText(this, "请选择好友", Toast.LENGTH_SHORT).show();
				} else if (getIntent().getBooleanExtra("isFromGroupDetil", false)) {
					addMembers();
				} else {
					Intent intent = new Intent(this, CreateGroupRedPackage.class);
					// The list is passed as Parcelable extras under "friendList", alongside the
					// chamber name carried over from the previous screen.
					intent.putParcelableArrayListExtra("friendList", chosen);
					intent.putExtra("groupName", getIntent().getStringExtra("groupName"));
					startActivity(intent);
					finish();
				}
				break;
		}
	}

	private void addMembers() {
		JSONArray ids = new JSONArray();
		for (Friend friend : chosen) {
			ids.put(friend.getUserId());
		}
		HashMap<String, String> map = new HashMap<String, String>();
		// This request uses the keys "user_id" and "access_token", unlike the "userId" and
		// "accessToken" of the friend requests.
		map.put("user_id", Util.getUserID(this));
		map.put("access_token", Util.getToken(this));
		map.put("rongyunToken", Util.getRongToken(this));
		map.put("roomId", getIntent().getStringExtra("roomid"));
		try {
			// The ids go as one JSON string, {"id":[id1,id2,...]}, under the key "tagetUserId". If
			// building it fails, the key is left out and the request is still sent.
			map.put("tagetUserId", new JSONObject().put("id", ids).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		voll.loadPostStr(Confing.ADDGROUPMEMBER, Confing.ADDGROUPMEMBERTAG, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				voll.cancalQueue(Confing.ADDGROUPMEMBERTAG);
				JsonObject js = new Gson().fromJson(response, JsonObject.class);
				if (js.getStatus() == 0) {
					Toast.makeText(SelectFriendsActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
					// On success the screen closes; the group member screen that opened it is not
					// told the result here.
					finish();
				} else if ("invalid token".equals(js.getMessage())) {
					new AutoLogon().autoLogin(SelectFriendsActivity.this, getApplication(), SelectFriendsActivity.this, Confing.ADDGROUPMEMBERTAG);
				} else {
					Toast.makeText(SelectFriendsActivity.this, js.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}, map);
	}

	/**
	 * Callback registered with AutoLogon on an "invalid token" reply; it reposts the same chosen
	 * friends.
	 */
	@Override
	public void loginCallBack(String tag) {
		addMembers();
	}
}
