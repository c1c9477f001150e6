/*
 * Contact book screen: it lists the user's friends from the local friend database and uploads the
 * phone's contacts to learn which are registered users. The friend list is reread in onStart, so
 * it refreshes each time the screen comes back. The upload runs once, from onCreate. Its reply
 * fills a second list whose row buttons either send a friend request through
 * AddFriendActivity.addFriend or open an SMS invite.
 */
package com.org.dexterlabs.helpmarry.activity.bridalchamber;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.bridalchamber.PhoneContactAdapter;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.PhoneContact;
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
 * 通讯录：新的朋友、我的好友、手机联系人（和已注册用户匹配）
 */
public class ContactsActivity extends Activity {

	ListView list_friends, list_contacts;
	/**
	 * Kept in the same order as the nicks given to the adapter, so a clicked position indexes this
	 * list directly; replaced on each onStart.
	 */
	List<Friend> friends;
	VolleyAccess voll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		((TextView) findViewById(R.id.tv_titlename)).setText("通讯录");
		((ImageView) findViewById(R.id.img_back)).setImageResource(R.drawable.back);
		list_friends = (ListView) findViewById(R.id.list_friends);
		list_contacts = (ListView) findViewById(R.id.list_contacts);
		list_friends.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ContactsActivity.this, FriendDetailActivity.class);
				// The whole Friend object goes to the detail screen as the "FriendDetails" extra.
				intent.putExtra("FriendDetails", friends.get(position));
				startActivity(intent);
			}
		});
		voll = new VolleyAccess(this, getApplication());
		// Called only here and not in onStart, so returning to this screen does not resend the
		// contacts.
		postPhoneContacts();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Friends come from the "friends_list_info" database opened for the current user id, the
		// same source SelectFriendsActivity reads.
		friends = new DBOperator(this, "friends_list_info", DBConfig.SAVE_SDCARD, Util.getUserID(this)).queryAllFriend();
		List<String> nicks = new ArrayList<String>();
		for (Friend friend : friends) {
			nicks.add(friend.getNick());
		}
		list_friends.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, nicks));
	}

	public void click(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.tv_new_friend:
				startActivity(new Intent(this, NewFriendListActivity.class));
				break;
		}
	}

	/**
	 * 上传手机联系人，服务器回答每个号码是否已注册、是否已是好友
	 */
	private void postPhoneContacts() {
		JSONArray phones = new JSONArray();
		// The projection fixes column 0 as the display name and column 1 as the number, which the
		// loop reads by index. Each phone row is one entry, so a contact with two numbers yields
		// two entries.
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		while (cursor != null && cursor.moveToNext()) {
			try {
				// Spaces are removed from the number, so "123 4567" is sent as "1234567".
				phones.put(new JSONObject().put("name", cursor.getString(0)).put("phone", cursor.getString(1).replace(" ", "")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		// With no contacts read, no request is made and the contact list stays empty.
		if (phones.length() == 0) {
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", Util.getUserID(this));
		map.put("accessToken", Util.getToken(this));
		map.put("rongyunToken", Util.getRongToken(this));
		map.put("contacts", phones.toString());
		voll.loadPostStr(Confing.POSTPHONECONTACTS, Confing.POSTPHONECONTACTSTAG, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				voll.cancalQueue(Confing.POSTPHONECONTACTSTAG);
				JsonObject js = new Gson().fromJson(response, JsonObject.class);
				// A status 0 reply without phoneContacts leaves the list unchanged, and a status
				// other than 0 or 1 is ignored without a message.
				if (js.getStatus() == 0 && js.getPhoneContacts() != null) {
					PhoneContactAdapter adapter = new PhoneContactAdapter(ContactsActivity.this, js.getPhoneContacts(), getApplication());
					adapter.setOnClickCallBack(new PhoneContactAdapter.ButtonOnClickCallBack() {
						@Override
						public void onClickCallBack(PhoneContact phoneContact) {
							// The row's sta value is matched against the exact server strings for
							// registered and not registered; any other value does nothing on
							// click.
							if ("已注册".equals(phoneContact.getSta())) {
								AddFriendActivity.addFriend(ContactsActivity.this, voll, phoneContact.getFriend_id());
							} else if ("未注册".equals(phoneContact.getSta())) {
								// Opens a messaging app addressed to the number with the invite
								// text filled in; nothing is sent until the user sends it there.
								startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneContact.getPhone()))
										.putExtra("sms_body", "我在用帮结婚，一起来闹洞房吧"));
							}
						}
					});
					list_contacts.setAdapter(adapter);
				} else if (js.getStatus() == 1) {
					if ("invalid token".equals(js.getMessage())) {
						// The retry after login reruns the whole method, so the contacts are read
						// from the phone again before the upload.
						new AutoLogon().autoLogin(ContactsActivity.this, getApplication(), new AutoLogon.AutoLoginCallBack() {
							@Override
							public void loginCallBack(String requestTag) {
								postPhoneContacts();
							}
						}, Confing.POSTPHONECONTACTSTAG);
					} else {
						Toast.makeText(ContactsActivity.this, js.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, map);
	}
}
