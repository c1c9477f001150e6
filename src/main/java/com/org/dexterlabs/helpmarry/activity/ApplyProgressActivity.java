/*
 * Shows the credit-payment review progress for the signed-in user. onCreate inflates the layout,
 * finds the views, applies the shared typeface, then calls setInfo. setInfo opens a DBOperator for
 * the user id and, when the stored XinYongInfo record exists and reports isPrepare, shows its
 * creation date. The title and the status text are set the same way whatever the database holds.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.model.XinYongInfo;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;

/**
 * 申请进度页
 */
public class ApplyProgressActivity extends BaseActivity {
	TextView markes, tv_data, tv_status, tv1, tv2, tv3, tv4, tv5, tv6, tv7,
			tv_titlelogin, tv_titlename, tv_progress_name, tv_type, tv_name;
	ImageView lin1, lin2, point2, point3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_progress_layout);
		setImmerseLayout();
		init();
		setInfo();
	}

	private void init() {
		tv_data = (TextView) findViewById(R.id.tv_data);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);
		tv6 = (TextView) findViewById(R.id.tv6);
		tv7 = (TextView) findViewById(R.id.tv7);
		tv_progress_name = (TextView) findViewById(R.id.tv_progress_name);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_titlelogin = (TextView) findViewById(R.id.tv_titlelogin);
		tv_titlelogin.setVisibility(View.GONE);
		tv_titlename = (TextView) findViewById(R.id.tv_titlename);
		lin1 = (ImageView) findViewById(R.id.img_lin1);
		lin2 = (ImageView) findViewById(R.id.img_lin2);
		point2 = (ImageView) findViewById(R.id.img_point2);
		point3 = (ImageView) findViewById(R.id.img_point3);
		markes = (TextView) findViewById(R.id.tv_markes);

		// Called after every field is assigned, since the helper is applied to each view.
		setTextType();
	}

	private void setTextType() {
		TextTypeFaceUtil textUtil = TextTypeFaceUtil
				.getTextTypeFaceUtil(getApplication());
		// 设置导航条
		textUtil.setTypeFace(tv_titlename);
		// 设置 TextView
		textUtil.setTypeFace(tv_data);
		textUtil.setTypeFace(tv_progress_name);
		textUtil.setTypeFace(tv_status);
		textUtil.setTypeFace(tv_type);
		textUtil.setTypeFace(tv1);
		textUtil.setTypeFace(tv2);
		textUtil.setTypeFace(tv3);
		textUtil.setTypeFace(tv4);
		textUtil.setTypeFace(tv5);
		textUtil.setTypeFace(tv6);
		textUtil.setTypeFace(tv7);
		textUtil.setTypeFace(markes);
	}

	private void setInfo() {
		// 设置进度
		String uid = Util.getUserID(this);

		// The store is opened with the "xinyonginfo" name, the SAVE_SDCARD setting and the current
		// user id, and the same id is used to look up the record.
		DBOperator dbo = new DBOperator(this, "xinyonginfo", DBConfig.SAVE_SDCARD, uid);
		XinYongInfo xy = dbo.quryDBxinYong(uid);
		// With no record, or one where isPrepare is false, tv_data keeps whatever text the layout
		// gives it.
		if (xy != null) {
			if (xy.isPrepare()) {
				tv_data.setText(xy.getCreated());
			}
		}
		// These two texts are fixed, so the screen always reports the review as in progress.
		tv_titlename.setText("信用付审核进度");
		tv_status.setText("审核中");
	}

	/**
	 * Only the back arrow is handled; other ids are ignored.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}
}
