/*
 * Shows a shipment-tracking screen. The title bar gets a fixed caption and its right-hand label is
 * hidden. A list backed by LogisticsMsgAdapter shows four fixed route messages added by
 * getLogisticsMsg. Clicking the back image finishes the activity.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.LogisticsMsgAdapter;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

import java.util.ArrayList;

public class LogisticsDetialsActivity extends BaseActivity {

	TextView logisticsCompany;
	TextView logisticsOrderId;
	TextView loginView;
	TextView titleName;
	ImageView backView;
	TextView logisticsTime;
	ListView listView;
	ArrayList<String> list;
	LogisticsMsgAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logistics_details);
		setImmerseLayout();
		init();
	}
	
	private void init(){
		logisticsCompany=(TextView) findViewById(R.id.tv_logistics_company);
		logisticsOrderId=(TextView) findViewById(R.id.tv_logistics_order_id);
		listView=(ListView) findViewById(R.id.lv_logistics_msg);
		titleName=(TextView) findViewById(R.id.tv_titlename);
		loginView=(TextView) findViewById(R.id.tv_titlelogin);
		logisticsTime=(TextView) findViewById(R.id.tv_logistics_time);
		titleName.setText("查看物流");
		loginView.setVisibility(View.GONE);
		backView=(ImageView) findViewById(R.id.img_back);
		backView.setOnClickListener(clickListener);
		
		// The list is filled before the adapter is built, so the adapter starts with all four
		// entries.
		list=new ArrayList<>();
		getLogisticsMsg();
		adapter=new LogisticsMsgAdapter(LogisticsDetialsActivity.this,list);
		listView.setAdapter(adapter);
		setTextType();  
	}
	
	/**
	 * Attached only to the back image, so any click on it closes the screen.
	 */
	View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	  
	private void setTextType(){
		TextTypeFaceUtil typeFaceUtil=TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		typeFaceUtil.setTypeFace(loginView);
		typeFaceUtil.setTypeFace(logisticsCompany);
		typeFaceUtil.setTypeFace(logisticsOrderId);
		typeFaceUtil.setTypeFace(logisticsTime);
		typeFaceUtil.setTypeFace(titleName);
		
		TextView tv1=(TextView) findViewById(R.id.tv1);
		TextView tv2=(TextView) findViewById(R.id.tv2);
		
		typeFaceUtil.setTypeFace(tv2);
		typeFaceUtil.setTypeFace(tv1);
	}
	
	private void setLogisticsMsg(){
		
	}
	
	/**
	 * Appends four fixed strings in route order, and the list shows them in that order. Each call
	 * appends again rather than replacing.
	 */
	private void getLogisticsMsg(){
		list.add("【上海中转站】  快件正在装车，发往武汉中转站");
		list.add("【武汉中转站】  武汉中转站已接收快件。");
		list.add("【武汉中转站】  快件正在装车，发往宜昌中转站。");
		list.add("【宜昌中转站】  宜昌中转站已接收快件。");
	}
}
