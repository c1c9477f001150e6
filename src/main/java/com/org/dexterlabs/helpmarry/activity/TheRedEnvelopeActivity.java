/*
 * Shows the red-envelope screen with a coloured title bar, no title line and a discovery icon on
 * the right. A hidden overlay, rel, holds a URL text. Tapping the right image shows the overlay
 * and installs a touch listener, and a touch-down above or below the URL text hides the overlay
 * again. The URL text is set up so the user can select it.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.os.Bundle;
import android.text.method.ArrowKeyMovementMethod;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.TheRedEnvelopeAdapter;
import com.org.dexterlabs.helpmarry.model.RedEnvelopeModel;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

public class TheRedEnvelopeActivity extends BaseActivity {
	 TextView tv_sumPacket,tv_residue,tv_pageName,tv_right,tv_url;
	 ImageView img_right,img_back;
	 ListView lisView;
	 RelativeLayout rel;
	 TheRedEnvelopeAdapter<RedEnvelopeModel> adapter;
	 RelativeLayout title_bar,lin_parent;
	 ImageView img_titleLine;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.the_red_envelope_layout);
		init();
		setViewList();
	}
	private void init() {
		rel = (RelativeLayout) findViewById(R.id.rel);
		lisView = (ListView) findViewById(R.id.listview);
		tv_pageName = (TextView) findViewById(R.id.tv_titlename);
		tv_pageName.setTextColor(getResources().getColor(R.color.white));
		tv_pageName.setText("现场红包");
		tv_residue = (TextView) findViewById(R.id.tv_residue);
		tv_right = (TextView) findViewById(R.id.tv_titlelogin);
		tv_right.setVisibility(View.GONE);
		tv_sumPacket = (TextView) findViewById(R.id.tv_sumPacket);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setImageResource(R.drawable.back);
		img_right = (ImageView) findViewById(R.id.img_write);
		img_right.setImageResource(R.drawable.discovery);
		img_right.setVisibility(View.VISIBLE);
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
	   img_titleLine = (ImageView) findViewById(R.id.title_line);
		img_titleLine.setVisibility(View.GONE);
		title_bar = (RelativeLayout) findViewById(R.id.title_bar);
		title_bar.setBackgroundResource(R.color.title_backgroud);
		lin_parent = (RelativeLayout) findViewById(R.id.lin_parent);
		tv_url = (TextView) findViewById(R.id.content);
		tv_url.setText("https://www.sample.example");
        // Focusable, clickable and long-clickable settings, the arrow-key movement method and the
        // spannable buffer together let the user select text in the URL view.
        tv_url.setFocusableInTouchMode(true);
        tv_url.setFocusable(true);
        tv_url.setClickable(true);
        tv_url.setLongClickable(true);
        tv_url.setMovementMethod(ArrowKeyMovementMethod.getInstance());
        tv_url.setText(tv_url.getText(), TextView.BufferType.SPANNABLE);
		setTextType();
	}
		private void setTextType() {
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		util.setTypeFace(tv_pageName);
		util.setTypeFace(tv_residue);
		util.setTypeFace(tv_sumPacket);
		util.setTypeFace(tv_url);
	}
	private void setViewList() {
	}
	
	public void click(View v){
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
	case R.id.img_write:
		showUrl(true);
			break;
		}
	}
	private void setRelClick() {
		// Installed each time the overlay is shown, and setOnTouchListener replaces any earlier
		// listener. getY is measured in rel's coordinates and getTop/getBottom in tv_url's parent.
		// With the text spanning 200 to 260, a touch at y=100 hides the overlay and one at y=230
		// leaves it.
		rel.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View arg0, MotionEvent arg1) {
				Log.i("result4", "---touch---"+arg1.getAction());
				int height = tv_url.getTop();
				int bottom = tv_url.getBottom();
				int y = (int) arg1.getY();
				if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
					Log.i("result4", "---touch---"+y+height);
					// a touch outside the url text hides the overlay
					if (y < height || y > bottom){
						showUrl(false);
					}
				}
				// Returning false does not consume the event, so the views still receive the
				// touch.
				return false;
			}
		});
	}
	/**
	 * true shows the overlay and installs its touch listener; false only hides it.
	 */
	private void showUrl(boolean is) {
		if (is) {
			rel.setVisibility(View.VISIBLE);
			setRelClick();
		}else{
			Log.i("result4", "---view---");
			rel.setVisibility(View.GONE);
		}
	}
	
}
