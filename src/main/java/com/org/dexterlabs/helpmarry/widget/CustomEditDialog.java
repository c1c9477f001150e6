/*
 * Builds an AlertDialog with a title, one single-line text field and up to two buttons, without
 * showing it. The Builder keeps the field it created, so button listeners can read the typed text
 * through getEditTextValue.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 输入对话框：标题，一个输入框，两个按钮
 */
public class CustomEditDialog extends AlertDialog {

	protected CustomEditDialog(Context context) {
		super(context);
	}

	public static class Builder {
		private Context context;
		private String title;
		private EditText editText;
		private String positiveText, negativeText;
		private DialogInterface.OnClickListener positiveListener, negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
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

		/** 输入框里的内容 */
		public String getEditTextValue() {
			// Reads the field made by the most recent create call on this Builder.
			return editText.getText().toString();
		}

		public CustomEditDialog create() {
			CustomEditDialog dialog = new CustomEditDialog(context);
			dialog.setTitle(title);
			// A new field is made on every create call and replaces the one getEditTextValue
			// reads.
			editText = new EditText(context);
			editText.setSingleLine(true);
			dialog.setView(editText);
			// Buttons appear only for texts that were set, and a null listener still closes the
			// dialog when pressed.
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
