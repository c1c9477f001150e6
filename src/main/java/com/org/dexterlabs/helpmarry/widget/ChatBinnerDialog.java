/*
 * Shows a hint over a translucent full-screen dialog. The Builder creates the dialog, fills it
 * with a centred white text view, shows it and returns it; a tap on the text dismisses it.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

/**
 * 第一次进入闹洞房时的提示层，点击任意处关闭
 */
public class ChatBinnerDialog extends Dialog {

	public ChatBinnerDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		// The window feature is requested in the constructor, before any content is set, which
		// Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
	}

	public static class Builder {
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		/** 创建并显示提示层 */
		public ChatBinnerDialog create() {
			final ChatBinnerDialog dialog = new ChatBinnerDialog(context);
			TextView tip = new TextView(context);
			tip.setText("在这里添加好友、创建洞房，和亲友一起抢红包吧\n点击任意处关闭");
			tip.setTextColor(Color.WHITE);
			tip.setGravity(Gravity.CENTER);
			tip.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			// Set this way, the text view fills the dialog, so a tap anywhere lands on it and
			// closes the dialog.
			dialog.setContentView(tip);
			dialog.show();
			return dialog;
		}
	}
}
