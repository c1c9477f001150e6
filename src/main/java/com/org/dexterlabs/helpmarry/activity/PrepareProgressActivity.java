/*
 * Shows wedding-preparation progress as five tasks, each with a confirmation state read from a
 * per-user local database and sorted so unconfirmed tasks come first. The tasks appear twice, kept
 * in step: on a horizontal timeline and in a ViewPager whose fragment list repeats the task
 * sequence 1000 times so the user can swipe a long way in either direction. Timeline clicks set
 * the pager page, and page changes move the timeline focus. onStart rebuilds the tasks and both
 * lists every time and restores the page saved in onStop. Budget, days left and the set-up prompt
 * read the "user" SharedPreferences, and a name/date update request retries through the Handler
 * after auto-login.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.FragmentAdapter;
import com.org.dexterlabs.helpmarry.adapter.PrepareHListViewAdapter;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.fragment.PrepareFragment;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.MyTime;
import com.org.dexterlabs.helpmarry.model.Task;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.BetweenDays;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.tools.VerifyPwd;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import library.widget.AdapterView;
import library.widget.HListView;

public class PrepareProgressActivity extends BaseActivity{

	TextView tv_pageName,tv_right;
	
	TextView tv_budget,tv_howLong;
	
	HListView hListView;
	
	ViewPager viewPager;
	
	FragmentAdapter adapter;
	
	FragmentManager manager;
	
	VolleyAccess voll;
	
	/**
	 * Half the screen width; centerY-imgWidth/2 is the left offset that centres the focused
	 * timeline item, e.g. a 1080 px screen and a 200 px image give 540-100=440.
	 */
	int centerY = 0;//屏幕宽度的一半
	
	String user_id;
	LinearLayout ly_container;
	int imgWidth = 0;
	
	List<Fragment> fragmentList;
	
	List<Task> taskList;
	
	/**
	 * Reassigned on every initTaskInfo call, so each start gets fresh Task objects.
	 */
	Task planTask,hotelTask,dressTask,travelTask,photoTask;
	
	/**
	 * Timing labels in ranked task order; its size times 100 is the start index shared by the
	 * timeline and the pager.
	 */
	List<String> howLongList;//控制时间轴
	
	PrepareHListViewAdapter<String> hadapter;
	
	/**
	 * Pager index saved in onStop; 0 is treated as no saved page.
	 */
	int position = 0;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prepare_which_layout);
		setImmerseLayout();//设置状态栏颜色
		// Width of the timeline item image, used with centerY to centre the focused item.
		imgWidth = getResources().getDrawable(R.drawable.horizontal_scroll1).getIntrinsicWidth();
		centerY = getWindowManager().getDefaultDisplay().getWidth()/2;
		init();
		initTaskInfo();
		rankTask();
		setDay();
		setHListViewInfo();
		setViewPagerInfo();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		//由于某些任务状态会变更，所以每次onStart去看里面有没有任务状态发生改变
		initTaskInfo();
		rankTask();
		// The fragment list is rebuilt from the re-ranked tasks, so a task whose state changed
		// moves to its new slot.
		addFragmentList();
		setHListViewInfo();
		hadapter.setListChange(howLongList);
		adapter.setPagerItems(fragmentList);
		if(position!=0){//不为0，有历史记录
			changeItemFouce(position);
		}
		//***********显示UI*****************
		SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
		int sumBudget = preferences.getInt("sumBudget", 0);
		
		tv_budget.setText("¥ "+sumBudget);
		// Runs on each start, so the set-up dialog reappears until names or a date are stored.
		showDialog();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Saved here so onStart can move the timeline back to the same page.
		position = viewPager.getCurrentItem();
	}
	
	/**
	 * Builds today's date as year-month-day, adding one to the MyTime month and zero-padding, so
	 * month 3 and day 7 become "03" and "07", then shows the time left until the stored wedding
	 * day.
	 */
	private void setDay(){
		MyTime myTime = Util.getThisTime();
		int myYear = myTime.getYear();
		int myMonth = myTime.getMonth()+1;
		int myDay = myTime.getDay();
		String myStrMonth,myStrDay;
		if(myMonth<10){
			myStrMonth = "0"+myMonth;
		}else{
			myStrMonth = ""+myMonth;
		}
		if(myDay<10){
			myStrDay = "0" +myDay;
		}else{
			myStrDay = ""+myDay;
		}
		
		SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
		//获取婚期
		String weddingDay = preferences.getString("weddingDay", "");
		if(weddingDay.equals("")){//如果为空字符串
			tv_howLong.setText("0天");
		}else{
			String myStrTime = myYear+"-"+myStrMonth+"-"+myStrDay;
			// The remaining days are split into 365-day years plus the rest: 400 days shows "1年
			// 35天" and 100 shows "100天". Zero, negative or no stored day shows "0天".
			int betweenDays = BetweenDays.daysBetween(myStrTime, weddingDay);
			//计算婚期与现在相差的年和天，存在tv_howLong文本框里
			if(betweenDays>0){
				if(betweenDays/365<1){
					tv_howLong.setText(betweenDays%365+"天");
				}else{
					tv_howLong.setText(betweenDays/365+"年 "+betweenDays%365+"天");
				}
			}else{
				tv_howLong.setText("0天");
			}
		}
		
	}
	public void refreshViewInfo(){
		adapter.notifyDataSetChanged();
	}
	/**
	 * Must run first, because findDB needs user_id and later setup steps use these views and voll.
	 */
	public void init(){
		tv_pageName = (TextView) findViewById(R.id.tv_titlename);
		tv_right = (TextView) findViewById(R.id.tv_titlelogin);
		tv_pageName.setText("筹备进度");
		tv_right.setVisibility(View.GONE);
		tv_budget = (TextView) findViewById(R.id.tv_budget);
		tv_howLong = (TextView) findViewById(R.id.tv_howLong);
		hListView = (HListView) findViewById(R.id.hListView);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		manager = getSupportFragmentManager();
		ly_container = (LinearLayout) findViewById(R.id.ly_container);
		
		voll = new VolleyAccess(this, getApplication());
		user_id = Util.getUserID(this);
		
		seyTextType();
	}
	private void seyTextType(){
		TextTypeFaceUtil faceUtil = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		faceUtil.setTypeFace(tv_budget);//预算钱数
		faceUtil.setTypeFace(tv_howLong);//结婚的天数
		faceUtil.setTypeFace(tv_pageName);//筹备进度标题
		TextView tv1 = (TextView) findViewById(R.id.tv1);
		TextView tv2 = (TextView) findViewById(R.id.tv2);
		faceUtil.setTypeFace(tv2);
		faceUtil.setTypeFace(tv1);
		
	}
	/**
	 * 初始化任务数据
	 */
	public void initTaskInfo(){
		taskList = new ArrayList<Task>();
		planTask = new Task("婚礼策划","婚前四个月", R.drawable.prepare7,findDB(1));
		hotelTask = new Task("喜宴酒店","婚前三个月", R.drawable.prepare1,findDB(2));
		photoTask = new Task("婚纱摄影","婚前两个月", R.drawable.prepare3,findDB(3));
		dressTask = new Task("礼服钻石","婚前一个月", R.drawable.prepare6,findDB(4));
		travelTask = new Task("蜜月旅行","婚后", R.drawable.prepare2,findDB(7));
		
		taskList.add(planTask);
		taskList.add(hotelTask);
		taskList.add(photoTask);
		taskList.add(dressTask);
		taskList.add(travelTask);
	}
	
	/**
	 * 将任务排序，未确认的在前面
	 */
	public void rankTask(){
		List<Task> comfirmList = new ArrayList<Task>();
		List<Task> notComfirmList = new ArrayList<Task>();
		int size = taskList.size();
		for(int i=0;i<size;i++){
			Task task = taskList.get(i);
			if(task.getState()==0){//0代表没确认 （不是完成）
				notComfirmList.add(task);
			}else{//正在进行进中的任务
				comfirmList.add(task);
			}
		}
		taskList = null;
		taskList = notComfirmList;
		int comSize = comfirmList.size();
		for(int j=0;j<comSize;j++){
			taskList.add(comfirmList.get(j));
		}
		
	}
	/**
	 * Opens the per-user "confiminfo" database on each call. A result of -1 makes it insert all
	 * five default rows with state 0 and return 0 instead.
	 */
	public int findDB(int id){
		DBOperator operator = new DBOperator(this, "confiminfo", DBConfig.SAVE_SDCARD, user_id);
		int status = operator.quryConfim(id);
		if(status == -1){
			//创建默认表
			operator.addDBConfim(1, "plan", 0);
			operator.addDBConfim(2, "hotel", 0);
			operator.addDBConfim(3, "photo", 0);
			operator.addDBConfim(4, "dress", 0);
			operator.addDBConfim(7, "travel", 0);
			status=0;
		}
		return status;
	}
	
	/**
	 * Index i holds the timing of task i, matching the pager's task order.
	 */
	public void addHowLongList(){
		howLongList = new ArrayList<String>();
		int size = taskList.size();
		for(int i=0;i<size;i++){
			howLongList.add(taskList.get(i).getTime());
		}
 	}
	//==========================HListView 部分======================================

	public void setHListViewInfo(){
		// Depends on taskList already being ranked, so it must follow rankTask.
		addHowLongList();
		hadapter = new PrepareHListViewAdapter<String>(this, howLongList, 0,getApplication());
		hListView.setAdapter(hadapter);
		// With five tasks the start index is 500. It is passed to the adapter as the focused item.
		hadapter.changeNum(howLongList.size()*100);
		// Scrolls so item 500 sits at the centring offset.
		hListView.setSelectionFromLeft(howLongList.size()*100, centerY-imgWidth/2);
		hListView.setOnItemClickListener(itemClick);
	
	}
	//时间轴的点击事件
	AdapterView.OnItemClickListenerH itemClick = new AdapterView.OnItemClickListenerH(){
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Timeline positions and pager pages use the same index space across the repeated
			// items, so the index passes straight through.
			viewPager.setCurrentItem(position);//和viewPager联动
		}
	};
	
	/**
	 * Called from page changes and from the onStart restore. It moves focus and centres the item
	 * at the same offset used at setup.
	 */
	public void changeItemFouce(int position){
		hadapter.changeNum(position);
		hListView.setSelectionFromLeft(position, centerY-imgWidth/2);
	}
	
	//==========================ViewPager 部分======================================
	
	public List<Fragment> addFragmentList(){
		fragmentList = null;
		fragmentList = new ArrayList<Fragment>();
		for(int j=0;j<1000;j++){
			for(int i=0;i<this.taskList.size();i++){
				PrepareFragment fragment_bottom = PrepareFragment.newInstance(0,taskList.get(i));
				fragmentList.add(fragment_bottom);
			}
		}
		return fragmentList;
	}
	
	public void setViewPagerInfo(){
		addFragmentList();
		adapter = new FragmentAdapter(manager, fragmentList);
		viewPager.setOffscreenPageLimit(3);
		viewPager.setPageMargin(10);
		//把容器上的触摸事件交给viewPager
		ly_container.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return viewPager.dispatchTouchEvent(event);
			}
		});
		viewPager.setAdapter(adapter);
		adapter.notifyList();
		// Starts deep inside the repeated pages so the user can swipe both ways. The start index
		// matches the timeline's size*100, a multiple of the task count, so the first task in rank
		// order shows first.
		viewPager.setCurrentItem(howLongList.size()*100);
		viewPager.setOnPageChangeListener(pageChangeListener);
		
	}
	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener(){

		@Override
		public void onPageSelected(int position) {
			// Keeps the timeline focus on the page just shown, whether it was reached by swipe or
			// by a timeline click.
			changeItemFouce(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {}

		@Override
		public void onPageScrollStateChanged(int arg0) {}
	};

	
	
	//********************************************************************************
	public void click(View v){
		switch (v.getId()) {
		case R.id.ly_howLong:
			if(!showDialog()){
				MyTime myTime = Util.getThisTime();//设置默认值为现在
				// The date picker starts at today and writes its choice into tv_howLong. The
				// activity name is passed as its tag.
				Util.setDatePickerDialogByTextView(getApplication(),this, tv_howLong, myTime.getYear(), myTime.getMonth(), myTime.getDay(), myTime.getWeek(), myTime.getDayOfYear(),"PrepareProgressActivity");
			}
			break;
		case R.id.ly_budget:
			if(!showDialog()){
				Intent intent = new Intent(PrepareProgressActivity.this,PreparationBudgetActivity.class);
				intent.putExtra("setAfterLogin", true);
				startActivity(intent);
			}
			break;
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Receives the auto-login result and resends the name/date update with the refreshed token.
	 */
	Handler hand = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AutoLogon.AUTOLOGINWHAT:
				setNameAndDay();
				break;

			default:
				break;
			}
		}
		
	};
	/**
	 * Builds a GET request from the stored names, wedding day, id and token. Only the names are
	 * URL-encoded. The request uses a tag so it can be cancelled later.
	 */
	private void setNameAndDay(){
		try {
			SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
			String wife = preferences.getString("wife", "");
			String husband = preferences.getString("husband", "");
			String weddingDay = preferences.getString("weddingDay", "");
			String user_id = preferences.getString("id", "");
			String access_token = preferences.getString("token", "");
			//先将汉字进行URL编码，再传入voll（没有这一步服务器收不到汉字）
			wife = URLEncoder.encode(wife, "UTF-8");
			husband = URLEncoder.encode(husband, "UTF-8");
			String URLStr = "https://wedding.example/help/api/wedding/wedding.php?wife="+wife+"&husband="+husband+"&day="+weddingDay
					+"&user_id="+user_id+"&access_token="+access_token;
			voll.loadGetStr(URLStr, "set_name_and_day_tag",new StrListener()); 	
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Handles the update reply. Status 1 with "invalid token" starts auto-login, which posts back
	 * to hand to retry. Other status-1 messages are shown as toasts, and status 0 shows a success
	 * toast. A reply that fails to parse leaves json null and is ignored.
	 */
	private class StrListener implements Response.Listener<String>{
		@Override
		public void onResponse(String jsonString) {
			Gson gson = new Gson();
			voll.cancalQueue("set_name_and_day_tag");
			JsonObject json=null;
			try {
				json = gson.fromJson(jsonString, JsonObject.class);
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
			if(json!=null){
				int status = json.getStatus();
				if(status==1){
					if(json.getMessage().equals("invalid token")){
						//重新登录
						AutoLogon autoLogon = new AutoLogon();
						autoLogon.autoLogin(PrepareProgressActivity.this, getApplication(), hand, "set_name_and_day_tag");
					}else{
						Toast.makeText(PrepareProgressActivity.this, json.getMessage(), Toast.LENGTH_LONG).show();
					}
				}else if(status==0){
					Toast.makeText(PrepareProgressActivity.this, "修改婚期成功", Toast.LENGTH_LONG).show();
					
				}
			}
		}
		
	}
	//如果没有设置新郎 新娘 等 返回true 显示弹窗，否则返回false 不显示弹窗
	private boolean showDialog(){
		boolean isShow = false;
		SharedPreferences preferences = getSharedPreferences("user", MODE_PRIVATE);
		String husband = preferences.getString("husband", "");//如果没取到则返回空字符串
		String access_token = preferences.getString("token", "");
		String wife = preferences.getString("wife", "");
		String weddingDay = preferences.getString("weddingDay", "");
		if(wife.equals("")&&weddingDay.equals("")&&husband.equals("")&&access_token!=null&&!access_token.equals("")){
			isShow = true;
			Intent intent = new Intent(PrepareProgressActivity.this,PreparationSetNameActivity.class);
			intent.putExtra("setAfterLogin", true);
			VerifyPwd.openWeddingDialog(this, intent);
		}
		return isShow;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending retry messages and the tagged request so neither runs after the activity
		// is gone.
		hand.removeCallbacksAndMessages(null);
		if(voll!=null){
			voll.cancalQueue("set_name_and_day_tag");
		}
	}
}
