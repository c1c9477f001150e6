/*
 * Shows a confirm dialog with OK and Cancel buttons and calls the callback's exectEvent only when
 * OK is pressed; Cancel just closes the dialog. The shared instance is created lazily and holds no
 * state.
 */
package com.org.dexterlabs.helpmarry.tools.rong.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确定/取消对话框
 */
public class DialogWithYesOrNoUtils {

	private static DialogWithYesOrNoUtils instance;

	public static DialogWithYesOrNoUtils getInstance() {
		if (instance == null) {
			instance = new DialogWithYesOrNoUtils();
		}
		return instance;
	}

	public void showDialog(Context context, String title, final DialogCallBack callBack) {
		new AlertDialog.Builder(context).setMessage(title)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callBack.exectEvent();
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Only exectEvent is called from this class, but implementers still have to supply the other
	 * two methods.
	 */
	public interface DialogCallBack {
		void exectEvent();

		void exectEditEvent(String editText);

		void updatePassword(String oldPassword, String newPassword);
	}
}
