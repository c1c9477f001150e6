/*
 * Confirmation screen shown after an order is placed. initView reads the order number and the
 * amount from the launching Intent and styles the red title bar with its fixed title. It then
 * applies the shared typeface and writes both values into their text views. Tapping the back image
 * finishes the activity through click.
 */
package com.org.dexterlabs.helpmarry.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

/**
 * 提交订单
 */
public class PostOrder extends Activity{
	RelativeLayout titleBar;
	ImageView img_back;
    TextView tv_pageName,tv_right,tv_order_id,tv_payMoney;
	Button but_ok;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_order);
		initView();
	}
	private void initView(){
		// The "" defaults survive only when getIntent returns null; with an Intent, a missing
		// extra replaces them with null.
		String orderNum = "",orderPrice = "";
		Intent intent = getIntent();
		if(intent!=null){
			orderNum = intent.getStringExtra("orderNum");
			// The amount comes from the "payMoney" extra and is displayed exactly as received,
			// with no number formatting.
			orderPrice = intent.getStringExtra("payMoney");
		}
	   img_back = (ImageView)findViewById(R.id.img_back);
	   tv_pageName = (TextView)findViewById(R.id.tv_titlename);
	   tv_right = (TextView)findViewById(R.id.tv_titlelogin);
	   titleBar = (RelativeLayout)findViewById(R.id.title_bar);
	   titleBar.setBackgroundColor(getResources().getColor(R.color.redback));

	   img_back.setImageResource(R.drawable.back);
	   tv_pageName.setTextColor(getResources().getColor(R.color.white));

	   tv_pageName.setText("订单提交");
	   
	   tv_order_id = (TextView)findViewById(R.id.tv_order_id);
	   tv_payMoney = (TextView)findViewById(R.id.tv_money);
	   but_ok = (Button)findViewById(R.id.but_ok);
		
	   TextTypeFaceUtil textTypeFaceUtil = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		
	   textTypeFaceUtil.setTypeFace(tv_pageName);
	   textTypeFaceUtil.setTypeFace(tv_order_id);
	   textTypeFaceUtil.setTypeFace(tv_payMoney);
	   textTypeFaceUtil.setTypeFace(but_ok);  
	   
	   tv_order_id.setText(orderNum);
	   tv_payMoney.setText(orderPrice);
	}
	
	/**
	 * Only the back image acts here; the OK button and any other id reach default and do nothing.
	 */
	public void click(View view){
    	switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;
		default:
			break;
		}
	}
}
