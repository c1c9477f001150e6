/*
 * Shows the ceremony-day task in task_hotel_layout with the plan row, budget row and line image
 * all hidden, so only the title, time and status remain. Its done state is read from and written
 * to key 6, column "comfirm", of the confiminfo store for the current user. init runs in onCreate
 * and also sets user_id, which the reads in onStart and the writes in changeListener both rely on.
 * A click on the box refreshes the status labels from its checked state.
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

public class TaskWeddingComfirmActivity extends Activity {
	TextView tv_titleName;
	TextView tv_time;
	TextView tv_state;
	ImageView img;
	RelativeLayout rl_plan,rl_budget;
	CheckBox cb_aresdy;
	String user_id;
	/**
	 * Value read for key 6; 0 is treated as not done and every other value as done.
	 */
	int state=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_hotel_layout);
		
	
		init();
		
	}
	
	/**
	 * onStart always follows onCreate, so init has set user_id before this read.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		findDBAboutState();//掉数据库查询查询确认状态
		setViewInfo();
		
	}
	public void findDBAboutState(){
		
		// Uses key 6, matching the key written by changeListener.
		DBOperator operator=new DBOperator(this,"confiminfo",DBConfig.SAVE_SDCARD,user_id);
		state=operator.quryConfim(6);
		
	}
	public void setViewInfo(){
		
		// Setting the box fires changeListener when the state flips, so restoring a nonzero value
		// writes 1 back to key 6.
		if(state==0){
			cb_aresdy.setChecked(false);
		}else{
			cb_aresdy.setChecked(true);
		}
		setReadyOrNot(cb_aresdy.isChecked());
		
	}
	public void init(){
		rl_plan=(RelativeLayout) findViewById(R.id.rl_plan);
		rl_budget=(RelativeLayout) findViewById(R.id.rl_budget);
		img=(ImageView) findViewById(R.id.img_line);
		// This screen hides the budget row as well, so no budget text is set.
		img.setVisibility(View.GONE);
		rl_budget.setVisibility(View.GONE);
		rl_plan.setVisibility(View.GONE);
		tv_titleName=(TextView) findViewById(R.id.task_name);
		tv_time=(TextView) findViewById(R.id.time);
		tv_state=(TextView) findViewById(R.id.tv_already);
		tv_titleName.setText("礼成");
		tv_time.setText("婚礼当天");
		cb_aresdy=(CheckBox) findViewById(R.id.already);
		// The listener is attached before user_id is read, but it uses user_id only on a later
		// toggle.
		cb_aresdy.setOnCheckedChangeListener(changeListener);
		user_id=Util.getUserID(this);
	}
	/**
	 * The box always shows the opposite text of tv_state: true sets 未完成 on the box and 已完成 in
	 * tv_state.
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
	 * img_back finishes, already re-labels from the box's current state, and all other ids fall
	 * through with no effect.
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
	 * Stores 1 when checked and 0 when unchecked; it leaves the labels to click and setViewInfo.
	 */
	CompoundButton.OnCheckedChangeListener changeListener=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			DBOperator operator=new DBOperator(TaskWeddingComfirmActivity.this,"confiminfo",DBConfig.SAVE_SDCARD,user_id);
			if(isChecked){
				operator.updateConfim(6, "comfirm", 1);
			}else{
				operator.updateConfim(6, "comfirm", 0);
			}
			
		
		}
	};
}
