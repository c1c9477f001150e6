/*
 * Shows a web page inside this screen, taking the address from the "url" intent extra, with a back
 * button in the title bar that closes it.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;

/**
 * 活动详情网页
 */
public class WebViewActivity extends Activity {

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		((TextView) findViewById(R.id.tv_titlename)).setText("活动详情");
		((ImageView) findViewById(R.id.img_back)).setImageResource(R.drawable.back);
		webView = (WebView) findViewById(R.id.webView);
		// JavaScript is turned on so that pages which build their content with scripts still
		// render.
		webView.getSettings().setJavaScriptEnabled(true);
		// A default WebViewClient makes clicked links load in this WebView instead of being handed
		// to an outside browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	public void click(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
		}
	}
}
