/*
 * Looks up a user by phone number and sends them a friend request. The search posts the trimmed
 * number with the stored user id and tokens. A status 0 reply stores the match's id in
 * targetUserId, shows the nick and reveals the add button. Pressing add calls the static
 * addFriend, which other screens also reuse; on success it pushes a RongIM contact notification to
 * the target. An "invalid token" search reply starts auto login with this activity as callback,
 * and the callback reruns the search.
 */
package com.org.dexterlabs.helpmarry.activity.bridalchamber;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Confing;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.message.ContactNotificationMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * 添加好友：按手机号查找用户，发送好友请求
 */
public class AddFriendActivity extends Activity implements AutoLogon.AutoLoginCallBack {

	EditText et_phone;
	TextView tv_nick;
	Button but_add;
	VolleyAccess voll;
	/**
	 * Id of the last user found by searchFriend; it is set only on a status 0 reply and passed
	 * unchanged to addFriend.
	 */
	String targetUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		((TextView) findViewById(R.id.tv_titlename)).setText("添加好友");
		((ImageView) findViewById(R.id.img_back)).setImageResource(R.drawable.back);
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_nick = (TextView) findViewById(R.id.tv_nick);
		but_add = (Button) findViewById(R.id.but_add);
		voll = new VolleyAccess(this, getApplication());
	}

	public void click(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.but_search:
				// The number is trimmed first, so input of only spaces is rejected before any
				// request goes out.
				if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
					Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
				} else {
					searchFriend();
				}
				break;
			case R.id.but_add:
				addFriend(this, voll, targetUserId);
				break;
		}
	}

	private void searchFriend() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", Util.getUserID(this));
		map.put("accessToken", Util.getToken(this));
		map.put("rongyunToken", Util.getRongToken(this));
		map.put("mobile", et_phone.getText().toString().trim());
		voll.loadPostStr(Confing.SEARCHFRIEND, Confing.SEARCHFRIENDTAG, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				voll.cancalQueue(Confing.SEARCHFRIENDTAG);
				JsonObject js = new Gson().fromJson(response, JsonObject.class);
				if (js.getStatus() == 0) {
					targetUserId = js.getUser_id();
					tv_nick.setText(js.getNick());
					but_add.setVisibility(View.VISIBLE);
				} else if ("invalid token".equals(js.getMessage())) {
					new AutoLogon().autoLogin(AddFriendActivity.this, getApplication(), AddFriendActivity.this, Confing.SEARCHFRIENDTAG);
				} else {
					// The nick label doubles as the place for the server's error text.
					tv_nick.setText(js.getMessage());
					but_add.setVisibility(View.GONE);
				}
			}
		}, map);
	}

	/**
	 * Callback registered with AutoLogon above; the tag is ignored and the search is rerun with
	 * the same number field.
	 */
	@Override
	public void loginCallBack(String tag) {
		searchFriend();
	}

	/**
	 * 发送好友请求；成功后通过融云告诉对方（ContactNotificationMessage "Request"）
	 */
	public static void addFriend(final Activity activity, final VolleyAccess voll, final String targetUserId) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", Util.getUserID(activity));
		map.put("accessToken", Util.getToken(activity));
		map.put("rongyunToken", Util.getRongToken(activity));
		map.put("targetUserId", targetUserId);
		voll.loadPostStr(Confing.ADDFRIEND, Confing.ADDFRIENDTAG, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				voll.cancalQueue(Confing.ADDFRIENDTAG);
				JsonObject js = new Gson().fromJson(response, JsonObject.class);
				if (js.getStatus() == 0) {
					String muid = Util.getUserID(activity);
					// Operation "Request", from the current user's id to targetUserId, with the
					// request text as the message body.
					ContactNotificationMessage message = ContactNotificationMessage.obtain("Request", muid, targetUserId, "请求添加你为好友");
					// The sender's nick and id travel with the message as a JSON string extra; if
					// a put fails, the extra holds whatever was added before the failure.
					JSONObject extra = new JSONObject();
					try {
						extra.put("nick", Util.getUserNick(activity));
						extra.put("userId", muid);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					message.setExtra(extra.toString());
					// Sent into the private conversation with the target, with the same request
					// text also given as the push text.
					RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, targetUserId, message, "请求添加你为好友", "", null, null);
					Toast.makeText(activity, "好友请求已发送", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, js.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}, map);
	}
}
