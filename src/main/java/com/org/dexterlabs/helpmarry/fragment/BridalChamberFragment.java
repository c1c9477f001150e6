/*
 * Main chat page: a title bar, buttons for friends and groups, and an embedded RongIM conversation
 * list, without the message view of a single chat. onCreateView reconnects to RongIM when a stored
 * token exists and there is no connection. It then sets the list's URI and loads friends and
 * groups from local databases for the current user. The fragment registers itself as the user and
 * group info provider, and both lookups search those loaded lists. A broadcast registered in init
 * switches the address-book icon to its notice image, and a tap on the icon switches it back.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.bridalchamber.AddFriendActivity;
import com.org.dexterlabs.helpmarry.activity.bridalchamber.ChooseBridalChamberType;
import com.org.dexterlabs.helpmarry.activity.bridalchamber.ContactsActivity;
import com.org.dexterlabs.helpmarry.activity.bridalchamber.GroupList;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.model.Group;
import com.org.dexterlabs.helpmarry.tools.LoginPrompt;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.tools.rong.BroadcastManager;
import com.org.dexterlabs.helpmarry.tools.rong.model.Friend;
import com.org.dexterlabs.helpmarry.volleyframe.ApplicationController;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.org.dexterlabs.helpmarry.widget.ChatBinnerDialog;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *聊天主页面 和聊天的详细聊天框区别（聊天页面 没有聊天信息）
 */
