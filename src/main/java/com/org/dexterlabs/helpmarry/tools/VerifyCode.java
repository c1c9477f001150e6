/*
 * Runs a 60-second countdown on a verification-code button and checks that an entered code is not
 * empty. setButton starts a background thread that posts the remaining seconds to a Handler, which
 * updates the button on the thread that built this object. cancleHandler stops the thread and
 * drops queued updates.
 */
package com.org.dexterlabs.helpmarry.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.Toast;

import com.org.dexterlabs.helpmarry.R;

//验证码对象
public class VerifyCode {
	public VerifyCode(Button b) {
		butcode=b;
	}

	//验证验证码是否为空
	public static boolean codeIsOk(String code,Context c){
		boolean isok=true;
		if(code==null||code.equals("")){
			Toast.makeText(c, "请获输入验证码", Toast.LENGTH_LONG).show();
			isok=false;
		}
		return isok;
	}
	//获取验证码按钮倒计时
	public void setButton(final Context c){
		countThread=new Thread(){
			@Override
			public void run() {
				// Trace: at i = 59 the thread posts 60 at once; after that, each one-second sleep
				// is followed by posting i + 1. So 59 arrives after two seconds and 0 after 61,
				// when the button is enabled again.
				for(int i=59;i>=-1;i--){
					try {
						Message m=new Message();
						if(i==59){
							m.obj=60;
							m.what=1;
							hand.sendMessage(m);
						}
						Thread.sleep(1000);
						if(i<59){
							m.obj=i+1;
							m.what=1;
							hand.sendMessage(m);
						}
					} 
					catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}

				}
			}
		};
		countThread.start();
	}

	/**
	 * The Handler is created with the constructing thread's Looper, so the object must be built on
	 * a thread that has one, such as the main thread.
	 */
	Handler hand=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				int result=(Integer)msg.obj;
				if(result>0){
					butcode.setText(result+"秒");
					butcode.setClickable(false);
					butcode.setBackgroundResource(R.drawable.buttons2);
				}else if(result==0){
					butcode.setText("获取验证码");
					butcode.setClickable(true);
					butcode.setBackgroundResource(R.drawable.buttons);
				}
				break;
			}
		}
	};
	Button butcode;
	Thread countThread;
	public Boolean isok=false;

	public void cancleHandler(){
		if(countThread!=null){
			// Interrupting the sleep makes run return, and the button keeps whatever it last
			// showed.
			countThread.interrupt();
		}
		hand.removeCallbacksAndMessages(null);
	}
}
