/*
 * An AlertDialog subclass whose Builder only stores a context; it adds no fields, views or buttons
 * of its own.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 输入整数的对话框
 */
public class CustomEditIntagerDialog extends AlertDialog {

	protected CustomEditIntagerDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;

		public Builder(Context context) {
			this.context = context;
		}
	}
}
