/*
 * Shows the progress screen for the current user's "信用付" application. onCreate inflates the
 * layout, then init binds the views, hides the title bar's right-hand item and applies the shared
 * typeface. Only after that does setInfo fill in the data: it reads the user's XinYongInfo record
 * from a local database and shows its creation time when the record is marked prepared. The status
 * text is always the fixed "审核中".
 */
package com.org.dexterlabs.helpmarry.activity.mywallet;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.model.XinYongInfo;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;

public class ApplyProgressActivity extends BaseActivity {

	TextView tv_name, tv_progress_name, tv_status, tv_data, tv1, tv2, tv3, tv4,
			tv5, tv6, tv7, tv_type, markes;
	TextView tv_titlelogin, tv_titlename;

	ImageView lin1, lin2, point2, point3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_progress_layout);
		setImmerseLayout();
		init();
		// setInfo must run after init, because it writes into tv_data, tv_titlename and tv_status,
		// which init looks up.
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
        // Runs last in init because it reads every field that the findViewById calls above assign.
        setTextType();
	}


    private void setTextType(){
        TextTypeFaceUtil tf = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
        tf.setTypeFace(tv_titlename);
        tf.setTypeFace(tv_data);
        tf.setTypeFace(tv_progress_name);
        tf.setTypeFace(tv_status);
        tf.setTypeFace(tv_type);
        tf.setTypeFace(tv1);
        tf.setTypeFace(tv2);
        tf.setTypeFace(tv3);
        tf.setTypeFace(tv4);
        tf.setTypeFace(tv5);
        tf.setTypeFace(tv6);
        tf.setTypeFace(tv7);
        tf.setTypeFace(markes);
    }
	private void setInfo() {
		String userid = Util.getUserID(ApplyProgressActivity.this);
		// Opens the "xinyonginfo" store on the storage selected by DBConfig.SAVE_SDCARD, keyed by
		// the logged-in user's id, then queries that same id.
		DBOperator db = new DBOperator(this, "xinyonginfo", DBConfig.SAVE_SDCARD, userid);
		XinYongInfo info = db.quryDBxinYong(userid);
		// With no record, or a record whose isPrepare() is false, tv_data keeps whatever text the
		// layout gives it.
		if (info != null) {
			if (info.isPrepare()) {
				tv_data.setText(info.getCreated());
			}
		}
		// The title and status are set whatever the database returned.
		tv_titlename.setText("信用付审核进度");
		tv_status.setText("审核中");
	}

	/**
	 * Dispatches on the clicked view's id; only the back image does anything, and it closes the
	 * screen.
	 */
	public void click(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}

}
