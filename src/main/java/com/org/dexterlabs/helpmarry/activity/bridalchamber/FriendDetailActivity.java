/*
 * Shows one chat contact's profile, taken from the "FriendDetails" intent extra, and lets the user
 * chat, clear history, pin or mute the conversation, or delete the contact. onCreate loads the
 * avatar and name, then getState reads the pin and do-not-disturb state from RongIM asynchronously
 * and checks the local friends table to pick which buttons show. Deleting posts to the server
 * through a lazily built VolleyAccess under the tag "delete_friend_tag". A status of 0 removes the
 * row locally, broadcasts "updatefriend" and closes the page, while an "invalid token" reply
 * starts AutoLogon, whose callback repeats the delete.
 */
package com.org.dexterlabs.helpmarry.activity.bridalchamber;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Encryption;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.tools.rong.BroadcastManager;
import com.org.dexterlabs.helpmarry.tools.rong.NToast;
import com.org.dexterlabs.helpmarry.tools.rong.OperationRong;
import com.org.dexterlabs.helpmarry.tools.rong.model.Friend;
import com.org.dexterlabs.helpmarry.tools.rong.widget.DialogWithYesOrNoUtils;
import com.org.dexterlabs.helpmarry.tools.rong.widget.SwitchButton;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyErrorHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.org.dexterlabs.helpmarry.widget.CircleImageView;
import com.org.dexterlabs.helpmarry.widget.TransparencyDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.HashMap;

/**
 * The activity is its own click, switch and auto-login listener, so each handler switches on the
 * view id to tell the sources apart.
 */
@SuppressWarnings("deprecation")
public class FriendDetailActivity extends Activity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener, AutoLogon.AutoLoginCallBack {

	private CircleImageView mImageView;
	private Button startChat,but_delete,but_add;
	private LinearLayout cleanMessage;
	private SwitchButton messageTop;
	private SwitchButton messageNotif;
	private TextView friendName;
	private Context mContext;
	private SwitchButton blackState;
	private static final int ADDBLACKLIST = 88;
	private static final int REMOVEBLACKLIST = 89;
	private static final int GETBLACKLIST = 90;
	private static final int GETUSERINFO = 91;

