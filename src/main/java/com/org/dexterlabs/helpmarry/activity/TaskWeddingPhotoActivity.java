/*
 * Shows the wedding photography task in task_hotel_layout with a fixed budget of "10000" and a
 * time text. It keeps the done state in step with key 3, column "photo", of the confiminfo store
 * for the current user. onCreate calls init once for views, texts, the listener and user_id. Each
 * onStart pulls the stored value into state and pushes it onto the checkbox and labels. Toggles
 * save 1 or 0, and clicks refresh the labels.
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

public class TaskWeddingPhotoActivity extends Activity {
	TextView tv_titleName;
	TextView tv_time;
	TextView tv_moey;
	TextView tv_state;
	ImageView img;
	RelativeLayout rl_plan;
	CheckBox cb_aresdy;
	String user_id;
	/**
	 * Holds quryConfim(3); 0 means unchecked, any other result means checked.
	 */
	int state=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_hotel_layout);
		
	
		init();
		
	}
	
	/**
	 * Reloading in onStart keeps the box current each time the screen is shown again.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		findDBAboutState();//掉数据库查询查询确认状态
		setViewInfo();
		
	}
	public void setViewInfo(){
		
		// setChecked calls changeListener only when the state changes, so loading a nonzero value
		// into an unchecked box also saves 1 under key 3.
		if(state==0){
			cb_aresdy.setChecked(false);
		}else{
			cb_aresdy.setChecked(true);
		}
		setReadyOrNot(cb_aresdy.isChecked());
		
	}
	public void findDBAboutState(){
		
		// The read is scoped by user_id, so it depends on init having run in onCreate.
		DBOperator operator=new DBOperator(this,"confiminfo",DBConfig.SAVE_SDCARD,user_id);
		state=operator.quryConfim(3);
		
	}
	public void init(){
		rl_plan=(RelativeLayout) findViewById(R.id.rl_plan);
		img=(ImageView) findViewById(R.id.img_line);
		// The line image and plan row are hidden; the budget row stays and shows the amount set
		// just below.
		img.setVisibility(View.GONE);
		rl_plan.setVisibility(View.GONE);
		tv_titleName=(TextView) findViewById(R.id.task_name);
		tv_time=(TextView) findViewById(R.id.time);
		tv_state=(TextView) findViewById(R.id.tv_already);
		tv_moey=(TextView) findViewById(R.id.budget_money);
		tv_moey.setText("10000");
		tv_titleName.setText("婚纱摄影");
		tv_time.setText("婚礼前两个月");
		cb_aresdy=(CheckBox) findViewById(R.id.already);
		// Registering before user_id is read works because the listener looks up user_id only when
		// the box is toggled.
		cb_aresdy.setOnCheckedChangeListener(changeListener);
		user_id=Util.getUserID(this);
	}
	/**
	 * Sets opposite texts on the box and tv_state; true gives 未完成 and 已完成, false gives 已完成 and
	 * 未完成.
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
	 * A back tap closes the screen, a tap on the box updates the labels to its current state, and
	 * other ids are ignored.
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
	 * Saves the toggle at once through a new DBOperator but leaves the labels unchanged.
	 */
	CompoundButton.OnCheckedChangeListener changeListener=new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			DBOperator operator=new DBOperator(TaskWeddingPhotoActivity.this,"confiminfo",DBConfig.SAVE_SDCARD,user_id);
			if(isChecked){
				operator.updateConfim(3, "photo", 1);
			}else{
				operator.updateConfim(3, "photo", 0);
			}
			
		
		}
	};
}
