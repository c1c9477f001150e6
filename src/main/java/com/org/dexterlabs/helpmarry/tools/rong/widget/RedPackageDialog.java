/*
 * Builds a custom dialog that shows a title plus either a money amount or an error text in one
 * layout. The Builder inflates that layout once in its constructor and collects values and
 * listeners through setters. create() then makes a fresh RedPackageDialog with a translucent
 * no-title style, fills the layout and wires the buttons. The latest dialog is kept so
 * Builder.dismiss can close it.
 */
package com.org.dexterlabs.helpmarry.tools.rong.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;

public class RedPackageDialog extends Dialog
{
	public RedPackageDialog(Context context) {
		super(context);
	}

	public RedPackageDialog(Context context, int theme) {
		super(context, theme);
	}

	protected RedPackageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}

	public static class Builder
	{
		private Context context;
		private String title;
		private String money;
		private String errorMessage;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		TextView tv_money;
		LayoutInflater inflater;	// 转换器
		View layout;				// 加载进来的布局

		/**
		 * Set by create; dismiss does nothing before the first create.
		 */
		RedPackageDialog dialog;	// 用于存储dialog

		public Builder(Context context) {
			this.context = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//转换器
			// Inflated once per Builder, and every create reuses this same view tree.
			layout = inflater.inflate(R.layout.red_package_dialog_layout, null);
		}

		/**
		 * Returns void, so it cannot be chained like the other setters.
		 */
		public void setErrorMessage(String errorMessage) {
			this.errorMessage = errorMessage;
		}

		public Builder setTitle(String title)
		{
			// 要在dialog上显示的文本
			this.title = title;
			return this;
		}

		public Builder setMoney(String money)
		{
			this.money = money;
			return this;
		}

		public Builder setPositiveButton(DialogInterface.OnClickListener listener)
		{
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(DialogInterface.OnClickListener listener)
		{
			this.negativeButtonClickListener = listener;
			return this;
		}

		public void dismiss() {
			if (dialog != null) {
				dialog.dismiss();
			}
		}

		public RedPackageDialog create()
		{
			// 使用无标题的半透明样式
			dialog = new RedPackageDialog(context, R.style.Translucent_NoTitle);
			// On a second create the layout still belongs to the previous dialog, and adding a
			// view that already has a parent throws IllegalStateException.
			if (layout.getParent() != null) {
				((ViewGroup) layout.getParent()).removeView(layout);
			}
			// 以包裹内容的大小添加布局
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			if (title != null && !title.equals(""))
			{
				((TextView) layout.findViewById(R.id.tv_title)).setText(title);
			}
			// Money shows at 16sp; with neither money nor error set, the field shows 0.00.
			if (this.money != null && !this.money.equals("")) {
				tv_money = (TextView) layout.findViewById(R.id.tv_money);
				tv_money.setText(money);
				tv_money.setTextSize(16f);
			} else {
				if (TextUtils.isEmpty(errorMessage)) {
					((TextView) layout.findViewById(R.id.tv_money)).setText("0.00");
				}
			}
			// An error replaces any money text at 12sp; for example, money "5.00" with an error
			// set shows only the error.
			if (!TextUtils.isEmpty(errorMessage)){
				tv_money = (TextView) layout.findViewById(R.id.tv_money);
				tv_money.setText(errorMessage);
				tv_money.setTextSize(12f);
			}

			// 正向监听绑定在取消按钮上
			if (positiveButtonClickListener != null)
			{
				((Button) layout.findViewById(R.id.but_cancl)).setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
							// dialog is read when the click happens, so the listener receives the
							// Builder's latest dialog.
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				});
			}


			// 负向监听绑定在确定按钮上
			if (negativeButtonClickListener != null)
			{
				((Button) layout.findViewById(R.id.but_ok)).setOnClickListener(new View.OnClickListener()
				{
					public void onClick(View v)
					{
							// The negative listener also receives the latest dialog, together with
							// BUTTON_NEGATIVE, even though it sits on the OK button.
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}

			// 设置主View
			dialog.setContentView(layout);
			dialog.isShowing();
			return dialog;
		}

	}
}