	/**
	 * Contact shown on the page; it stays null when the extra is absent or when the conversation
	 * branch in onCreate is taken, and each action checks it before use.
	 */
	private Friend friend;
	private boolean isBlackList;
	private boolean isFromConversation;
	private String fromConversationId;
	private TextView pageName,tv_log;
	private ImageView img_back;
	private RelativeLayout titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.de_fr_friend_detail);
		initView();
		// initView has to run first because initData and getState write into its views. When
		// fromConversationId holds text only the flag is set, so no friend is read and the actions
		// that need one do nothing.
		if (!TextUtils.isEmpty(fromConversationId)) {
			isFromConversation = true;
		} else {
			friend = getIntent().getParcelableExtra("FriendDetails");
			initData();
			getState(friend);
		}
	}

	private void initData() {
		if (friend != null) {
			// The avatar URL is the host joined with the path Encryption.getAvatar derives from
			// the user id, and ImageLoader fetches it asynchronously into the circle view.
			ImageLoader.getInstance().displayImage(
					"http://server.example" + Encryption.getAvatar(friend.getUserId()), mImageView,
					ImageOpterHelper.getHeaderOptions());
			friendName.setText(friend.getName());
		}
	}

	private void initView() {
		// The application context is kept for toasts and RongIM calls made from callbacks; dialogs
		// still receive the activity itself.
		mContext = getApplicationContext();
		pageName= (TextView) findViewById(R.id.tv_titlename);
		tv_log= (TextView) findViewById(R.id.tv_titlelogin);
		pageName.setText("用户详情");
		pageName.setTextColor(getResources().getColor(R.color.white));
		img_back= (ImageView) findViewById(R.id.img_back);
		img_back.setImageResource(R.drawable.back);
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		titleBar.setBackgroundColor(getResources().getColor(R.color.redback));
		tv_log.setVisibility(View.GONE);
		cleanMessage = (LinearLayout) findViewById(R.id.clean_friend);
		mImageView = (CircleImageView) findViewById(R.id.friend_header);
		startChat = (Button) findViewById(R.id.start_friend_chat);
		messageTop = (SwitchButton) findViewById(R.id.sw_freind_top);
		messageNotif = (SwitchButton) findViewById(R.id.sw_friend_notfaction);
		friendName = (TextView) findViewById(R.id.friend_name);
		blackState = (SwitchButton) findViewById(R.id.black_state);
		startChat.setOnClickListener(this);
		cleanMessage.setOnClickListener(this);
		messageNotif.setOnCheckedChangeListener(this);
		messageTop.setOnCheckedChangeListener(this);
		but_add= (Button) findViewById(R.id.add_friend);
		but_delete=(Button) findViewById(R.id.delete_friend);
		but_delete.setOnClickListener(this);
		but_add.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// voll exists only after a delete was started, so the null check covers pages closed
		// without deleting; cancelling the tag keeps a pending delete response from being
		// delivered to this finished activity.
		if (voll != null) {
			voll.cancalQueue("delete_friend_tag");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item closes the page.
		finish();
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.clean_friend:

				// Clearing asks for confirmation first; only exectEvent acts, while the edit and
				// password callbacks of the shared dialog interface are left empty.
				DialogWithYesOrNoUtils.getInstance().showDialog(FriendDetailActivity.this, "是否清除会话聊天记录?", new DialogWithYesOrNoUtils.DialogCallBack() {
					@Override
					public void exectEvent() {
						if (RongIM.getInstance() != null && friend != null) {
							// Removes the locally stored messages of the private conversation with
							// this contact and reports the outcome by toast.
							RongIM.getInstance().clearMessages(Conversation.ConversationType.PRIVATE, friend.getUserId(), new RongIMClient.ResultCallback<Boolean>() {
								@Override
								public void onSuccess(Boolean aBoolean) {
									NToast.shortToast(mContext, "清除成功");
								}

								@Override
								public void onError(RongIMClient.ErrorCode errorCode) {
									NToast.shortToast(mContext, "清除失败");
								}
							});
						}
					}

					@Override
					public void exectEditEvent(String editText) {

					}

					@Override
					public void updatePassword(String oldPassword, String newPassword) {

					}
				});
				break;
			case R.id.start_friend_chat:
				if (RongIM.getInstance() != null) {
					if (friend != null) {
						RongIM.getInstance().startPrivateChat(mContext, friend.getUserId(), friend.getName());
					}
					// The page closes whenever RongIM is available, even when no friend was loaded
					// and so no chat was opened.
					finish();
				}
				break;
			case R.id.delete_friend:
				if(friend !=null){
					deleteFriend();
				}
				break;

		}
	}

	/**
	 * 删除好友
	 */
	VolleyAccess voll;
	TransparencyDialog dialog;

	private void deleteFriend(){
		// Created once and reused, so a retry from loginCallBack sends through the same queue and
		// tag.
		if(voll == null){
			voll = new VolleyAccess(this, getApplication());
		}

		// The progress dialog is built once; on a retry it is usually still showing and is then
		// left as it is.
		if(dialog == null){
			dialog = new TransparencyDialog(this);
			dialog.show();
		}else if(!dialog.isShowing()){
			dialog.show();
		}

		// Request body: the current user's id, Rong token and access token from Util, plus the id
		// of the contact to remove.
		HashMap<String, String> map = new HashMap<>();
		map.put("userId", Util.getUserID(this));
		map.put("rongyunToken", Util.getRongToken(this));
		map.put("accessToken", Util.getToken(this));
		map.put("targetUserId", friend.getUserId());

		voll.loadPostStr("https://server.example/help/api/chat/contactUserDel.php", "delete_friend_tag", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				getDeleteFriendMessage(response);
			}
		}, map, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network or HTTP failure the tag is cleared, the progress dialog closed and
				// Volley's error turned into a readable message.
				voll.cancalQueue("delete_friend_tag");
				if(dialog != null){
					dialog.dismiss();
				}
				Toast.makeText(FriendDetailActivity.this, VolleyErrorHelper.getMessage(error, FriendDetailActivity.this), Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * 解析删除好友信息
	 */
	private void getDeleteFriendMessage(String response){
		Gson gs = new Gson();
		// The tag is cleared before parsing so the finished request is not left queued, whatever
		// the parse result.
		voll.cancalQueue("delete_friend_tag");
		try {
			JsonObject js = gs.fromJson(response, JsonObject.class);
			if(js != null){
				int status = js.getStatus();
				// Status 0 means the server removed the contact; status 1 carries a message
				// explaining the failure.
				if(status == 0){
					//删除成功
					DBOperator dbOperator = new DBOperator(this, "friends_list_info", DBConfig.SAVE_SDCARD, Util.getUserID(this));
					dbOperator.deleteFriend(friend.getUserId());
					Toast.makeText(this, "删除好友成功", Toast.LENGTH_SHORT).show();
					// dialog is non-null here because deleteFriend created it before sending the
					// request.
					dialog.dismiss();
					BroadcastManager.getInstance(mContext.getApplicationContext()).sendBroadcast("updatefriend");
					finish();
				}else if(status == 1){
					//删除失败
					if(js.getMessage() != null && js.getMessage().equals("invalid token")){
						AutoLogon autoLogon = new AutoLogon();
						autoLogon.autoLogin(this, getApplication(), this, "delete_friend_tag");
					}else{
						Toast.makeText(this, js.getMessage(), Toast.LENGTH_SHORT).show();
						if(dialog != null){
							dialog.dismiss();
						}

					}
				}
			}
		} catch (JsonSyntaxException e) {
			// A body that Gson cannot parse closes the dialog and shows a generic failure toast.
			e.printStackTrace();
			if(dialog != null){
				dialog.dismiss();
			}
			Toast.makeText(this, "删除好友失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void loginCallBack(String tag) {
		// Retries the delete after auto-login; friend was non-null when the first attempt started,
		// and only onCreate assigns it.
		deleteFriend();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
			case R.id.sw_freind_top:
				// Checked pins the private conversation to the top of the list and unchecked
				// unpins it; nothing happens without a friend.
				if (isChecked) {
					if (friend != null)
						OperationRong.setConversationTop(mContext, io.rong.imlib.model.Conversation.ConversationType.PRIVATE, friend.getUserId(), true);
				} else {
					if (friend != null)
						OperationRong.setConversationTop(mContext, io.rong.imlib.model.Conversation.ConversationType.PRIVATE, friend.getUserId(), false);
				}
				break;
			case R.id.sw_friend_notfaction:
				// Checked turns on do-not-disturb for the conversation, matching how getState
				// reads DO_NOT_DISTURB as checked.
				if (isChecked) {
					if (friend != null)
						OperationRong.setConverstionNotif(mContext, io.rong.imlib.model.Conversation.ConversationType.PRIVATE, friend.getUserId(), true);
				} else {
					if (friend != null)
						OperationRong.setConverstionNotif(mContext, io.rong.imlib.model.Conversation.ConversationType.PRIVATE, friend.getUserId(), false);
				}
				break;
		}

	}
	
	private void getState(Friend friend){

		// Both RongIM queries are asynchronous and set the switches when they answer; an error
		// leaves the switches as laid out.
		if (friend != null && RongIM.getInstance()!=null) {
			RongIM.getInstance().getConversation(io.rong.imlib.model.Conversation.ConversationType.PRIVATE,
					friend.getUserId(), new RongIMClient.ResultCallback<io.rong.imlib.model.Conversation>() {

						@Override
						public void onSuccess(io.rong.imlib.model.Conversation conversation) {
							if (conversation != null) {
								if (conversation.isTop()) {
									messageTop.setChecked(true);
								} else {
									messageTop.setChecked(false);
								}
							}
						}

						@Override
						public void onError(RongIMClient.ErrorCode errorCode) {

						}
					});

			RongIM.getInstance().getConversationNotificationStatus(io.rong.imlib.model.Conversation.ConversationType.PRIVATE,
					friend.getUserId(),
					new RongIMClient.ResultCallback<io.rong.imlib.model.Conversation.ConversationNotificationStatus>() {

						@Override
						public void onSuccess(io.rong.imlib.model.Conversation.ConversationNotificationStatus conversationNotificationStatus) {

							if (conversationNotificationStatus == io.rong.imlib.model.Conversation.ConversationNotificationStatus.DO_NOT_DISTURB) {
								messageNotif.setChecked(true);
							} else {
								messageNotif.setChecked(false);
							}

						}

						@Override
						public void onError(RongIMClient.ErrorCode errorCode) {

						}
					});
		}

		// The local lookup below needs a user id, so a missing friend stops here even when RongIM
		// was unavailable.
		if (friend == null) {
			return;
		}
		// The database is the current user's "friends_list_info" store on the SD card; a stored
		// row means the contact is already a friend.
		DBOperator dbOperator = new DBOperator(this, "friends_list_info", DBConfig.SAVE_SDCARD, Util.getUserID(this));
		Friend myfriend = dbOperator.queryFriendById(friend.getUserId());
		// Friends get the chat and delete buttons; anyone else sees only the add button.
		if(myfriend !=null){
			but_delete.setVisibility(View.VISIBLE);
			startChat.setVisibility(View.VISIBLE);
			but_add.setVisibility(View.GONE);
		}else{
			but_delete.setVisibility(View.GONE);
			startChat.setVisibility(View.GONE);
			but_add.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Handles the back arrow by closing the page; initView attaches no listener to img_back
	 * itself.
	 */
	public void click(View v){
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
		}
	}

	
}
