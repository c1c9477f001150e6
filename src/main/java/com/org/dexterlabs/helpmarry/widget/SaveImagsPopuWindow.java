/*
 * Shows a full-width bottom popup with two text actions, both wired to the single listener from
 * the caller, which tells them apart by view id. The constructor stores the label for the save
 * action and builds the view in startPopu, which finds both text views before setting window
 * properties and typefaces. A touch released above the content's top dismisses the popup, and
 * every touch is consumed.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

/**
 * 保存图片显示的
 */
public class SaveImagsPopuWindow extends PopupWindow{
	LayoutInflater inflater;
	View.OnClickListener click;
	TextView tv_dismiss;
	TextView tv_savePhoto;
	Application appl;
	String text;
	public SaveImagsPopuWindow(Application appl,View.OnClickListener click,String text) {
		this.click = click;
		this.appl = appl;
		this.text = text;
		inflater = LayoutInflater.from(appl);
		startPopu();
	}
	
	public void startPopu(){
		View view = inflater.inflate(R.layout.save_imgs_layout, null);
		tv_dismiss = (TextView) view.findViewById(R.id.tv_dismiss);
		tv_savePhoto = (TextView) view.findViewById(R.id.tv_savePhoto);
		// The save action's label is the text passed to the constructor.
		tv_savePhoto.setText(text);
		// Tapping tv_dismiss only calls the shared listener; closing the popup is left to the
		// caller.
		tv_dismiss.setOnClickListener(click);
		tv_savePhoto.setOnClickListener(click);
		setPopuWindowSomthing(view);
		setTextTepy();
	}
	
	private void setTextTepy(){
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(appl);
		util.setTypeFace(tv_dismiss);
		util.setTypeFace(tv_savePhoto);
	}
	
	//设置popuwindow 
	public void setPopuWindowSomthing(View view){
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = view.getTop();
				int y = (int) event.getY();
						if(event.getAction()==MotionEvent.ACTION_UP){
					 	if(y<height){
				                    dismiss();
			                    	
			                    }    
			                }
			   return true;
			}
		});
	}
	
}
