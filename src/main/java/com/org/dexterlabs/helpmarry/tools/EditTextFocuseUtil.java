/*
 * Handles focus and hint styling for an input view inside a framed LinearLayout. edittextDofocuse
 * installs a click listener and a focus listener. A click makes v focusable again and requests
 * focus. Gaining focus restores the normal box background, the hint text and colour, and the icon
 * stored on the view. The static lose-focus helpers do the reverse: they clear focus and turn
 * focusability off, so the view stays unfocusable until the next click.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;

/**
 * 获取焦点的工具类呀
 *
 */
public class EditTextFocuseUtil {
	Context context;
	LinearLayout linear;
	View v;
	EditText et;
	String hintString;
	public EditTextFocuseUtil(Context context,View v,EditText et,LinearLayout linear
			,String h){
		this.v=v;
		this.et=et;
		this.context=context;
		this.linear=linear;
		hintString=h;
	}
	
	public void edittextDofocuse(){
		v.setOnClickListener(lis);
		v.setOnFocusChangeListener(changelis);
	}
	
	public static void EditTextLoseFocuse( View v){
		v.clearFocus();
		// With focusable off, the view can only take focus again after EditTextGetFocuse runs.
		v.setFocusable(false);
	}
	
	/**
	 * The image is kept on its view, and decides which icon setInputPasswordSomething resets.
	 */
	public static void loginEditTextLoseFocuse( View v,ImageView img){
		v.setTag(R.id.img_user, img);
		v.clearFocus();
		v.setFocusable(false);
	}
	
	View.OnClickListener lis= new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			EditTextGetFocuse();
		}
	};
	
	
	public void EditTextGetFocuse(){
		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		// Requesting focus from touch fires changelis with hasFocus true.
		v.requestFocusFromTouch();
		// et is optional; when it is null, only v is made focusable.
		if(et!=null){
			et.setFocusable(true);
			et.setFocusableInTouchMode(true);
		}
	}

	View.OnFocusChangeListener changelis = new View.OnFocusChangeListener() {
		
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus){
				setInputPasswordSomething();
			}
		}
	};
	/**
	 * v must be a TextView for the casts below. The tagged icon decides the reset: img_user gets
	 * the user drawable, img_pwd gets the password drawable, and any other id or a missing tag
	 * leaves the icon unchanged.
	 */
	public void setInputPasswordSomething(){ 
		linear.setBackgroundResource(R.drawable.inputbox);
		((TextView)v).setHint(hintString);
		((TextView)v).setHintTextColor(context.getResources().getColor(R.color.hintcolor));
		ImageView image=(ImageView)v.getTag(R.id.img_user);
		if(image!=null){
			if(image.getId()==R.id.img_user){
				image.setImageResource(R.drawable.user);
			}else if(image.getId()==R.id.img_pwd){
				image.setImageResource(R.drawable.password);
			}
		}
	}
}
