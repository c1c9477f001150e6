/*
 * Shows a fixed-size dialog built by the nested Builder: callers set listeners and button text,
 * then create() inflates the layout, sizes the window from the screen width, and wires an image
 * button to the positive listener and a text button to the negative listener. The builder keeps
 * the dialog it last created, so dimiss can close it and both listeners receive it as their
 * DialogInterface.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

/**
 * 提示框
 */
public class RedPackagefinishDialog extends Dialog {
	/**
	 * Removes the title bar and sets window animations; create() uses the themed constructor
	 * instead, so these steps do not run for builder dialogs.
	 */
	public RedPackagefinishDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题
		this.getWindow().setWindowAnimations(R.style.myDialog);  //弹出框的动画

	}
	
	public RedPackagefinishDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String otherMessage;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		private OnClickListener positiveButtonClickListener;
		private OnClickListener negativeButtonClickListener;
		/**
		 * Last dialog made by create(); null until create runs, so dimiss does nothing before
		 * then.
		 */
		RedPackagefinishDialog dialog;
		Application appli;

		public Builder(Context context,Application appli) {
			this.context = context;
			this.appli = appli;
		}
		
		//添加dimiss方法
		public void dimiss(){
			if(dialog!=null)dialog.dismiss();
		}
		
		public Builder setOtherMessage(String otherMessage) {
			this.otherMessage = otherMessage;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			// The cast to String needs a plain-text resource; styled text comes back as another
			// CharSequence type and the cast throws.
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		
		
		
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Only the listener is stored, because the image button it drives shows no text.
		 */
		public Builder setPositiveButton(OnClickListener listener) {
			this.positiveButtonClickListener = listener;
			return this;
		}
		public Builder setNegativeButton(int negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}
		

		public Builder setNegativeButton(String negativeButtonText,
				OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public RedPackagefinishDialog create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new RedPackagefinishDialog(context,R.style.myDialog);
			View layout = inflater.inflate(R.layout.redpackagefinishdialoge_layoyt, null);	
			dialog.setContentView(layout);

			Window dialogWindow = dialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			DisplayMetrics d = context.getResources().getDisplayMetrics(); // 获取屏幕尺寸
			// Both sides come from the screen width: on a 1080-pixel-wide screen the window is 864
			// wide and (int)(864 × 1.32) = 1140 tall.
			lp.width = (int) (d.widthPixels * 0.8); // 宽度设置为屏幕宽度的0.8
			lp.height = (int) (d.widthPixels * 0.8*1.32);
			dialogWindow.setAttributes(lp);
			

			// The image button reports BUTTON_POSITIVE and is hidden when no positive listener is
			// set.
			if (positiveButtonClickListener != null) {

				((ImageButton) layout.findViewById(R.id.but_cancle)).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});


			} else {
				// if no cancel listener just set the visibility to GONE
				layout.findViewById(R.id.but_cancle).setVisibility(
						View.GONE);
			}
			// set the confirm button
			if (negativeButtonText != null) {
				// The text button shows the negative text in the app typeface and reports
				// BUTTON_NEGATIVE; without a listener it is shown but does nothing on tap.
				Button but=	((Button) layout.findViewById(R.id.but_ok));
				but.setText(negativeButtonText);
				TextTypeFaceUtil trfaceUtil=TextTypeFaceUtil.getTextTypeFaceUtil(appli);
				trfaceUtil.setTypeFace(but);
				if (negativeButtonClickListener != null) {
					((Button) layout.findViewById(R.id.but_ok))
							.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
									negativeButtonClickListener.onClick(dialog,
											DialogInterface.BUTTON_NEGATIVE);
								}
							});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.but_login).setVisibility(
						View.GONE);
			}

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
