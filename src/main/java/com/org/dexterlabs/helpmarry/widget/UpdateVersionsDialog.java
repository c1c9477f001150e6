/*
 * A CustomDialog whose builder also takes a title and applies it once the parent builder has
 * created the dialog.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.content.Context;

/**
 * 发现新版本时的更新对话框
 */
public class UpdateVersionsDialog extends CustomDialog {

	protected UpdateVersionsDialog(Context context) {
		super(context);
	}

	public static class Builder extends CustomDialog.Builder {
		private String title;

		public Builder(Context context) {
			super(context);
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		@Override
		public CustomDialog create() {
			// The parent builder builds the whole dialog; this builder only adds the title
			// afterwards.
			CustomDialog dialog = super.create();
			dialog.setTitle(title);
			return dialog;
		}
	}
}
