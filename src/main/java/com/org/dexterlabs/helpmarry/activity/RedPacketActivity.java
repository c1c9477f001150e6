/*
 * Shows a red packet screen where each tap on the grab button starts a ripple from a pool of ten
 * stacked wave images, and every tenth tap also opens a popup window. initListInfo creates the
 * images with ids 10 to 19 and queues those ids. showWaveAnimation takes the head id and animates
 * that image, and the animation's end listener puts the id back at the tail, so a wave is reused
 * only after its run ends. Once layout is done, the text block is pushed down to sit midway
 * between the sender row and the button.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.widget.RedPacketPopuwindow;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public class RedPacketActivity extends BaseActivity {
	TextView tv_whoSend;
	Button bt_getRedpacket;
	LinearLayout lin_text;
	RelativeLayout rel_waves;
	LinearLayout lin_textParent;
	LinearLayout lin_whoSendParent;
	RelativeLayout rel_parent;
	RedPacketPopuwindow popu;
	/**
	 * Ids of wave images that are not animating right now; it holds all ten after initListInfo and
	 * fewer while waves run.
	 */
	LinkedList<Integer> maveList;
/**
 * Counts grab-button taps for the lifetime of the activity and is never reset.
 */
int	clickCount=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_packet_layout);
		setImmerseLayout();
		init();
		// Must run after init, because it adds images into rel_waves, which init looks up.
		initListInfo();
	
	}

	private void init() {
		tv_whoSend=(TextView) findViewById(R.id.tv_whoSend);
		lin_text = (LinearLayout) findViewById(R.id.lin_text);
		rel_waves = (RelativeLayout) findViewById(R.id.rel_waves);
		lin_textParent = (LinearLayout) findViewById(R.id.lin2);
		lin_whoSendParent=(LinearLayout) findViewById(R.id.lin1);
		bt_getRedpacket=(Button) findViewById(R.id.button);
		rel_parent=(RelativeLayout) findViewById(R.id.li);
	
		TextTypeFaceUtil.setNumber(this, "666", lin_text,R.color.yellowD,R.color.black);		
	}
	private void showPopu(){
		// A new popup is built each time this runs, and the field refers only to the latest one.
		popu=new RedPacketPopuwindow(getApplication(), null);
		popu.showAtLocation(rel_parent, Gravity.CENTER, 0, 0);
	}

	private void initListInfo() {

		maveList = new LinkedList<Integer>();
		// 创建一个LayoutParams定义布局参数
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				-2, -2);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		for (int j = 10; j < 20; j++) {
			// 创建ImageView
			ImageView img = new ImageView(this);
			// The loop index becomes the view id, so showWaveAnimation can find the image again
			// from the queued number.
			img.setId(j);
			img.setImageResource(R.drawable.mave2);
			rel_waves.addView(img, params);
			maveList.addLast(j);
		}

	}

	private void showWaveAnimation() {
		// When all ten waves are still running the queue is empty, and the tap adds no wave.
		if (maveList == null || maveList.size() == 0) {
			return;
		}
		// The head is removed before the animation starts, so the same image cannot be picked
		// twice while it runs.
		int id = maveList.getFirst();
		ImageView imageView = (ImageView) findViewById(id);
		maveList.removeFirst();
		imageView.startAnimation(initAnimationSet(imageView));
	}

	private AnimationSet initAnimationSet(final ImageView img) {
		AnimationSet animationSet = new AnimationSet(true);
		// Grows the image to three times its size around its own center in 1000 ms; the fade from
		// 0.8 to 0.1 alpha starts 200 ms in, so the whole set ends at 1200 ms.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 3.0f, 1.0f,
				3.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(1000);
		AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 0.1f);
		alphaAnimation.setDuration(1000);
		alphaAnimation.setStartOffset(200);
		animationSet.addAnimation(scaleAnimation);
		animationSet.addAnimation(alphaAnimation);
		animationSet.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Returning the id to the tail rotates the pool: after ten quick taps, the first
				// wave is the next one reused once it finishes.
				maveList.addLast(img.getId());
			}
		});
		return animationSet;
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.button:
			clickCount++;
			// True on taps 10, 20, 30 and so on; the wave still starts on those taps as well.
			if(clickCount%10==0){
				showPopu();
			}
			
			showWaveAnimation();
			break;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		
		super.onWindowFocusChanged(hasFocus);
		if (lin_textParent != null) {
			// Runs on every focus change, not only the first, so the margin is worked out again
			// each time.
			setLinParentParams();
		}
		
	}

	private void setLinParentParams() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) lin_textParent.getLayoutParams();
		// Half the gap between the sender row's bottom and the button's top; for example, a button
		// top of 900 and a row bottom of 500 give a margin of 200. These positions are known only
		// after the views are laid out.
		int top = (bt_getRedpacket.getTop() - lin_whoSendParent.getBottom()) / 2;
		params.topMargin = top;
		lin_textParent.setLayoutParams(params);
	}
	private class mHandler extends Handler {
		/**
		 * The weak reference keeps a queued message from holding the activity alive, and get()
		 * returns null once the activity is collected.
		 */
		WeakReference<Activity> activityReference = null;

		public mHandler(Activity activity) {
			super();
			this.activityReference = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			final Activity activity = activityReference
					.get();
			switch (msg.what) {
			
			}
		}
	}

}
