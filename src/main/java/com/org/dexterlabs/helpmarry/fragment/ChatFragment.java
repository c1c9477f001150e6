/*
 * Shows the activity list, taking it from the server when any network is connected and from the
 * local chatinfo database otherwise. A server reply is parsed with Gson. On status 0 the cache is
 * cleared and refilled, and chatList is rebuilt the same way, both in reverse reply order; the
 * ListView is then scrolled to its last row. A receiver registered in init for UPDATE_LISTVIEW
 * makes the same network-or-cache choice, and onDestroyView unregisters it. Tapping a row opens
 * WebViewActivity with that item's url, and the title's right text opens RedPacketActivity after a
 * login check.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.RedPacketActivity;
import com.org.dexterlabs.helpmarry.activity.WebViewActivity;
import com.org.dexterlabs.helpmarry.adapter.ChatAdapter;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.model.Body;
import com.org.dexterlabs.helpmarry.model.Chat;
import com.org.dexterlabs.helpmarry.model.ChatInfo;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.LoginPrompt;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动类，继承Fragment类，是整个活动界面
 *
 */
public class ChatFragment extends Fragment { 

	
	TextView tv_pageName;
	TextView tv_right;
	
	ListView listView;
	
	List<ChatInfo> chatList;
	ChatAdapter<ChatInfo> adapter;
	
	ArrayList<Chat> chats;
	
	private MsgReceiver updateListViewReceiver;          

	VolleyAccess voll;
	
