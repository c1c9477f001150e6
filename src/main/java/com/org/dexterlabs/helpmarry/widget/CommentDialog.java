/*
 * Builds an input dialog anchored at the bottom and shows it from the constructor, so creating one
 * also shows it. The listener does the real work. It receives the dialog, the input and the hint
 * view when publish is tapped; the input row's screen position and the triggering view once the
 * dialog is shown; and a call on dismissal. Publishing never closes or clears the dialog by
 * itself.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;

/**
 * 婚礼圈的评论输入框：创建即弹出在底部，发布和消失交给监听者
 */
public class CommentDialog extends Dialog {

	public interface CommentDialogListener {
		/** 点击发布，拿到对话框和输入框 */
		void onClickPublish(Dialog dialog, EditText commentText, TextView hintTextView);

		/** 弹出后，输入框在屏幕上的坐标和点开它的控件 */
		void onShow(int[] inputViewCoordinatesOnScreen, View btn_comment);

		void onDismiss();
	}

	public CommentDialog(Context context, final CommentDialogListener listener, final View btn_comment) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.dialog_comment_layout);
		getWindow().setGravity(Gravity.BOTTOM);
		final EditText et_comment = (EditText) findViewById(R.id.et_comment);
		final TextView tv_hint = (TextView) findViewById(R.id.tv_hint);
		final View input = findViewById(R.id.lin_input);
		findViewById(R.id.but_publish).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				listener.onClickPublish(CommentDialog.this, et_comment, tv_hint);
			}
		});
		setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				// The position is read in the show callback, after the window is attached, so
				// getLocationOnScreen reports its actual on-screen coordinates.
				int[] location = new int[2];
				input.getLocationOnScreen(location);
				listener.onShow(location, btn_comment);
			}
		});
		setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				listener.onDismiss();
			}
		});
		show();
	}
}
