/*
 * Animates a pool of eight image views falling down a frame container, launching one every 200 ms.
 * onStart builds a fresh pool and starts a timer whose task posts message 0 to a handler. The
 * handler holds the activity weakly and, on the thread that created it, takes the first idle view
 * id from packetList and starts a fall from a random horizontal position. When a fall ends, the id
 * goes back to the end of the list for reuse. onStop cancels the timer and task, and the next
 * onStart recreates them.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.org.dexterlabs.helpmarry.R;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 红包页面;
 */
public class ActivityDetilActivity extends Activity {

	FrameLayout rel_img;		//红包所在的容器；
	FrameLayout.LayoutParams layoutParams;
	int firstOne = 0;
	int lastOne = 0;
	int now = 0;
	MHandler handler;
	RedPackageTask redPackageTask;		//启动红包效果的task;
	Timer redPackageTimer;
	/**
	 * Queue of ids of idle views: ids are taken from the front when a fall starts and returned at
	 * the back when it ends.
	 */
	LinkedList<Integer> packetList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detil);
		rel_img = (FrameLayout) findViewById(R.id.lin_imgs);
		layoutParams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected void onStart() {
		super.onStart();
		redPackageTask = new RedPackageTask();
		redPackageTimer = new Timer();
		handler = new MHandler(this);

		initListInfo();
		// Each fall lasts 1500 ms, about 7.5 ticks, so the eight-view pool usually has a free
		// view; when the list is empty the tick does nothing.
		redPackageTimer.scheduleAtFixedRate(redPackageTask, 0, 200);
	}

	private void setAnimationOfRedPakect(){
		if(packetList != null && packetList.size() != 0){
			int id = packetList.getFirst();
			ImageView img = (ImageView)findViewById(id);
			// The id is removed before the fall starts so later ticks cannot pick a view that is
			// still falling.
			packetList.removeFirst();
			// nextInt(9) gives 0..8, the %9 leaves it unchanged, and +1 gives 1..9, so x is
			// 0.1..0.9 of the parent width; a draw of 4 gives 0.5, the middle.
			setTranslateAnimation((new Random().nextInt(9)%9+1)*0.1f, img);
		}
	}

	private void initListInfo(){
		// Views with ids 0..7 left from an earlier onStart are stopped and removed so a restart
		// does not stack duplicates.
		for ( int i = 0; i < 8; i++){
			View old = rel_img.findViewById(i);
			if (old != null){
				old.clearAnimation();
				rel_img.removeView(old);
			}
		}
		packetList = new LinkedList<Integer>();
		RelativeLayout.LayoutParams centerParams =
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		centerParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);
		for ( int i = 0; i < 8; i++){
			ImageView img = new ImageView(this);
			img.setId(i);
			img.setLayoutParams(layoutParams);
			// Even ids get banner_2 and odd ids banner_1, so the two images alternate.
			if ( i%2 == 0){
				img.setImageResource(R.drawable.red_packet_banner_2);
			}
			else
			{
				img.setImageResource(R.drawable.red_packet_banner_1);
			}

			img.setVisibility(View.GONE);
			rel_img.addView(img);
			// addFirst leaves the list as 7..0, so id 7 falls first.
			packetList.addFirst(i);
		}
	}
	private void setTranslateAnimation(float fromXValue,final ImageView img){
		AnimationSet animationSet = new AnimationSet(true);
		// X is the same at start and end, so the view falls straight; Y runs from -0.1 (just above
		// the top) to 1.1 (just below the bottom) of the parent height.
		TranslateAnimation translateAnimation =
				new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
						fromXValue, TranslateAnimation.RELATIVE_TO_PARENT,
						fromXValue , TranslateAnimation.RELATIVE_TO_PARENT,
						-0.1f, TranslateAnimation.RELATIVE_TO_PARENT, 1.1f);
		translateAnimation.setDuration(1500);
		animationSet.addAnimation(translateAnimation);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				img.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				packetList.addLast(img.getId());
				img.setVisibility(View.GONE);
			}
		});

		img.startAnimation(animationSet);
	}

	@Override
	protected void onStop() {
		super.onStop();
		redPackageTimer.cancel();
		redPackageTimer.purge();
		redPackageTask.cancel();
		redPackageTask = null;
		redPackageTimer = null;
	}

	/**
	 *	防止内存泄露的handler类;
	 */
	private static class MHandler extends Handler {
		/**
		 * The weak reference lets the activity be collected while messages are still queued; a
		 * cleared reference makes the message a no-op.
		 */
		WeakReference<Activity> activityReference = null;
		public MHandler(Activity activity) {
			activityReference = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Activity activity = activityReference.get();
			if (activity != null) {
				switch (msg.what) {
					case 0:
						((ActivityDetilActivity)activity).setAnimationOfRedPakect();
						break;
				}
			}
		}
	}

	/**
	 * 定时发送让红包下落的消息；
	 */
	private class RedPackageTask extends TimerTask{
		@Override
		public void run() {
			// This runs on the timer thread, so view work is passed through the handler instead of
			// being done here.
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
		}
	}
}
