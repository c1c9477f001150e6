/*
 * Runs a timed grab screen. A once-a-second countdown flips the minute and second flip views and
 * decides which of three rounds is open. At zero it disables the grab button and shows a finish
 * dialog. Two more timers post messages to a handler, so that on the main thread a banner image
 * falls every 200 ms and a radar ripple expands every second. Every tenth tap on the grab button
 * during an open round, with no request pending and nothing won yet, posts a request whose reply
 * opens a cash popup or a coupon popup.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.mywallet.MyWalletActivity;
import com.org.dexterlabs.helpmarry.adapter.RedPackageFilpAdapter;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.LoginPrompt;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyErrorHelper;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.org.dexterlabs.helpmarry.widget.RedPackagefinishDialog;
import com.org.dexterlabs.helpmarry.widget.SystemRedpacketPopuwindow;
import com.org.dexterlabs.helpmarry.widget.flipview.FlipViewController;
import com.org.dexterlabs.helpmarry.widget.popupwindow.SystemQuanPopupwindow;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Timer;
import java.util.TimerTask;

public class SystemRedpacketActivity extends BaseActivity
{

	FlipViewController minutesFlipView;
	FlipViewController secondFlipView;
	RedPackageFilpAdapter minuteAdapter;
	RedPackageFilpAdapter secondAdapter;
	private static final int OFFSET = 600;
	LinearLayout parent;
	RelativeLayout rel_waves;
	ImageView getRedPackageButton;// 领红包的
	Timer mTimer;// 倒计时翻页的定时器
	Timer redPackageTimer;// 这是产生红包的定时器
	Timer showWaveTimer;// 这是微波产生的定时器
	RedPackageTask redPackageTask;
	ShowWaveTask showWaveTask;
	RelativeLayout.LayoutParams layoutParams;
	LinearLayout timerLayout;
	TextView tv_minute;
	TextView tv_second;
	RelativeLayout relFoot;
	mHandler handler;
	static RedPackagefinishDialog dialog;
	RelativeLayout rel_img;
	/**
	 * Remaining countdown in seconds. It is read from the "sumSecond" intent extra, defaulting to
	 * 0, and lowered by one per MyTimerTask tick.
	 */
	int sumSecond;
	int showMinute;
	int showSecond;// 显示的秒
	MyTimerTask timerTask;// 倒计时翻页的定时任务
	LinkedList<Integer> maveList;// 雷达是 像雷达一样的波动
	LinkedList<Integer> packetList;// 红包飞的
	SystemRedpacketPopuwindow popu;// 弹出的红包显示框
	SystemQuanPopupwindow quanPopupwindow;
	VolleyAccess voll;
	/**
	 * False while a request is in flight, so click() cannot start a second one. Both response
	 * listeners set it back to true.
	 */
	boolean isSuccess = true;
	/**
	 * Horizontal positions for falling banners, as fractions of the parent width.
	 */
	float[] fromXValue = {0.2f,0.4f,0.6f,0.8f};
	int time = 0;
	/**
	 * History of picks from fromXValue: now is the current index, lastOne the one before it and
	 * firstOne the one before that.
	 */
	int firstOne = 0;
	int lastOne = 0;
	int now = 0;
	/**
	 * True only inside a round window, as set by calculationWheel.
	 */
	boolean isStart;
	int wheel;// 计算的是第几轮
	boolean isStop;
	/**
	 * Set after a status-0 reply and cleared in the gaps between rounds, so each round allows one
	 * win.
	 */
	boolean hasGetRadPackage;// 是否已经获得了红包和优惠券

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_redpakect_layout);
		setImmerseLayout();
		init();
		// setAnimation needs sumSecond, which init reads from the intent, so init must run first.
		setAnimation(sumSecond);
		mTimer = new Timer();
		// 设置行走的红包
		redPackageTimer = new Timer();
		// 控制雷达的第二个定时器
		showWaveTimer = new Timer();
		// Banners start at once and repeat every 200 ms, and ripples repeat every second. The
		// countdown's first tick comes 1 s later, after the flip adapters are set.
		redPackageTimer.scheduleAtFixedRate(redPackageTask, 0, 200);
		showWaveTimer.scheduleAtFixedRate(showWaveTask, 0, 1000);
		mTimer.scheduleAtFixedRate(timerTask, 1000, 1000);
	}

	private void init()
	{
		voll = new VolleyAccess(this,getApplication());
		minutesFlipView = new FlipViewController(this);
		secondFlipView = new FlipViewController(this);
		timerLayout = (LinearLayout) findViewById(R.id.lin);
		tv_minute = (TextView) findViewById(R.id.tv_minute);
		tv_second = (TextView) findViewById(R.id.tv_second);
		rel_waves = (RelativeLayout) findViewById(R.id.rel_waves);
		getRedPackageButton = (ImageView) findViewById(R.id.bt);
		rel_img = (RelativeLayout) findViewById(R.id.lin_imgs);
		handler = new mHandler(this);
		relFoot = (RelativeLayout) findViewById(R.id.rel_foot);
		layoutParams = new RelativeLayout.LayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
				50, 150);
		imageParams.gravity = Gravity.CENTER;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(150,
				150);
		params.gravity = Gravity.CENTER;
		ImageView image = new ImageView(this);
		image.setScaleType(ImageView.ScaleType.CENTER);
		image.setImageResource(R.drawable.time_tip);
		timerLayout.addView(minutesFlipView, params);
		timerLayout.addView(image, imageParams);
		timerLayout.addView(secondFlipView, params);
		redPackageTask = new RedPackageTask();
		showWaveTask = new ShowWaveTask();
		timerTask = new MyTimerTask();
		sumSecond = getIntent().getIntExtra("sumSecond", 0);
		setTextType();
		createFinishDialog();
		initListInfo();
	}

	/**
	 * Creates 8 banner images with ids 0–7 and 10 ripple images with ids 10–19, and queues their
	 * ids. The two ranges don't overlap, so findViewById on a queued id finds the intended image.
	 */
	private void initListInfo()
	{
		maveList = new LinkedList<Integer>();
		packetList = new LinkedList<Integer>();

		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp1.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

		for (int i = 0; i < 8; i++)
		{
			ImageView img = new ImageView(this);
			img.setId(i);
			img.setLayoutParams(layoutParams);
			if (i % 2 == 0)
			{
				img.setImageResource(R.drawable.red_packet_banner_2);
			}
			else
			{
				img.setImageResource(R.drawable.red_packet_banner_1);
			}
			rel_img.addView(img);
			// addFirst queues the ids in reverse, so banner 7 falls first.
			packetList.addFirst(i);
		}
		for (int j = 10; j < 20; j++)
		{
			ImageView img = new ImageView(this);
			img.setId(j);
			img.setImageResource(R.drawable.mave);
			rel_waves.addView(img, lp1);
			maveList.addLast(j);
		}
	}

	/**
	 * 点击事件的 分发
	 * 
	 * @param v
	 */
	public void click(View v)
	{
		switch (v.getId())
		{
		case R.id.bt:
			// A tap counts only when LoginPrompt.prompByManpage returns true. Each counted tap
			// also adds a ripple.
			if(LoginPrompt.prompByManpage(this, getApplication())){
				time++;
				showWaveAnimation();
				// 每点击10次请求一次红包
				if (time % 10 == 0 && isStart && isSuccess&&!hasGetRadPackage)
				{
					getRedPackage();
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 设置红包显示的PoPuwindow的信息
	 */
	private void setPopuWindowInfo()
	{
		popu = new SystemRedpacketPopuwindow(getApplication(), this);
		popu.showAtLocation(relFoot, Gravity.CENTER, 0, 0);
	}

	/**
	 * 
	 * 设置红包的动画
	 */
	private void setAnimationOfRedPakect()
	{// 随机选一个与前两次不同的横向位置
		// Each falling banner holds its id for 1500 ms, and a new one starts every 200 ms. If
		// every id is still out, this tick draws nothing.
		if (fromXValue == null || packetList == null
				|| packetList.size() == 0 )
		{
			return;
		}
		int length2 = fromXValue.length;
		int id = packetList.getFirst();
		ImageView img = (ImageView) findViewById(id);
		// The id comes back through the end listener set in setTranslateAnimation.
		packetList.removeFirst();
		// Picks a random index from 0 to 3 until it differs from both now and lastOne. With 4
		// positions at least 2 qualify, so the loop ends. Example: lastOne=1 and now=3 accepts
		// only 0 or 2, then lastOne becomes 3. now is never negative, so only the break leaves the
		// loop.
		while (now >= 0)
		{
			int j = (int) (Math.random() * length2);
			if (j != lastOne && j != now)
			{
				firstOne = lastOne;
				lastOne = now;
				now = j;
				break;
			}
		}
		setTranslateAnimation(fromXValue[now], img);
	}

	/**
	 * 返回
	 */
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Finishes with a slide-down transition, and still passes the event on to super.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			overridePendingTransition(R.anim.slide_in_from_bottom,
					R.anim.slide_out_to_bottom);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 初始化位移动画
	 * 
	 * @return
	 */
	private TranslateAnimation iniTranslatetAnimation(float fromXValue)
	{

		// Moves at a fixed x from the parent's top to 1.1 times its height.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromXValue,
				Animation.RELATIVE_TO_PARENT, fromXValue,
				Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 1.1f);
		return animation;
	}

	private void setTranslateAnimation(float fromXValue, final ImageView img)
	{
		AnimationSet set = new AnimationSet(true);
		// Going to 1.1 times the parent height carries the banner past the bottom edge before it
		// stops.
		TranslateAnimation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromXValue,
				Animation.RELATIVE_TO_PARENT, fromXValue,
				Animation.RELATIVE_TO_PARENT, 0,
				Animation.RELATIVE_TO_PARENT, 1.1f);
		animation.setDuration(1500);
		set.addAnimation(animation);
		set.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation arg0)
			{

			}

			@Override
			public void onAnimationRepeat(Animation arg0)
			{

			}

			@Override
			public void onAnimationEnd(Animation arg0)
			{
				// Puts the id back at the end of the queue so the banner can fall again.
				packetList.addLast(img.getId());
			}
		});
		img.startAnimation(set);
	}

	private void setTextType()
	{
		TextTypeFaceUtil util = TextTypeFaceUtil
				.getTextTypeFaceUtil(getApplication());
		TextView tv_atention = (TextView) findViewById(R.id.tv_atention);
		util.setTypeFace(tv_atention);
	}

	/**
	 * 展示雷达的动画
	 */
	private void showWaveAnimation()
	{
		// Skipped when all 10 ripples are still expanding. The queue is shared by ShowWaveTask
		// ticks and button taps.
		if (maveList == null || maveList.size() == 0)
		{
			return;
		}
		int id = maveList.getFirst();
		ImageView imageView = (ImageView) findViewById(id);
		maveList.removeFirst();
		imageView.startAnimation(initAnimationSet(imageView));
	}

	private AnimationSet initAnimationSet(final ImageView img)
	{
		AnimationSet as = new AnimationSet(true);
		// Scales from 1 to 3 about the centre over 1 s. The fade from 0.8 to 0.1 starts 200 ms in,
		// so the set lasts 1.2 s before the id is returned.
		ScaleAnimation sa = new ScaleAnimation(1, 3, 1, 3,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		sa.setDuration(1000);
		AlphaAnimation aa = new AlphaAnimation(0.8f, 0.1f);
		aa.setDuration(1000);
		aa.setStartOffset(200);
		as.addAnimation(sa);
		as.addAnimation(aa);
		as.setAnimationListener(new Animation.AnimationListener()
		{

			@Override
			public void onAnimationStart(Animation arg0)
			{

			}

			@Override
			public void onAnimationRepeat(Animation arg0)
			{

			}

			@Override
			public void onAnimationEnd(Animation arg0)
			{
				maveList.addLast(img.getId());
			}
		});
		return as;
	}

	/**
	 * 设置翻页动画
	 * 
	 * @param sumSecond
	 */
	private void setAnimation(int sumSecond)
	{
		// Whole minutes, for example 230 s gives 3. The second adapter receives the full sumSecond
		// with type 2.
		int showMinutes = sumSecond / 60;
		minuteAdapter = new RedPackageFilpAdapter(this, showMinutes, 1,
				getApplication());
		secondAdapter = new RedPackageFilpAdapter(this, sumSecond, 2,
				getApplication());
		minutesFlipView.setAdapter(minuteAdapter);
		secondFlipView.setAdapter(secondAdapter);
	}

	private void createFinishDialog()
	{
		// Built once from init and shown by handler message 2 when the countdown ends. The
		// negative button opens MyWalletActivity.
		RedPackagefinishDialog.Builder build = new RedPackagefinishDialog.Builder(
				this, getApplication());
		build.setNegativeButton("查看钱包", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				Intent intent = new Intent(SystemRedpacketActivity.this,
						MyWalletActivity.class);
				startActivity(intent);
				dialog.dismiss();
			}
		});
		build.setPositiveButton(new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		dialog = build.create();
	}

	/**
	 * 计算轮数
	 * 
	 * @param sumSecond
	 */
	private void calculationWheel(int sumSecond)
	{
		// 1轮 可抢红包秒数：230 到 201
		if (sumSecond <= 230 && sumSecond > 200)
		{
			wheel = 1;
			isStart = true;
		}
		else if (sumSecond <= 200 && sumSecond > 130)
		{
			isStart = false;
			hasGetRadPackage = false;
			// 2轮 可抢红包秒数：130 到 101
		}
		else if (sumSecond <= 130 && sumSecond > 100)
		{
			wheel = 2;
			isStart = true;
		}
		else if (sumSecond <= 100 && sumSecond > 30)
		{
			isStart = false;
			hasGetRadPackage = false;
			// 3轮 可抢红包秒数：30 到 1
		}
		else if (sumSecond <= 30 && sumSecond > 0)
		{
			wheel = 3;
			isStart = true;
		}

	}

	/**
	 * 请求红包和优惠券 其中通过返回的 type来 决定是哪一种
	 */
	private void getRedPackage()
	{
		// Set before posting, so taps made while waiting can't send a duplicate.
		isSuccess = false;
		String url = "https://redpacket.example/Hongbao/go.php";
		HashMap<String, String> parmap = new HashMap<String, String>();
		parmap.put("user_id", Util.getUserID(this));
		parmap.put("round", wheel+"");
		parmap.put("device", "android");
		parmap.put("access_token", Util.getToken(this));
		// Exactly one of GetRedPacketStrListener or StrErrListener is expected to reopen
		// isSuccess.
		voll.loadPostStr(url, "get_red_packet_tag", new GetRedPacketStrListener(), parmap, new StrErrListener());
	}

	private class StrErrListener implements Response.ErrorListener
	{

		@Override
		public void onErrorResponse(VolleyError arg0)
		{
			// After a failure, requests reopen and the same round may be tried again.
			isSuccess = true;
			hasGetRadPackage = false;
			Toast.makeText(SystemRedpacketActivity.this, VolleyErrorHelper.getMessage(arg0, SystemRedpacketActivity.this), Toast.LENGTH_LONG).show();
		}
		
	}
	public class  GetRedPacketStrListener implements Response.Listener<String>
	{

		@Override
		public void onResponse(String arg0)
		{
			Log.i("message", "red package---->"+arg0);
			Gson gs = new Gson();
			try
			{
				// Status 1 means too slow and status 0 means success, with the type choosing the
				// popup. Any other status changes only isSuccess.
				JsonObject js = gs.fromJson(arg0, JsonObject.class);
				if (js.getStatus() == 1)//1抢手速慢
				{
					hasGetRadPackage = false;
					Toast.makeText(SystemRedpacketActivity.this, "你手速太慢", Toast.LENGTH_SHORT).show();
				}
				else if (js.getStatus() == 0)//0请求成功
				{
					String type = js.getType();
					if (!TextUtils.isEmpty(type))
					{
						if (type.equals("Hongbao"))//红包
						{
							setPopuWindowInfo();
							popu.setViewInfo(js.getPrice(), type, new Intent(SystemRedpacketActivity.this,
									MyWalletActivity.class));
						}
						else if (type.equals("Coupon"))//优惠券
						{
							quanPopupwindow = new SystemQuanPopupwindow(getApplication(),SystemRedpacketActivity.this);
							quanPopupwindow.showAtLocation(relFoot, Gravity.CENTER, 0, 0);
							quanPopupwindow.setQuanInfo(js.getPrice(), js.getCondition(), js.getMerchant_name());
						}
					}
					// Set on status 0 even when the type is empty or unknown, which ends requests
					// for this round.
					hasGetRadPackage = true;
				}
			}
			catch (Exception e)
			{
				// A parse failure, or an exception from the popup code, leaves the round open for
				// another try.
				hasGetRadPackage = false;
			}
			// Reached on every path, because the catch does not rethrow.
			isSuccess = true;
		} 
		
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Only the banner and ripple timers stop here. mTimer keeps counting down while the screen
		// is hidden, and isStop suppresses the flips. A cancelled Timer cannot schedule again, so
		// the fields are nulled and rebuilt in onRestart.
		isStop = true;
		redPackageTimer.cancel();
		showWaveTimer.cancel();
		showWaveTimer.purge();
		redPackageTimer.purge();
		redPackageTimer = null;
		showWaveTimer = null;
		redPackageTask = null;
		showWaveTask = null;
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
		// 重新new 计时器
		isStop = false;
		// onStop nulled the cancelled tasks, and a cancelled TimerTask cannot be rescheduled, so
		// fresh ones are made.
		if (redPackageTask == null)
		{
			redPackageTask = new RedPackageTask();
		}
		if (showWaveTask == null)
		{
			showWaveTask = new ShowWaveTask();
		}
		if (showWaveTimer == null)
		{
			showWaveTimer = new Timer();
		}
		if (redPackageTimer == null)
		{
			redPackageTimer = new Timer();
		}
		redPackageTimer.scheduleAtFixedRate(redPackageTask, 0, 200);
		showWaveTimer.scheduleAtFixedRate(showWaveTask, 0, 1000);
		// Rebuilds the flip adapters from the current sumSecond, so the display catches up with
		// seconds that passed while stopped.
		setAnimation(sumSecond);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (mTimer != null)
		{
			// Stops the countdown, so no tick touches views after destruction.
			mTimer.cancel();
			mTimer.purge();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Log.i("message", "------red package onResume-----");
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		Log.i("message", "------red package onStart-----");
	}

	/**
	 * 使用handler处理消息
	 */
	private static class mHandler extends Handler
	{
		/**
		 * A weak reference, so queued messages don't keep a finished activity alive. Messages that
		 * arrive after it is collected are dropped.
		 */
		WeakReference<Activity> activityReference = null;

		public mHandler(Activity activity)
		{
			activityReference = new WeakReference<Activity>(activity);
		}

		@Override
		public void handleMessage(android.os.Message msg)
		{
			super.handleMessage(msg);
			Activity activity = activityReference.get();
			if (activity != null)
			{
				// 0 comes from RedPackageTask, 1 from ShowWaveTask and 2 from the countdown's end.
				switch (msg.what)
				{
				case 0:
					((SystemRedpacketActivity) activity)
							.setAnimationOfRedPakect();
					break;
				case 1:
					((SystemRedpacketActivity) activity).showWaveAnimation();
					break;
				case 2:
					// The end dialog shows unless this activity is already finishing.
					if (!activity.isFinishing() && dialog != null)
					{
						dialog.show();
					}

					break;
				}
			}
		}
	}

	private class RedPackageTask extends TimerTask
	{

		@Override
		public void run()
		{
			// Runs on the timer's thread and only posts a message. The handler, created in init on
			// the main thread, does the view work there.
			Message msg = new Message();
			msg.what = 0;
			handler.sendMessage(msg);
		}
	}

	private class ShowWaveTask extends TimerTask
	{

		@Override
		public void run()
		{
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}

	}

	private class MyTimerTask extends TimerTask
	{
		@Override
		public void run()
		{
			// Called on the Timer thread once a second; the tick itself runs on the main thread,
			// which owns the views and the counters. The round is worked out from the value
			// before the decrement.
			runOnUiThread(new Runnable()
			{
				@Override
				public void run()
				{
					if (sumSecond > 0)
					{
						// Example: at 120, showSecond is 0, so both flip views turn. At 59, only
						// the seconds view turns.
						showSecond = sumSecond % 60;
						if (!isStop)
						{
							secondFlipView.showFanye();
						}
						if (sumSecond >= 60 && showSecond == 0 && !isStop)
						{
							minutesFlipView.showFanye();
						}
						// Uses the value before the decrement, so the tick at 201 still keeps
						// round 1 open.
						calculationWheel(sumSecond);
						sumSecond = sumSecond - 1;
					}
					else
					{
						// 倒计时结束 按钮不能再点击 停止动画并弹出结束对话框
						getRedPackageButton.setFocusable(false);
						getRedPackageButton.setClickable(false);
						// Cancelling the tasks stops their ticks, though their Timer objects stay
						// alive.
						if (redPackageTask != null)
						{
							redPackageTask.cancel();
						}
						if (showWaveTask != null)
						{
							showWaveTask.cancel();
						}
						Message msg = new Message();
						msg.what = 2;
						handler.sendMessage(msg);
						// Cancels this task so the end branch runs only once.
						cancel();
					}
				}
			});
		}
	}

}
