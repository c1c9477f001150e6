/*
 * Base class for the app's pages; setImmerseLayout makes the status bar translucent so page
 * content extends beneath it.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.WindowManager;

/**
 * 所有页面的基类
 */
public class BaseActivity extends FragmentActivity {

	/**
	 * 沉浸式状态栏：状态栏透明，页面内容延伸到状态栏下
	 */
	public void setImmerseLayout() {
		// The flag exists from API 19, so older devices keep an opaque status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
}
