/*
 * Counts a number of seconds down once a second on the Handler created with this object, and
 * writes zero-padded hours, minutes and seconds into up to three TextViews. cuntDownCounterStart
 * stores the views, the listener and the starting count in fields shared with the runnable. The
 * runnable then takes one off recLen, calls showTime and schedules itself again while the count
 * stays positive. cuntDownCounterStop removes the pending runnable.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.os.Handler;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.widget.CuntDownListenner;

/**
 * 倒计时的工具类
 *
 */
public class CountDownTimeUtil {
	TextView tv_hour,tv_minute,tv_second;
	CuntDownListenner mCuntDownListenner;
	public void cuntDownCounterStart(int secend,TextView hour,TextView minute,TextView second,
			CuntDownListenner listener) {
			recLen=secend;
			tv_hour=hour;
			tv_minute=minute;
			tv_second=second;
			mCuntDownListenner=listener;
			// A restart drops any pending tick first, so two chains never take turns decrementing
			// the same recLen.
			handler.removeCallbacks(runnable);
			if(recLen>0){
				handler.postDelayed(runnable, 1000);	
			}else if(recLen<=0&&recLen>-230){
				tv_hour.setText("00");
				tv_minute.setText("00");
				tv_second.setText("00");
				mCuntDownListenner.onCuntDownListenner();
			}else{
				tv_hour.setText("--");
				tv_minute.setText("--");
				tv_second.setText("--");
			}
	}
	
	/** 停止倒计时，离开页面时调用 */
	public void cuntDownCounterStop() {
		handler.removeCallbacks(runnable);
	}

	private int recLen =0;
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {  
	   
	    @Override  
	    public void run() {  
	      recLen--;  
	      showTime();
	      if(recLen>0){  
	        handler.postDelayed(this, 1000);  
	      }  
	    }  
	};
	
	private void showTime(){
		// For example, 3725 seconds gives 1 hour, 2 minutes and 5 seconds.
		int hourtor=recLen/3600;
		int minut=recLen%3600/60;
		int second=recLen%3600%60;
		//没有小时显示时，分钟显示总分钟数
		if(tv_hour==null){
			// Without an hour view, 3725 seconds shows as 62 minutes.
			minut=recLen/60;
		}
		if(tv_hour!=null){
			if(hourtor<10){
				tv_hour.setText("0"+hourtor);
			}else{
				tv_hour.setText(""+hourtor);
			}
		}
		if(tv_minute!=null){
			if(minut<10){
				tv_minute.setText("0"+minut);
			}else{
				tv_minute.setText(""+minut);
			}
		}
		if(tv_second!=null){
			if(second<10){
				tv_second.setText("0"+second);
			}else{
				tv_second.setText(""+second);
			}
		}
		// All three parts are zero only when recLen reaches 0.
		if(hourtor==0&&minut==0&&second==0){
			mCuntDownListenner.onCuntDownListenner();
		}
  }
	
  
}
