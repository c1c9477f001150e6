/*
 * A title-less loading dialog with a fully transparent window background and only a progress bar
 * as content. A tap outside it does not close it.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中的透明对话框
 */
public class TransparencyDialog extends Dialog {

	public TransparencyDialog(Context context) {
		super(context);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		setContentView(new ProgressBar(context));
		setCanceledOnTouchOutside(false);
	}
}