	/**
    * ChatFragment类的载入方法
    */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.chat_main_page_layout, container, false);

		init(v);
		setViewInfo();
		
		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// 注销在init中注册的广播接收器
		if (updateListViewReceiver != null) {
			getActivity().unregisterReceiver(updateListViewReceiver);
			updateListViewReceiver = null;
		}
	}

	/**
	* 控件初始化
	* @param v
	*/
	private void init(View v)
	{
		tv_pageName = (TextView)v.findViewById(R.id.tv_titlename);
		TextTypeFaceUtil.getTextTypeFaceUtil(getActivity().getApplication()).setTypeFace(tv_pageName);
		tv_right = (TextView) v.findViewById(R.id.tv_titlelogin);
		TextTypeFaceUtil.getTextTypeFaceUtil(getActivity().getApplication()).setTypeFace(tv_right);
		tv_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The red-packet page opens only when LoginPrompt.prompByManpage returns true; on
				// false, nothing is started from here.
				if(LoginPrompt.prompByManpage(getActivity(), getActivity().getApplication())){
					Intent intent = new Intent(getActivity(), RedPacketActivity.class);
					startActivity(intent);
				}
			}
		});
		listView = (ListView) v.findViewById(R.id.listview);
		listView.setOnItemClickListener(listener);
		chatList = new ArrayList<ChatInfo>();
		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("UPDATE_LISTVIEW"); 
        updateListViewReceiver = new MsgReceiver();          
        // The receiver is registered on the activity, and onDestroyView unregisters it on that
        // same activity. Each init is matched by one onDestroyView, so only one receiver is
        // registered at a time.
        getActivity().registerReceiver(updateListViewReceiver, intentFilter);
	}
	
	/**
	 * 组件与界面进行绑定
	 */
	private void setViewInfo()
	{
		tv_pageName.setText("活动");
		tv_right.setText("抢红包");
		
		// The network check only decides where the data comes from: with a connection the server
		// is asked, and without one the cached rows are shown straight away.
		if(isNetworkAvailable(getActivity()))
		{			
			getCatListRequest();
		}
		else
		{
			setChatInfo();
		}
	}
	 public boolean isNetworkAvailable(Activity activity){ 
 		 Context context = activity.getApplicationContext();  
 		 // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）  
 		 ConnectivityManager connectivity = (ConnectivityManager)
 				 context.getSystemService(Context.CONNECTIVITY_SERVICE);  
 		// A null manager or a null network array counts as offline. Otherwise, one network in the
 		// CONNECTED state is enough to return true.
 		if (connectivity == null){  
 			return false;
        } else {  
             // 获取网络连接管理的对象  
        	NetworkInfo[] info = connectivity.getAllNetworkInfo();
	        if (info != null) { 
	          	for (int i = 0; i < info.length; i++){ 
		             	if (info[i].getState() == NetworkInfo.State.CONNECTED){ 
		             		return true;
		             	} 
	            } 
	        }
        } 
        return false; 
    }
	private void getCatListRequest()
	{
		voll = new VolleyAccess(getActivity(), getActivity().getApplication());
		// The reply goes to GetChatListStrListener, which passes the raw string to
		// getRequestMessage. The query asks for items from start 0 to end 20.
		voll.loadGetStr("http://helpmarry.example/help/api/activity/activity.php?start=0&end=20", "chatlist_tag", new GetChatListStrListener());
	}
	
	
	 /**
     * 处理活动列表请求返回的内容
     * @param result
     */
    public void getRequestMessage(String result)
    {
    	try {
			Gson gs = new Gson();
			JsonObject js = gs.fromJson(result, JsonObject.class);
			
			// Status 1 shows the server's message as a toast, status 0 carries the data, and any
			// other value is ignored. Any exception thrown inside this block, including a parse
			// failure or a null reply, ends in the generic network-data toast.
			int status = js.getStatus();

			if(status == 1){
				
				Toast.makeText(getActivity(), js.getMessage(), Toast.LENGTH_SHORT).show();
			}else if(status == 0) {
				
				Body body = js.getBody();
				
				if(body!=null)
				{
					chats = body.getActivity();
					
					// When the activity array is empty or missing, neither the cache nor chatList
					// is touched, so the rows already shown stay.
					if(chats != null && chats.size()>0)
					{
						deleteChatInfo();
						chatList.clear();
						int size = chats.size();
						for(int i=0;i<size;i++)
						{
							// The index size-1-i walks the reply backwards. For a reply A, B, C,
							// both chatList and the cache receive C, B, A, so the first server
							// item ends up in the last row, where setSelection scrolls.
							Chat chat = chats.get(size-1-i);
							ChatInfo chatinfo = new ChatInfo(chat.getCreated(),chat.getUrl(),chat.getTitle(),
									chat.getContent(),chat.getAct_url(),chat.getType(),chat.getActivity_type());
							chatList.add(chatinfo);
							addChatinfo(chatinfo);
							setChatViewInfo();
						}
					}
				}
			}	
		} catch (Exception e) {
			Toast.makeText(getActivity(), "网络数据异常", Toast.LENGTH_SHORT).show();
		}
    }
    
    private void deleteChatInfo()
    {
    	// deleteChatInfo, addChatinfo and setChatInfo each open a DBOperator with the same name
    	// and settings. Clearing the cache before adding rows keeps it equal to the latest
    	// non-empty reply.
    	DBOperator db = new DBOperator(getActivity(), "chatinfo", DBConfig.SAVE_SDCARD, "");			
		db.deletDBChatInfo();    	
    }
	private void addChatinfo(ChatInfo chatInfo)
	{
		DBOperator db = new DBOperator(getActivity(), "chatinfo", DBConfig.SAVE_SDCARD, "");			
		db.addChatInfo(chatInfo); 
	}
	
	private void setChatInfo()
	{
		DBOperator db = new DBOperator(getActivity(), "chatinfo", DBConfig.SAVE_SDCARD, "");		
		// The cached rows replace the current contents of chatList.
		chatList.clear();
		chatList.addAll(db.quryAllChatInfo());
		setChatViewInfo();
	}
	
	/**
	 * 刷新活动列表的显示
	 */
	public void setChatViewInfo()
	{
		// The adapter is created once, bound to the chatList object itself. Later calls only
		// notify it, so chatList has to be changed in place with clear and add, never replaced.
		if(adapter==null)
		{
			adapter = new ChatAdapter<ChatInfo>(getActivity(),chatList,getActivity().getApplication());
			listView.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
		
		// The selection is the last row, which holds the first item of the server reply, or the
		// newest cached row order.
		listView.setSelection(adapter.getCount() - 1);
	}
	
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			// position is used directly as an index into chatList; no header view is added to this
			// ListView, so adapter positions and list indexes line up.
			ChatInfo mchat = chatList.get(position);
			Log.i("message", "------->size--"+chatList.size());
			if (mchat != null) {
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("url", mchat.getUrl());
				startActivity(intent);
			}
		}
	};
	
	/**
	 * 定义内部类，实现BroadcastReceiver,收到广播后更新界面
	 *
	 */
	public class MsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(isNetworkAvailable(getActivity()))
			{			
				getCatListRequest();
			}
			else
			{
				setChatInfo();
			}
			// In the network branch this runs before the reply arrives, so it redraws the old
			// rows; the list is refreshed again once getRequestMessage handles the response.
			setChatViewInfo();	
		}
	}
	
	/**
	 * 活动列表请求的回调
	 */
	private class GetChatListStrListener implements Response.Listener<String>{

		@Override
		public void onResponse(String response) {
			
			getRequestMessage(response);
		}
		
	}
	
}
