/*
 * Shows the honeymoon task in task_hotel_layout with a budget of "0" and a fixed time text. It
 * keeps the task's done state in step with key 7, column "travel", of the confiminfo store for the
 * current user. init runs once from onCreate to fill the views and read user_id. Every onStart
 * reloads the stored value into state and the checkbox. Toggling the box saves 1 or 0, while
 * clicking it updates the status labels.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.tools.Util;

public class TaskTravelActivity extends Activity {
	TextView tv_titleName;
	TextView tv_time;
	TextView tv_moey;
	TextView tv_state;
	ImageView img;
	RelativeLayout rl_plan;
	CheckBox cb_aresdy;
	String user_id;
	/**
	 * Cached result of quryConfim(7); 0 leaves the box unchecked, any other number checks it.
	 */
	int state=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_hotel_layout);
		
	
		init();
		
	}
	
	/**
	 * Reloading here, not in onCreate, refreshes the state each time the activity becomes visible
	 * again.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		findDBAboutState();//掉数据库查询查询确认状态
		setViewInfo();
		
	}
	public void setViewInfo(){
		
		// A change of checked state here also fires changeListener, which stores 1 or 0 for key 7
		// again.
		if(state==0){
			cb_aresdy.setChecked(false);
		}else{
			cb_aresdy.setChecked(true);
		}
		setReadyOrNot(cb_aresdy.isChecked());
		
	}
	public void findDBAboutState(){
		
		// A fresh operator per call, scoped to the user_id that init read.
		DBOperator operator=new DBOperator(this,"confiminfo",DBConfig.SAVE_SDCARD,user_id);
		state=operator.quryConfim(7);
		
	}
	public void init(){
		rl_plan=(RelativeLayout) findViewById(R.id.rl_plan);
		img=(ImageView) findViewById(R.id.img_line);
		// The line image and plan row are hidden, while the budget row stays and shows the fixed
		// amount set below.
		img.setVisibility(View.GONE);
		rl_plan.setVisibility(View.GONE);
		tv_titleName=(TextView) findViewById(R.id.task_name);
		tv_time=(TextView) findViewById(R.id.time);
		tv_state=(TextView) findViewById(R.id.tv_already);
		tv_moey=(TextView) findViewById(R.id.budget_money);
		tv_moey.setText("0");
		tv_titleName.setText("蜜月旅行");
		tv_time.setText("婚后");
		cb_aresdy=(CheckBox) findViewById(R.id.already);
		// Safe ordering only because the listener reads user_id at toggle time, after init has
		// finished.
		cb_aresdy.setOnCheckedChangeListener(changeListener);
		user_id=Util.getUserID(this);
	}
	/**
	 * Keeps the two texts opposite: a checked box shows 未完成 on itself and 已完成 in tv_state, and
	 * unchecked does the reverse.
	 */
	public void setReadyOrNot(boolean cbState){
		if(cbState){
			cb_aresdy.setText("未完成");
			tv_state.setText("已完成");
		}else{
			cb_aresdy.setText("已完成");
			tv_state.setText("未完成");
		}
	}
	/**
	 * The back image closes the screen; the checkbox id re-labels from its current checked state;
	 * other views are ignored.
	 */
	public void click(View v){
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.already:
			setReadyOrNot(cb_aresdy.isChecked());
			break;

		default:
			break;
		}
	}
	
	/**
	 * Persists only; the label refresh comes from click or setViewInfo.
	 */
	CompoundButton.OnCheckedChangeListener changeListener=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			DBOperator operator=new DBOperator(TaskTravelActivity.this,"confiminfo",DBConfig.SAVE_SDCARD,user_id);
			if(isChecked){
				operator.updateConfim(7, "travel", 1);
			}else{
				operator.updateConfim(7, "travel", 0);
			}
			
		
		}
	};
}
