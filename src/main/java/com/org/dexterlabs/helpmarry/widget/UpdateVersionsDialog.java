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
		public Builder(Context context) {
			super(context);
		}
	}
}
