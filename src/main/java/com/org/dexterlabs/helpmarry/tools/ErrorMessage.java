package com.org.dexterlabs.helpmarry.tools;

import android.content.Context;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.org.dexterlabs.helpmarry.R;

public class ErrorMessage {
	/**
	 * 没有图标，错误框弹出的工具类
	 * @param ed
	 * @param message
	 * @param layout
	 * @param context
	 */
	public static void setErrorMessage(EditText ed,String message,LinearLayout layout,Context context){
		// Focus is dropped first, so the message shows as a hint until the user taps again.
		EditTextFocuseUtil.EditTextLoseFocuse(ed);
		// The text is cleared so the red hint, which holds the message, is visible.
		ed.setText(null);
		ed.setHint(message);
		ed.setHintTextColor(context.getResources().getColor(R.color.redback));
		layout.setBackgroundResource(R.drawable.inputboxrong);
	}
	
	/**
	 * 有图标的，错误框弹出的工具类
	 * @param ed
	 * @param img
	 * @param message
	 * @param layout
	 * @param context
	 */
	public static void setLoginErrorMessage(EditText ed ,ImageView img,String message,LinearLayout layout
			,Context context){
		// This also stores img on ed, as the icon that a later focus on ed restores.
		EditTextFocuseUtil.loginEditTextLoseFocuse(ed,img);
		ed.setText(null);
		ed.setHint(message);
		// Images with other ids keep their current icon.
		if(img.getId()==R.id.img_user){
			img.setImageResource(R.drawable.user2);
		}
		if(img.getId()==R.id.img_pwd){
			img.setImageResource(R.drawable.password2);
		}
		ed.setHintTextColor(context.getResources().getColor(R.color.redback));
		layout.setBackgroundResource(R.drawable.inputboxrong);
	}
}