public class BridalChamberFragment extends Fragment implements
		RongIM.UserInfoProvider, RongIM.GroupInfoProvider {
	RelativeLayout single_person, service_message, titleBar;
	TextView tv_addFriend, tv_createGroup, tv_go_to_group, tv_pageName,
			tv_right;
	LinearLayout lin_parent;
	ListView listView;
	ImageView img_back, img_addressBook;
	String user_id, password;
	VolleyAccess voll;
	boolean isNoFirstShow;
	View view;
	/**
	 * One handler shared by every clickable view; the single-person and service rows are
	 * registered too, but they reach default and nothing happens.
	 */
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_addressBook:
				// Puts back the normal icon, replacing the notice image that updateUI sets.
				img_addressBook.setImageResource(R.drawable.address_book);
				// The contacts page opens only if this login check returns true.
				if (LoginPrompt.prompByManpage(getActivity(),
						getActivity().getApplication())) {
					Intent itent = new Intent(getActivity(),
							ContactsActivity.class);
					startActivity(itent);
				}
				break;
			case R.id.tv_addFriend:
				// 添加好友
				Intent intent_add = new Intent(getActivity(),
						AddFriendActivity.class);
				startActivity(intent_add);
				break;
			case R.id.tv_createGroup:
				// 创建群组
				Intent intent_chooseFriend = new Intent(getActivity(),
						ChooseBridalChamberType.class);
				startActivity(intent_chooseFriend);
				break;
			case R.id.tv_go_to_group:
				Intent intent_goToGroup = new Intent(getActivity(),
						GroupList.class);
				startActivity(intent_goToGroup);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 好友列表数据
	 */
	private List<Friend> userIdList;
	/**
	 * Groups loaded from the local group table; getGroupInfo searches it.
	 */
	private List<Group> groupList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.bridal_chamber_page_layout, container, false);
		// 初始化界面
		init(view);
		// 设置字体样式
		setTextType(view);
		// 融云 验证是否已链接
		// 判断token 是否存在 存在进行重连
		String rong_token = Util.getRongToken(getActivity());

		// 判断是否已经链接融云
		final RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus = RongIM
				.getInstance().getCurrentConnectionStatus();

		// An empty token or the value "default" counts as no token, so no reconnect is tried.
		if (!TextUtils.isEmpty(rong_token) && !rong_token.equals("default")) {
			// 如果没有链接
			if (connectionStatus.getValue() != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED
					.getValue()) {
				reConnect(rong_token);
			}
		}

		ConversationListFragment fragment = (ConversationListFragment) getChildFragmentManager()
				.findFragmentById(R.id.conversationlist);

		// Private, group and discussion chats are listed one row per conversation, while system
		// messages are grouped into one row.
		Uri uri = Uri.parse("rong://"
				+ getActivity().getApplicationInfo().packageName).buildUpon()
				.appendPath("conversationlist")
				.appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")//设置私聊会话是否聚合显示
				.appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
				.appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
				.appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "true")//系统消息
				.build();

		fragment.setUri(uri);

		// This empty list is replaced right away by the result of the database query below.
		userIdList = new ArrayList<Friend>();
		DBOperator dbOperator = new DBOperator(getActivity(),
				"friends_list_info", DBConfig.SAVE_SDCARD, Util.getUserID(getActivity()));
		userIdList = dbOperator.queryAllFriend();

		// 获取群组列表
		DBOperator groupOperator = new DBOperator(getActivity(), "group_list",
				DBConfig.SAVE_SDCARD, Util.getUserID(getActivity()));

		groupList = groupOperator.queryAllGroup();

		// Both providers are set only after the two lists are filled, because their lookups read
		// those lists. The true flag asks RongIM to cache the info it gets back.
		RongIM.setUserInfoProvider(BridalChamberFragment.this, true);
		RongIM.setGroupInfoProvider(BridalChamberFragment.this, true);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void init(View v) {
		single_person = (RelativeLayout) v.findViewById(R.id.rel_single_person);
		single_person.setOnClickListener(click);
		service_message = (RelativeLayout) v.findViewById(R.id.rel_service);
		service_message.setOnClickListener(click);
		tv_addFriend = (TextView) v.findViewById(R.id.tv_addFriend);
		tv_createGroup = (TextView) v.findViewById(R.id.tv_createGroup);
		tv_go_to_group = (TextView) v.findViewById(R.id.tv_go_to_group);
		tv_go_to_group.setOnClickListener(click);
		tv_createGroup.setOnClickListener(click);
		tv_addFriend.setOnClickListener(click);
		lin_parent = (LinearLayout) v.findViewById(R.id.lin_parent);
		listView = (ListView) v.findViewById(R.id.listview);
		tv_pageName = (TextView) v.findViewById(R.id.tv_titlename);
		tv_pageName.setTextColor(getResources().getColor(R.color.white));
		tv_right = (TextView) v.findViewById(R.id.tv_titlelogin);
		tv_right.setVisibility(View.GONE);
		titleBar = (RelativeLayout) v.findViewById(R.id.title_bar);
		titleBar.setBackgroundResource(R.color.title_backgroud);
		img_back = (ImageView) v.findViewById(R.id.img_back);
		img_back.setVisibility(View.GONE);
		img_addressBook = (ImageView) v.findViewById(R.id.img_addressBook);
		img_addressBook.setOnClickListener(click);
		tv_pageName.setText("闹洞房");
		user_id = Util.getUserID(getActivity());
		voll = new VolleyAccess(getActivity(), getActivity().getApplication());
		refreshUIListener();
	}

	private void setTextType(View v) {
		TextTypeFaceUtil util = TextTypeFaceUtil
				.getTextTypeFaceUtil(getActivity().getApplication());
		util.setTypeFace(tv_pageName);
		util.setTypeFace(tv_go_to_group);
		util.setTypeFace(tv_createGroup);
		util.setTypeFace(tv_addFriend);
	}

	/**
	 * Scans the friend list in order and uses the first matching id; it returns null when nothing
	 * matches.
	 */
	@Override
	public UserInfo getUserInfo(String userId) {
		UserInfo info = null;
		for (Friend friend : userIdList) {
			if (friend.getUserId().equals(userId)) {
				info = new UserInfo(friend.getUserId(), friend.getNick(),
						Uri.parse(friend.getPortraitUri()));
				break;
			}
		}
		return info;
	}

	/**
	 * 重新链接融云
	 *
	 * @param token
	 */
	private void reConnect(String token) {

		// Connects only when running in the app's main process, found by comparing the package
		// name with the name of the current process.
		if (getActivity().getApplicationInfo().packageName.equals(ApplicationController.getCurProcessName(getActivity()
				.getApplicationContext()))) {
			// Each callback only logs the result; nothing is retried and the UI is not changed.
			RongIM.connect(token, new RongIMClient.ConnectCallback() {
				@Override
				public void onTokenIncorrect() {
					Log.d("LoginActivity", "--onTokenIncorrect");
				}

				@Override
				public void onSuccess(String userid) {
					Log.d("LoginActivity", "--onSuccess" + userid);
				}

				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
					Log.d("LoginActivity", "--onError" + errorCode);
				}
			});
		}
	}

	@Override
	public io.rong.imlib.model.Group getGroupInfo(String gourpid) {

		io.rong.imlib.model.Group group = null;

		for (Group groupItem : groupList) {
			if (groupItem.getGroupId().equals(gourpid)) {
				group = new io.rong.imlib.model.Group(groupItem.getGroupId(), groupItem.getGroupName(), null);
				break;
			}
		}

		return group;
	}

	/**
	 * 第一次进来显示提示文本
	 */
	public void showHelper() {
		// The flag defaults to false, so the helper dialog appears on first use and the flag is
		// saved at once; after that it never shows again.
		SharedPreferences preferences = getActivity().getSharedPreferences(
				"show_main_page", 0);
		isNoFirstShow = preferences.getBoolean("is_show_chat_helper", false);
		if (!isNoFirstShow) {
			// Posting to the view's queue builds the dialog on a later pass of the UI thread, not
			// during this call.
			img_addressBook.post(new Runnable() {
				@Override
				public void run() {
					ChatBinnerDialog.Builder builder = new ChatBinnerDialog.Builder(
							getActivity());
					builder.create();
				}
			});
			SharedPreferences settings = getActivity().getSharedPreferences(
					"show_main_page", 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("is_show_chat_helper", true);
			editor.commit();
		}
	}

	/**
	 * 注册联系人图标更新广播
	 */
	private void refreshUIListener() {
		// Any broadcast with a non-empty action switches the icon to its notice image until the
		// user taps it.
		BroadcastManager.getInstance(getActivity().getApplicationContext()).addAction("updatecontacticon", new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String command = intent.getAction();
				if (!TextUtils.isEmpty(command))
					updateUI();
			}
		});
	}

	/**
	 * 更新朋友通知铃铛
	 */
	private void updateUI() {
		img_addressBook.setImageResource(R.drawable.address_book1);
	}

	/**
	 * Send callback whose methods do nothing.
	 */
	IRongCallback.ISendMessageCallback callback = new IRongCallback.ISendMessageCallback() {
		@Override
		public void onAttached(Message message) {

		}

		@Override
		public void onSuccess(Message message) {

		}

		@Override
		public void onError(Message message,
							RongIMClient.ErrorCode e) {
		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the broadcast registered in init; any exception is printed so the rest of
		// destruction goes on.
		try {
			BroadcastManager.getInstance(getActivity().getApplicationContext()).destroy("updatecontacticon");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
