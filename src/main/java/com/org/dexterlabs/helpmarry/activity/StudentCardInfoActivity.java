/*
 * Shows a static student-card information screen: the title is set, the right-hand title label is
 * hidden, and a typeface is applied to the title and the next button.
 * TextTypeFaceUtil.setTextRoundImage lays out the student_card string text around a notice image,
 * using the screen width read in init. click closes the screen when the back image is tapped.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

public class StudentCardInfoActivity extends BaseActivity {
	TextView tv_pageName,tv_right;
	Button bt_next;
	int screenWidth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.student_card_info_layout);
		setImmerseLayout();
		init();
	}
	private void init() {
		// Read before setTextType, because the text layout there needs the width.
		screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
		 tv_pageName = (TextView) findViewById(R.id.tv_titlename);
		 tv_pageName.setText("学生证件");
		 tv_right= (TextView) findViewById(R.id.tv_titlelogin);
		 tv_right.setVisibility(View.GONE);
		 bt_next= (Button) findViewById(R.id.bt_next);
		 setTextType();
	}
	private void setTextType() {
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		util.setTypeFace(tv_pageName);
		util.setTypeFace(bt_next);
		TextView tv1 = (TextView) findViewById(R.id.tv1);
		TextView tv2 = (TextView) findViewById(R.id.tv2);
		ImageView img = (ImageView) findViewById(R.id.img);
		img.setImageResource(R.drawable.zhuyi);
		LinearLayout lin = (LinearLayout) findViewById(R.id.lin);
		// The two TextViews, the image and the LinearLayout are passed together so the text can be
		// placed around the image within the screen width.
		util.setTextRoundImage(tv1, tv2, img, getResources().getString(R.string.student_card), screenWidth, lin);
	}
	private void setImageCrop() {
		ImageView view = (ImageView) findViewById(R.id.student_cover);
	}
	
	public void click(View v){
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}
	
}
