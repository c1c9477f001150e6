/*
 * Shows a shop introduction. init styles the red title bar, hides the right-hand title text and
 * sets the fixed page title. It then applies the shared typeface to the info view and writes the
 * "info" string extra into it. Tapping the back image finishes the activity through click.
 */
package com.org.dexterlabs.helpmarry.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

public class ShopDetail extends Activity {
	RelativeLayout titleBar;
	ImageView img_back;
	TextView tv_pagename,tv_right,tv_shop_info;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_detail);
        init();
    }
    
    private void init(){
    	tv_pagename = (TextView)findViewById(R.id.tv_titlename);
		tv_pagename.setTextColor(getResources().getColor(R.color.white));
		tv_right = (TextView)findViewById(R.id.tv_titlelogin);
		tv_shop_info = (TextView)findViewById(R.id.tv_shop_info);

		titleBar = (RelativeLayout)findViewById(R.id.title_bar);
		img_back = (ImageView)findViewById(R.id.img_back);
		titleBar.setBackgroundColor(getResources().getColor(R.color.redback));
		img_back.setImageResource(R.drawable.back);
		tv_right.setVisibility(View.GONE);
		
		TextTypeFaceUtil textTypeFaceUtil = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		textTypeFaceUtil.setTypeFace(tv_shop_info);
		
		tv_pagename.setText("商家介绍");
		
		Intent intent = getIntent();
		// The extra is displayed as received, with no formatting or fallback text.
		String info = intent.getStringExtra("info");
		tv_shop_info.setText(info);
    }
    
    /**
     * Only the back image responds, by finishing the activity; other ids reach default.
     */
    @SuppressWarnings("unused")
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
