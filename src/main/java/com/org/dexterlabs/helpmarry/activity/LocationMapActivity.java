/*
 * Shows a location in one of two modes. When launched with a LocationMessage extra named location,
 * it displays that place name and its coordinates read-only, with the input and send button
 * hidden. Otherwise it starts a Baidu LocationClient with this activity as the listener and
 * enables sending once a fix arrives. On send it hands a new LocationMessage to the callback
 * stored in RongContext and then clears that callback; the client is stopped in onDestroy.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.rong.RongContext;

import io.rong.imkit.RongIM;
import io.rong.message.LocationMessage;

/**
 * 位置：带 location 时显示收到的位置消息；否则定位当前位置，填写地点后发送到会话
 */
public class LocationMapActivity extends Activity implements BDLocationListener {

	TextView tv_address, tv_latlng;
	EditText et_poi;
	Button but_send;
	LocationClient locationClient;
	/**
	 * Latest fix written by onReceiveLocation; these are the values sent, and sending is only
	 * enabled after a fix.
	 */
	double lat, lng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_map);
		((TextView) findViewById(R.id.tv_titlename)).setText("位置");
		((ImageView) findViewById(R.id.img_back)).setImageResource(R.drawable.back);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_latlng = (TextView) findViewById(R.id.tv_latlng);
		et_poi = (EditText) findViewById(R.id.et_poi);
		but_send = (Button) findViewById(R.id.but_send);
		LocationMessage location = getIntent().getParcelableExtra("location");
		if (location != null) {
			tv_address.setText(location.getPoi());
			showLatLng(location.getLat(), location.getLng());
			et_poi.setVisibility(View.GONE);
			but_send.setVisibility(View.GONE);
		} else {
			tv_address.setText("正在定位…");
			// Sending stays disabled until the first fix, so lat and lng are never sent at their
			// default of zero.
			but_send.setEnabled(false);
			locationClient = new LocationClient(getApplicationContext());
			locationClient.registerLocationListener(this);
			locationClient.start();
		}
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// Each result overwrites lat and lng, so a send uses the most recent fix.
		lat = location.getLatitude();
		lng = location.getLongitude();
		tv_address.setText("我的位置");
		showLatLng(lat, lng);
		but_send.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		// locationClient is null in view-only mode, where no client was started.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(this);
			locationClient.stop();
		}
		super.onDestroy();
	}

	private void showLatLng(double lat, double lng) {
		// Four decimals with rounding; for example, 31.234567 shows as 31.2346.
		tv_latlng.setText(String.format("纬度 %.4f，经度 %.4f", lat, lng));
	}

	public void click(View v) {
		switch (v.getId()) {
			case R.id.but_send:
				// The callback is read from shared RongContext state; if none is stored, nothing
				// is sent and the page just closes.
				RongIM.LocationProvider.LocationCallback callback = RongContext.getInstance().getLastLocationCallback();
				if (callback != null) {
					String poi = et_poi.getText().toString().trim();
					// A blank place name falls back to 我的位置.
					callback.onSuccess(LocationMessage.obtain(lat, lng, TextUtils.isEmpty(poi) ? "我的位置" : poi));
					// Clearing the stored callback stops a later send from answering the same
					// request twice.
					RongContext.getInstance().setLastLocationCallback(null);
				}
				finish();
				break;
			case R.id.img_back:
				finish();
				break;
		}
	}
}
