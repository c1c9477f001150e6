package com.org.dexterlabs.helpmarry.activity.story;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.tools.SystemTime;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 故事预览：写故事页面传来的标题、内容、封面和插图
 */
public class PreviewStory extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview_story_layout);
		setImmerseLayout();
		Intent intent = getIntent();
		TextView tv_pageName = (TextView) findViewById(R.id.tv_titlename);
		tv_pageName.setText("预览");
		TextView story_name = (TextView) findViewById(R.id.storyname);
		story_name.setText(intent.getStringExtra("title"));
		// Fake bold thickens the title by drawing alone, without needing a bold font file.
		story_name.getPaint().setFakeBoldText(true);
		TextView user_name = (TextView) findViewById(R.id.tv_userName);
		user_name.setText(intent.getStringExtra("nick"));
		TextView time = (TextView) findViewById(R.id.tv_time);
		time.setText(SystemTime.getSystemTime());
		TextView story_context = (TextView) findViewById(R.id.tv_content);
		story_context.setText(intent.getStringExtra("content"));
		ImageLoader.getInstance().displayImage("file://" + intent.getStringExtra("imgpath"),
				(ImageView) findViewById(R.id.img_story_detail));
		LinearLayout linearImage = (LinearLayout) findViewById(R.id.linear_image);
		ArrayList<String> images = intent.getStringArrayListExtra("imagesPath");
		// Without the list no inline images are added; otherwise each path gets its own new
		// ImageView, in list order.
		if (images != null) {
			for (String path : images) {
				ImageView imageView = new ImageView(this);
				// With full width and wrap_content height, adjustViewBounds keeps each picture's
				// aspect ratio.
				imageView.setAdjustViewBounds(true);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// 图片之间留出间距
				layoutParams.bottomMargin = 20;
				linearImage.addView(imageView, layoutParams);
				ImageLoader.getInstance().displayImage("file://" + path, imageView);
			}
		}
		// One TextTypeFaceUtil obtained from the Application sets the same typeface on each of the
		// five text views.
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		util.setTypeFace(tv_pageName);
		util.setTypeFace(story_name);
		util.setTypeFace(user_name);
		util.setTypeFace(time);
		util.setTypeFace(story_context);
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}
}
