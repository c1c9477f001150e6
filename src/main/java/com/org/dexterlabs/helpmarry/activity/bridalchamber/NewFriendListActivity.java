/*
 * Lists the friend requests stored in the local database for the current user and accepts a
 * request when its row button is pressed. The list is read again from the database on each
 * onStart. Accepting one posts an "agree" to the server. On success the request moves from the
 * request table to the friends table, leaves the list, two broadcasts go out, and a contact
 * notification is sent through RongIM to the requester. If the token has expired, AutoLogon runs
 * and then loginCallBack retries the acceptance.
 */
package com.org.dexterlabs.helpmarry.activity.bridalchamber;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.NewFriendListAdapter;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.tools.rong.BroadcastManager;
import com.org.dexterlabs.helpmarry.tools.rong.model.Friend;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyErrorHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.org.dexterlabs.helpmarry.widget.SysApplication;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ContactNotificationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewFriendListActivity extends Activity implements AutoLogon.AutoLoginCallBack{

	TextView pageName, login;
	ImageView img_back;
	RelativeLayout titleBar;
	ListView newFriendList;
	NewFriendListAdapter adapter;
	/////////////  联网  ///////////////
	VolleyAccess voll;
	ArrayList<Friend> list;
	/**
	 * Rows shown by the adapter, loaded from the request table. Rows are removed here as requests
	 * are accepted.
	 */
	List<Friend> requestList;
	/**
	 * Id and name of the requester from the last button press. uid is what agreeRequest sends and
	 * the success handler searches for.
	 */
	String uid;
	String uName;
	/**
	 * Position of the last pressed row. The success handler recomputes it by searching for uid.
	 */
	int postin;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_friend_list);
		initView();
		// Registers this screen with the application's chat activity group, which the back button
		// and back key close together.
		SysApplication.getInstance().addSystemChatActivity(this);
	}

	private void initView () {
		pageName = (TextView) findViewById(R.id.tv_titlename);
		login = (TextView) findViewById(R.id.tv_titlelogin);
		login.setVisibility(View.GONE);

		pageName.setTextColor(getResources().getColor(R.color.white));
		pageName.setText("新的朋友");

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setImageResource(R.drawable.back);

		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		titleBar.setBackgroundColor(getResources().getColor(R.color.redback));

		newFriendList = (ListView) findViewById(R.id.list_new_friend);
		voll = new VolleyAccess(this, this.getApplication());
	}

	@Override
	protected void onStart () {
		super.onStart();
		getFriendList();
	}

	/**
	 * Reads every stored request for the current user and rebuilds the adapter, so changes made
	 * while the screen was away show up.
	 */
	private void getFriendList () {
		DBOperator dbOperator = new DBOperator(this, "request_add_friend_info",
			DBConfig.SAVE_SDCARD, Util.getUserID(this));
		requestList = dbOperator.queryAllRequestFriend();
		//调用函数更新列表的布局
		setListView();
	}

	private void setListView () {

		adapter = new NewFriendListAdapter(this, requestList);
		adapter.setOnItemButtonClick(itemButtonClick);
		newFriendList.setAdapter(adapter);
	}

	public void click (View v) {
		switch (v.getId()) {
			case R.id.img_back:
				SysApplication.getInstance().exitSystemChatActivity();
				break;


			default:
				break;
		}
	}


	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SysApplication.getInstance().exitSystemChatActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Stores which row was pressed, then starts the acceptance.
	 */
	private NewFriendListAdapter.OnItemButtonClick itemButtonClick = new NewFriendListAdapter.OnItemButtonClick() {

		@Override
		public boolean onButtonClick (int position, View view, String ruid, String name) {
			postin = position;
			uid = ruid;
			uName = name;
			agreeRequest();
			// Returning false is the adapter's callback value; the acceptance itself is already
			// under way.
			return false;
		}
	};

	/**
	 * Posts the agree request with the user's tokens and both user ids, under a tag that is also
	 * used for cancellation and auto-login retry.
	 */
	private void agreeRequest () {
		String rong_token = Util.getRongToken(this);
		String token = Util.getToken(this);
		String muid = Util.getUserID(this);
		final String targetUid = uid;
		String url = "https://api.example/help/api/chat/disposeFriendRequest.php";
		String tag = "agree_add_friend_request_tag";
		Log.i("message", "get  contacts  url-->" + url);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("rongyunToken", rong_token);
		map.put("accessToken", token);
		map.put("type", "agree");
		map.put("userId", muid);
		map.put("targetUserId", uid);

		voll.loadPostStr(url, tag, new Response.Listener<String>() {
			@Override
			public void onResponse (String response) {
				// Restores uid to the id this request was sent for, so a later button press cannot
				// make the handler act on the wrong row.
				uid = targetUid;
				getRequestAgreeAddFriendMessage(response);
			}
		}, map, new Response.ErrorListener() {
			@Override
			public void onErrorResponse (VolleyError error) {
				voll.cancalQueue("agree_add_friend_request_tag");
				Toast.makeText(NewFriendListActivity.this,
					VolleyErrorHelper.getMessage(error, NewFriendListActivity.this), Toast.LENGTH_LONG).show();
			}

		});
	}

	/**
	 * Status 0 means accepted, and status 1 with "invalid token" starts an auto-login. A null or
	 * unparsable reply shows "数据解析失败".
	 */
	private void getRequestAgreeAddFriendMessage (String response) {

		Gson gs = new Gson();
		voll.cancalQueue("agree_add_friend_request_tag");//取消这个网络请求
		JsonObject js;
		try {
			js = gs.fromJson(response, JsonObject.class);
			if (js == null) {
				Toast.makeText(this, "数据解析失败", Toast.LENGTH_LONG).show();
			} else if (js.getStatus() == 0) {

				// 添加到好友列表数据库
				postin = -1;
				for (int i = 0; i < requestList.size(); i++) {
					if (uid != null && uid.equals(requestList.get(i).getUserId())) {
						postin = i;
						break;
					}
				}
				if (postin >= 0) {
					// The friend is added before the request row is deleted. Only then is the row
					// removed from the in-memory list, since the two database calls read it by
					// index.
					DBOperator dbOperator = new DBOperator(this, "friends_list_info", DBConfig.SAVE_SDCARD, Util.getUserID(this));
					dbOperator.addFriend(requestList.get(postin));
					// 从请求列表中删除
					DBOperator requestDbOperator = new DBOperator(this, "request_add_friend_info", DBConfig.SAVE_SDCARD, Util.getUserID(this));
					requestDbOperator.deleteRequestFriend(requestList.get(postin).getUserId());

					// 将该好友从移表中移除，并更新列表
					requestList.remove(postin);
					adapter.notifyDataSetChanged();
				}
				BroadcastManager.getInstance(getApplicationContext()).sendBroadcast("updatefriend");//广播更新联系人信息
				Toast.makeText(this, "添加好友成功", Toast.LENGTH_LONG).show();

				//生成ContactNotificationMessage，注意参数：第一个参数为请求好友协议，第二个是请求者ID，第三个为被请求者用户ID，第四个是请求信息
				String muid = Util.getUserID(this);
				// The arguments are the "agree" operation, this user as sender, the requester as
				// target, and the text shown to them. The extra JSON carries this user's nick and
				// id.
				ContactNotificationMessage contactNotificationMessage = ContactNotificationMessage.obtain("agree", muid, uid, "我接受了添加好友请求");
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("nick", Util.getUserNick(this));
					jsonObject.put("userId", muid);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				contactNotificationMessage.setExtra(jsonObject.toString());

				//调用sendMessage方法传递ContactNotificationMessage消息对象
				RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
					uid, contactNotificationMessage,
					"我接受了添加好友请求", "",
					sendMessageCallback,
					messageResultCallback);
				BroadcastManager.getInstance(getApplicationContext()).sendBroadcast("updatecontacticon");//广播更新联系人信息
			} else if (js.getStatus() == 1) {
				//失败  异常处理
				String errorStr = js.getMessage();
				if (!TextUtils.isEmpty(errorStr)) {
					if (errorStr.equals("invalid token") || errorStr.equals("")) {
						// token 过期
						AutoLogon autoLogon = new AutoLogon();
						autoLogon.autoLogin(this, this.getApplication(), this, "agree_add_friend_request_tag");
					}
				}
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			Toast.makeText(this, "数据解析失败", Toast.LENGTH_LONG).show();
		}

		voll.cancalQueue("agree_add_friend_request_tag");
	}

	/**
	 * Every hook is empty, so the notification's progress and outcome leave the screen unchanged.
	 */
	private RongIMClient.SendMessageCallback sendMessageCallback = new RongIMClient.SendImageMessageCallback() {


		@Override
		public void onAttached(Message message) {

		}

		@Override
		public void onProgress(Message message, int i) {

		}

		@Override
		public void onSuccess(Message message) {
		}

		@Override
		public void onError(Message message, RongIMClient.ErrorCode errorCode) {
		}
	};
	private RongIMClient.ResultCallback<Message> messageResultCallback = new RongIMClient.ResultCallback<Message>() {
		@Override
		public void onSuccess(Message message) {

		}

		@Override
		public void onError(RongIMClient.ErrorCode errorCode) {

		}
	};

	/**
	 * Rereads the database for "get_contacts_tag" and resends the acceptance for
	 * "agree_add_friend_request_tag" using the uid still held.
	 */
	@Override
	public void loginCallBack (String tag) {
		if (!TextUtils.isEmpty(tag)) {
			if (tag.equals("get_contacts_tag")) {
				getFriendList();
			} else if (tag.equals("agree_add_friend_request_tag")) {
				agreeRequest();
			}
		}
	}


	/**
	 * Cancels the pending acceptance request, if the Volley helper was ever created.
	 */
	@Override
	protected void onDestroy () {
		super.onDestroy();
		if (voll != null) {
			voll.cancalQueue("agree_add_friend_request_tag");
		}
	}
}
