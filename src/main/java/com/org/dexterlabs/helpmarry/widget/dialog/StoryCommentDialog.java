/*
 * Shows a translucent dialog with no title bar, holding a comment field and a send label, and
 * closes itself when the soft keyboard hides or back is pressed. The send label does nothing until
 * setCommentCallBack attaches its click listener. That listener passes an empty user name and the
 * field's current text to the callback.
 */
package com.org.dexterlabs.helpmarry.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.SoftKeyboardStateHelper;

/**
 * 朋友圈故事评论窗口
 */
public class StoryCommentDialog extends Dialog implements SoftKeyboardStateHelper.SoftKeyboardStateListener {

	private EditText editText;
	private TextView button;
	
	public void setCommentCallBack(final CommentCallBack commentCallBack) {
		this.commentCallBack = commentCallBack;
		
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The text is read at click time; the dialog is neither dismissed nor cleared
				// here.
				commentCallBack.callBack("", editText.getText().toString());
			}
		});
	}
	
	public interface CommentCallBack{
		public void callBack(String userName, String content);
	}
	
	private CommentCallBack commentCallBack;

	public StoryCommentDialog(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(R.layout.dialog_story_comment);
		editText = (EditText) findViewById(R.id.et_comment);
		button = (TextView) findViewById(R.id.tv_sent);
		// The helper watches the dialog's container view and reports keyboard changes to this
		// dialog, which reacts only to the close event.
		SoftKeyboardStateHelper softKeyboardStateHelper = new SoftKeyboardStateHelper(
				findViewById(R.id.input_comment_dialog_container));
		softKeyboardStateHelper.addSoftKeyboardStateListener(this);
		setCancelable(true);

	}
	
	public void setHint(String nick){
		// Prefixes the nick with a fixed reply word; for example, nick "A" gives the hint "回复A".
		editText.setHint("回复"+nick);
	}

	@Override
	public void onSoftKeyboardOpened(int keyboardHeightInPx) {
	}

	@Override
	public void onSoftKeyboardClosed() {
		dismiss();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		dismiss();
	}

}
