/*
 * Shows the members of one chat room in a grid and lets the user open a member's details, add
 * members, remove a member with a long press, or dismiss the room. Three server calls each use a
 * string tag. The tag names the Volley request so it can be cancelled, and it is also passed to
 * AutoLogon so that loginCallBack can rerun the same call after a token refresh. The room id comes
 * from the launching intent. The member list is fetched again on every onStart and after each
 * successful removal, and a successful dismissal finishes the activity.
 */
package com.org.dexterlabs.helpmarry.activity.bridalchamber;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.bridalchamber.GroupMemberAdapter;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.Member;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.tools.rong.model.Friend;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyErrorHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.org.dexterlabs.helpmarry.widget.TransparencyDialog;
import com.org.dexterlabs.helpmarry.widget.UpdateVersionsDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupMemberList extends Activity implements AutoLogon.AutoLoginCallBack{

	TextView tv_pageName, tv_right, tv_num;
	ImageView img_back;
	RelativeLayout titleBar;
	GroupMemberAdapter adapter;
	/**
	 * Members from the last successful fetch, replaced as a whole each time. Its size splits grid
	 * positions into member cells and the add-member position at index size.
	 */
	ArrayList<Member> friendList;
	VolleyAccess voll;
	GridView gridView;
	String roomId;
	/**
	 * User id chosen by the last long press. deleteMember reads it both on the first attempt and
	 * when loginCallBack retries after a token refresh.
	 */
	String tagetUserId;
	int width;
	/**
	 * Busy indicator that each request shows and its handlers dismiss. getMembers calls it without
	 * a null check, so ininView must run first.
	 */
	TransparencyDialog dialog;
	UpdateVersionsDialog.Builder deleteDialog;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_member_list);

		ininView();
		getMembers();
	}

	/**
	 * onStart also runs when the user returns from the detail or add-member screens, so the grid
	 * is reloaded then.
	 */
	@Override
	protected void onStart () {
		super.onStart();
		getMembers();
	}

	/**
	 * Sets up the title bar, grid, dialog, Volley helper and room id, all of which the request
	 * methods depend on.
	 */
	private void ininView () {

		tv_pageName = (TextView) findViewById(R.id.tv_titlename);
		tv_pageName.setTextColor(getResources().getColor(R.color.white));
		tv_right = (TextView) findViewById(R.id.tv_titlelogin);
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		titleBar.setBackgroundColor(getResources().getColor(R.color.redback));
		tv_right.setText("解散群");
		tv_right.setTextColor(getResources().getColor(R.color.white));

		tv_pageName.setText("洞房名单");

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setImageResource(R.drawable.back);

		gridView = (GridView) findViewById(R.id.gridView);

		dialog = new TransparencyDialog(this);

		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();

		// For four columns, 190 equals three 50-pixel gaps plus 20 pixels of padding on each side.
		// On a 1080-pixel display each column is (1080 - 190) / 4 = 222 pixels, and the adapter
		// receives the same value.
		gridView.setColumnWidth((width - 190) / 4);
		gridView.setHorizontalSpacing(50);
		gridView.setVerticalSpacing(50);
		gridView.setPadding(20, 20, 20, 20);

		tv_num = (TextView) findViewById(R.id.tv_num);

		gridView.setOnItemClickListener(itemClickListener);
		gridView.setOnItemLongClickListener(itemLongClickListener);

		voll = new VolleyAccess(this, this.getApplication());
		roomId = getIntent().getStringExtra("roomId");
	}

	/**
	 * AutoLogon reports back with the tag that was handed to autoLogin, and each known tag reruns
	 * its request. An empty or unknown tag does nothing.
	 */
	@Override
	public void loginCallBack (String tag) {
		if (!TextUtils.isEmpty(tag)) {
			if (tag.equals("group_member_list_tag")) {
				getMembers();
			} else if (tag.equals("delete_member_tag")) {
				deleteMember();
			} else if (tag.equals("delete_group_tag")) {
				deleteGroup();
			}
		}
	}

	public void click (View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			// The right-hand title text dismisses the whole room straight away, with no
			// confirmation dialog.
			case R.id.tv_titlelogin:
				deleteGroup();
				break;
			default:
				break;
		}
	}

	/**
	 * Posts the user id, access token, room id and chat token as form fields; the reply is handled
	 * in getDelGroupMessage.
	 */
	private void deleteGroup () {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("user_id", Util.getUserID(this));
		hashMap.put("access_token", Util.getToken(this));
		hashMap.put("roomId", roomId);
		hashMap.put("rongyunToken", Util.getRongToken(this));
		voll.loadPostStr("https://api.example/help/api/chat/chatroom/chatRoomDismiss.php", "delete_group_tag",
			new Response.Listener<String>() {
				@Override
				public void onResponse (String response) {
					getDelGroupMessage(response);
				}

			}, hashMap, new Response.ErrorListener() {
				@Override
				public void onErrorResponse (VolleyError error) {
					// On a network error all three tags are cancelled, so no queued request from
					// this screen stays pending.
					voll.cancalQueue("delete_group_tag");
					voll.cancalQueue("delete_member_tag");
					voll.cancalQueue("group_member_list_tag");
					Toast.makeText(GroupMemberList.this,
						VolleyErrorHelper.getMessage(error, GroupMemberList.this), Toast.LENGTH_LONG).show();
				}

			}
		);
	}

	/**
	 * Cancels its own tag first, then acts on the status code. Status 1 with the message "invalid
	 * token" starts an auto-login that later retries the dismissal, other status 1 replies show
	 * the server message, and status 0 closes the screen.
	 */
	private void getDelGroupMessage (String response) {
		Log.i("message", "---->" + response);
		voll.cancalQueue("delete_group_tag");
		Gson gson = new Gson();
		JsonObject js;
		try {
			js = gson.fromJson(response, JsonObject.class);
			if (js != null) {
				int status = js.getStatus();
				if (status == 1) {
					if (js.getMessage() != null && js.getMessage().equals("invalid token")) {
						// token 过期
						AutoLogon autoLogon = new AutoLogon();
						autoLogon.autoLogin(this, getApplication(), this, "delete_group_tag");
					} else {
						// 失败
						Toast.makeText(this, js.getMessage(), Toast.LENGTH_SHORT).show();
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				} else if (status == 0) {
					if (dialog != null) {
						dialog.dismiss();
					}

					// 成功
					finish();
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fetches the room's members with a GET request and hands the reply to
	 * getRequestGroupMemberListMessage.
	 */
	private void getMembers () {
		String rongToken = "";
		if (!dialog.isShowing()) {
			dialog.show();
		}

		try {
			// Only the chat token is URL-encoded before it is added to the query. If encoding
			// throws, an empty value is sent.
			rongToken = URLEncoder.encode(Util.getRongToken(this), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		voll.loadGetStr(
			"https://api.example/help/api/chat/chatroom/chatUser.php" + "?user_id=" + Util.getUserID(this) + "&access_token=" + Util.getToken(this) + "&roomId=" + roomId +
				"&rongyunToken=" + rongToken,
			"group_member_list_tag",
			new Response.Listener<String>() {
				@Override
				public void onResponse (String response) {
					getRequestGroupMemberListMessage(response);
				}

			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse (VolleyError error) {
					if (dialog != null) {
						dialog.dismiss();
					}
					voll.cancalQueue("delete_group_tag");
					voll.cancalQueue("delete_member_tag");
					voll.cancalQueue("group_member_list_tag");
					Toast.makeText(GroupMemberList.this,
						VolleyErrorHelper.getMessage(error, GroupMemberList.this), Toast.LENGTH_LONG).show();
				}

			}
		);
	}

	/**
	 * Parses the member-list reply with the same status rules as the other handlers. On status 0
	 * it rebuilds the grid.
	 */
	private void getRequestGroupMemberListMessage (String response) {
		Log.i("message", "---->" + response);
		voll.cancalQueue("group_member_list_tag");
		Gson gson = new Gson();
		JsonObject js;
		try {
			js = gson.fromJson(response, JsonObject.class);
			if (js != null) {
				int status = js.getStatus();
				if (status == 1) {
					if (js.getMessage() != null && js.getMessage().equals("invalid token")) {
						// token 过期
						AutoLogon autoLogon = new AutoLogon();
						autoLogon.autoLogin(this, getApplication(), this, "group_member_list_tag");
					} else {
						// 失败
						Toast.makeText(this, js.getMessage(), Toast.LENGTH_SHORT).show();
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				} else if (status == 0) {
					// 成功
					friendList = js.getChatUser();
					if (friendList != null) {
						adapter = new GroupMemberAdapter(this, friendList, this.getApplication(), (width - 190) / 4);
						gridView.setAdapter(adapter);
						// For example, five members show as "全部成员(5)".
						tv_num.setText("全部成员(" + friendList.size() + ")");
					}

					if (dialog != null) {
						dialog.dismiss();
					}
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * A position below the list size opens that member's details, passing only the nick and user
	 * id wrapped in a Friend.
	 */
	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
			if (position < friendList.size()) {
				// 查看好友详情
				Intent intent = new Intent(GroupMemberList.this, FriendDetailActivity.class);
				Member member = friendList.get(position);
				if (member != null) {
					Friend friend = new Friend();
					friend.setNick(member.getNick());
					friend.setUserId(member.getUser_id());
					intent.putExtra("FriendDetails", friend);
					startActivity(intent);
				}

			} else if (position == friendList.size()) {
				// 添加成员
				Intent addIntent = new Intent(GroupMemberList.this, SelectFriendsActivity.class);
				addIntent.putExtra("roomid", roomId);
				addIntent.putExtra("isFromGroupDetil", true);
				startActivity(addIntent);
			}
		}
	};

	/**
	 * A long press on a member cell stores that member's id and asks for confirmation before
	 * removing them.
	 */
	AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick (AdapterView<?> parent, View view, int position, long id) {
			if (position < friendList.size()) {
				// 删除成员
				tagetUserId = friendList.get(position).getUser_id();
				deleteDialog = new UpdateVersionsDialog.Builder(GroupMemberList.this);
				deleteDialog.setTitle("删除成员");
				deleteDialog.setMessage("是否将" + friendList.get(position).getNick() + "移除本群？");
				// The negative button, labelled "移除", performs the removal, and the positive
				// button, labelled "取消", only closes the dialog.
				deleteDialog.setNegativeButton("移除", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick (DialogInterface dialog, int which) {
						deleteMember();
						dialog.dismiss();
					}
				});
				deleteDialog.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick (DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				deleteDialog.create().show();
			}
			// Returns true (consumed) only for member cells, the same condition that opened the
			// dialog.
			return position < friendList.size();
		}
	};

	/**
	 * Sends a removal request for the member stored in tagetUserId.
	 */
	private void deleteMember () {

		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}

		ArrayList<String> idlist = new ArrayList<String>();
		idlist.add(tagetUserId);
		// The id is wrapped as a JSON array inside an object, so user "42" is sent as
		// {"id":["42"]} in the tagetUserId form field.
		JSONArray jsonArray = new JSONArray(idlist);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("id", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("user_id", Util.getUserID(this));
		hashMap.put("access_token", Util.getToken(this));
		hashMap.put("roomId", roomId);
		hashMap.put("rongyunToken", Util.getRongToken(this));
		hashMap.put("tagetUserId", jsonObject.toString());

		voll.loadPostStr("https://api.example/help/api/chat/chatroom/delChatUser.php", "delete_member_tag",
			new Response.Listener<String>() {
				@Override
				public void onResponse (String response) {
					getRequestDelMessage(response);
				}

			}, hashMap, new Response.ErrorListener() {
				@Override
				public void onErrorResponse (VolleyError error) {
					voll.cancalQueue("delete_group_tag");
					voll.cancalQueue("delete_member_tag");
					voll.cancalQueue("group_member_list_tag");
					Toast.makeText(GroupMemberList.this,
						VolleyErrorHelper.getMessage(error, GroupMemberList.this), Toast.LENGTH_LONG).show();
				}

			}
		);
	}

	/**
	 * On status 0 it reloads the member list. getMembers keeps the already-showing dialog up until
	 * the new list arrives.
	 */
	private void getRequestDelMessage (String response) {
		Log.i("message", "---->" + response);
		voll.cancalQueue("delete_member_tag");
		Gson gson = new Gson();
		JsonObject js;
		try {
			js = gson.fromJson(response, JsonObject.class);
			if (js != null) {
				int status = js.getStatus();
				if (status == 1) {
					if (js.getMessage() != null && js.getMessage().equals("invalid token")) {
						// token 过期
						AutoLogon autoLogon = new AutoLogon();
						autoLogon.autoLogin(this, getApplication(), this, "delete_member_tag");
					} else {
						// 失败
						Toast.makeText(this, js.getMessage(), Toast.LENGTH_SHORT).show();
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				} else if (status == 0) {
					// 成功
					getMembers();
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancels every tag this screen uses, so Volley does not deliver pending replies to a
	 * destroyed activity.
	 */
	@Override
	protected void onDestroy () {
		super.onDestroy();
		voll.cancalQueue("delete_group_tag");
		voll.cancalQueue("delete_member_tag");
		voll.cancalQueue("group_member_list_tag");
	}
}
