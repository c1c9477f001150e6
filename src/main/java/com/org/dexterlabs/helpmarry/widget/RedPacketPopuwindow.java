/*
 * Shows a wrap-content popup holding an amount text, built from the Application context and styled
 * with the app typeface when constructed. After construction setViewInfo writes the amount into
 * tv_money, which setPopu has already found. The popup closes on the back key, or when a touch is
 * released above the top or below the bottom of its content view, and every touch is consumed.
 */
package com.org.dexterlabs.helpmarry.widget;

import android.app.Application;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

public class RedPacketPopuwindow extends PopupWindow{
	Application appli;
	View.OnClickListener listener;
	LayoutInflater inflater ;
	TextView tv_money;
	public RedPacketPopuwindow(Application application,android.view.View.OnClickListener listener) {
		super();
		this.appli = application;
		this.listener = listener;
		inflater = LayoutInflater.from(application);
		setPopu();
	}
	
	/**
	 * Writes the price argument into the amount text.
	 */
	public void setViewInfo(String price,String type){
		tv_money.setText(price);
	}

	
	
	private void  setTextType(View v){
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(appli);
		util.setTypeFace(tv_money);
		TextView tv = (TextView) v.findViewById(R.id.tv);
		TextView tv3 = (TextView) v.findViewById(R.id.tv3);
		util.setTypeFace(tv3);
		util.setTypeFace(tv);
	}
	
	public void setPopu(){
		View  view = inflater.inflate(R.layout.red_packet_popu_layout, null);
		tv_money =  (TextView) view.findViewById(R.id.tv_money);
		// setTextType styles tv_money, so the view must be found before this call.
		setTextType(view);
		setPopuWindowSomthing(view);
	}
	public void setPopuWindowSomthing(View view){
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				 switch (keyCode)
		            {
		                // Back dismisses without consuming the key event, since onKey returns
		                // false.
		                case KeyEvent.KEYCODE_BACK:

		                  dismiss();
		                    break;
		            }
		            return false;
			}
		});
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// The touch y is checked against the view's top and bottom; a release outside that
				// range dismisses the popup.
				int height = view.getTop();
				int bottom = view.getBottom();
				int y = (int) event.getY();
						if(event.getAction()==MotionEvent.ACTION_UP){
					 	if(y<height ||y>bottom){
				                    dismiss();
			                    	
			                    }    
			                }
			   return true;
			}
		});
	}	
}
