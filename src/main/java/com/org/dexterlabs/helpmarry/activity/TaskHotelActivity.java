/*
 * Shows the hotel task in task_hotel_layout and mirrors its done state from key 2, column "hotel",
 * of the confiminfo store for the current user. The title, time and budget texts are left as the
 * layout provides them. onCreate runs init to find the views, attach the listener and read
 * user_id. onStart then reads the stored value and applies it to the checkbox and labels. Checking
 * or unchecking the box writes 1 or 0, and a click on it refreshes the two status labels.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.widget.CustomEditIntagerDialog;

public class TaskHotelActivity extends Activity {
	RelativeLayout rl_budget;
	RelativeLayout rl_plan;
	TextView tv_moey;
	TextView tv_num;
	TextView tv_state;
	CheckBox cb_aresdy;
	/**
	 * Holds the value for key 2 read in onStart; only 0 counts as not done.
	 */
	int state=0;
	String user_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_hotel_layout);
		
	
		init();
		
	}
	
	/**
	 * Re-reads the store each time the screen starts, so the box reflects the saved value whenever
	 * the user comes back.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		findDBAboutState();//掉数据库查询查询确认状态
		setViewInfo();
		
	}
	
	public void findDBAboutState(){
		
		// Key 2 is the same key that changeListener writes, so reads and writes stay on one
		// record.
		DBOperator operator=new DBOperator(this,"confiminfo",DBConfig.SAVE_SDCARD,user_id);
		state=operator.quryConfim(2);
		
	}
	public void init(){
		// No view is hidden and no text is set here, so the layout's default contents are shown.
		rl_budget=(RelativeLayout) findViewById(R.id.rl_budget);
		rl_plan=(RelativeLayout) findViewById(R.id.rl_plan);
		//TextView tvs
		tv_moey=(TextView) findViewById(R.id.budget_money);
		tv_num=(TextView) findViewById(R.id.budget_num);
		tv_state=(TextView) findViewById(R.id.tv_already);
		//checkbox
		cb_aresdy=(CheckBox) findViewById(R.id.already);
		cb_aresdy.setOnCheckedChangeListener(changeListener);
		user_id=Util.getUserID(this);
	}
public void setViewInfo(){
		
		// setChecked triggers changeListener only on a real change, so restoring a nonzero value
		// into an unchecked box writes 1 back under key 2.
		if(state==0){
			cb_aresdy.setChecked(false);
		}else{
			cb_aresdy.setChecked(true);
		}
		setReadyOrNot(cb_aresdy.isChecked());
		
	}
	
	/**
	 * The box label and tv_state always carry opposite texts; false gives 已完成 on the box and 未完成
	 * in tv_state.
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
	 * img_back finishes the activity, already refreshes the labels from the box's current checked
	 * state, and any other id does nothing.
	 */
	public void click(View v){
		CustomEditIntagerDialog.Builder builder=new CustomEditIntagerDialog.Builder(TaskHotelActivity.this);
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
	 * Writes each toggle straight away through a new DBOperator and does not touch the labels.
	 */
	CompoundButton.OnCheckedChangeListener changeListener=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			DBOperator operator=new DBOperator(TaskHotelActivity.this,"confiminfo",DBConfig.SAVE_SDCARD,user_id);
			if(isChecked){
				operator.updateConfim(2, "hotel", 1);
			}else{
				operator.updateConfim(2, "hotel", 0);
			}
			
		
		}
	};
}
