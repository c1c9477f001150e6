/*
 * Builds an AlertDialog with a message and up to two buttons. The Builder records texts and
 * listeners, and create applies them to a new dialog without showing it.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框：一句提示，两个按钮
 */
public class CustomDialog extends AlertDialog {

	protected CustomDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String message;
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public CustomDialog create() {
			// Each create call makes a fresh dialog from the values recorded so far.
			CustomDialog dialog = new CustomDialog(context);
			dialog.setMessage(message);
			// A button is added only when its text was set. A null listener still gives a button
			// that simply closes the dialog.
			if (positiveText != null) {
				dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
			}
			if (negativeText != null) {
				dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
			}
			return dialog;
		}
	}
}
