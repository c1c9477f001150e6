/*
 * Shows a merchant's name, address and coordinates, taken from the name, address, lon and lat
 * extras of the launching intent; missing coordinates show as 0.0.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;

/**
 * 商家位置：名称、地址和经纬度
 */
public class BaiDuMapActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_map_layout);
		setImmerseLayout();
		((TextView) findViewById(R.id.tv_titlename)).setText(getIntent().getStringExtra("name"));
		((TextView) findViewById(R.id.tv_address)).setText(getIntent().getStringExtra("address"));
		((TextView) findViewById(R.id.tv_location)).setText("经度 " + getIntent().getDoubleExtra("lon", 0)
				+ "  纬度 " + getIntent().getDoubleExtra("lat", 0));
	}

	/**
	 * Handles view clicks; only img_back is acted on, and it closes the page.
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		}
	}
}
