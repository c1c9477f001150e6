/*
 * Sets up the red-packet record detail screen: the title bar is restyled in the wallet colours,
 * and a typeface is applied to the title, amount and name labels.
 */
package com.org.dexterlabs.helpmarry.activity.mywallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.widget.CircleImageView;

public class MyRedpakectDetailActivity extends BaseActivity {
	TextView tv_pageName;//页面名称标签
	TextView tv_right;//标题栏显示内容的标签
	TextView tv_money;//红包金额
	TextView tv_name;//姓名
	CircleImageView img_header;//头像
	ImageView img_line;//分割线
	RelativeLayout titleBar;//标题
	ImageView img_back;//返回按钮
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_redpacket_detail_layout);
		setImmerseLayout();
		init();
	}
	/**
	 * 加载控件
	 */
	private void init()
	{
		tv_pageName = (TextView) findViewById(R.id.tv_titlename);
		// The white title text sits on the wallettitle-coloured bar set just below.
		tv_pageName.setTextColor(getResources().getColor(R.color.white));
		tv_pageName.setText("红包记录");
		tv_right = (TextView) findViewById(R.id.tv_titlelogin);
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		titleBar.setBackgroundColor(getResources().getColor(R.color.wallettitle));
		img_line=(ImageView) findViewById(R.id.title_line);
		// The divider under the title bar is hidden on this screen.
		img_line.setVisibility(View.GONE);
		img_back=(ImageView) findViewById(R.id.img_back);
		// The back icon is swapped for the back2 drawable to match the coloured bar.
		img_back.setImageResource(R.drawable.back2);
		img_header=(CircleImageView) findViewById(R.id.img_header);
		tv_money=(TextView) findViewById(R.id.tv_money);
		tv_name=(TextView) findViewById(R.id.tv_name);
		// setTextType uses tv_money and tv_name, so it runs only after they are looked up.
		setTextType();
	}
	/*
	 * 设置字体
	 */
	private void setTextType()
	{
		TextTypeFaceUtil font = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		font.setTypeFace(tv_pageName);
		font.setTypeFace(tv_money);
		font.setTypeFace(tv_name);
	}
}
