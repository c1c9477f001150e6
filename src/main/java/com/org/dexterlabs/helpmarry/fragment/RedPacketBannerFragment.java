/*
 * Shows a countdown to the next system red-packet event and opens SystemRedpacketActivity once it
 * has begun. The host passes server "now" and "start" timestamps to getServiceTime, which works
 * out the gap in seconds. If the event began less than 230 seconds ago, the activity opens at
 * once. Otherwise the fragment hands CountDownTimeUtil the hour/minute/second views and
 * cuntDownListenner, which opens the activity. getServiceTime must run after onCreateView because
 * it uses the views bound there, and onDestroy stops the timer.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.MainPageActivity;
import com.org.dexterlabs.helpmarry.activity.SystemRedpacketActivity;
import com.org.dexterlabs.helpmarry.tools.CountDownTimeUtil;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.org.dexterlabs.helpmarry.widget.CuntDownListenner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RedPacketBannerFragment extends Fragment {
	TextView tv_reName,tv_hour,tv_minute,tv_second;
	/**
	 * Milliseconds from the server's current time to the event start; the value is negative once
	 * the event has begun.
	 */
	long howLong;
	CountDownTimeUtil countDownUtil;// 红包雨倒计时
	VolleyAccess voll;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.system_redpackt_banner_layout, container, false);
		init(v);
		return v;
	}
	
	
	private void init(View v){
		voll = new VolleyAccess(getActivity(),getActivity().getApplication());
		tv_hour = (TextView) v.findViewById(R.id.tv_hour);
		tv_minute = (TextView) v.findViewById(R.id.tv_minute);
		tv_reName = (TextView) v.findViewById(R.id.tv_reName);
		tv_second = (TextView) v.findViewById(R.id.tv_second);
		setTextType(v);
	}
	
	private void setTextType(View v){
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getActivity().getApplication());
		util.setTypeFaceAboutHY(tv_reName);
		util.setTypeFace(tv_hour);
		util.setTypeFace(tv_minute);
		util.setTypeFace(tv_reName);
		util.setTypeFace(tv_second);
		TextView tv_count_down = (TextView) v.findViewById(R.id.tv_count_down);
		util.setTypeFace(tv_count_down);
	}
	
	public void getServiceTime(String nowTime,String startTime){
		// Both strings must match this pattern. A mismatch throws ParseException, which is only
		// logged, so neither the timer nor the activity starts.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
			Date nowData = sdf.parse(nowTime);
			Date startDate = sdf.parse(startTime);
			howLong = startDate.getTime()- nowData.getTime(); 
			// One timer object is created and reused on later calls.
			if (countDownUtil == null) {
				countDownUtil = new CountDownTimeUtil();
			}
			// This branch covers an event that began 0 to 229 seconds ago. For example, now
			// 12:00:10 and start 12:00:00 give howLong -10000, which is -10 seconds, so sumSecond
			// is 220.
			if((int) (howLong/1000)<=0&&(int) (howLong/1000)>-230){
				Log.i("message","*****************************"+((int) (howLong/1000)+230)+"**********"+howLong);
				Intent intent = new Intent(getActivity(),SystemRedpacketActivity.class);
				intent.putExtra("sumSecond", ((int) (howLong/1000))+230);
				startActivity(intent);
			}else{
				// Any other gap goes to the countdown, including an event more than 230 seconds
				// past. For example, an event 90 minutes ahead passes 5400.
				countDownUtil.cuntDownCounterStart((int) (howLong/1000), tv_hour, tv_minute, tv_second,cuntDownListenner );
			}
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (countDownUtil != null) {
			countDownUtil.cuntDownCounterStop();
		}
	}

	CuntDownListenner cuntDownListenner = new CuntDownListenner() {
		
		@Override
		public void onCuntDownListenner() {
			// The fragment may already be detached when this runs, so getActivity can be null.
			if(getActivity() !=null){
				// The cast requires MainPageActivity as host. Nothing is opened while its bridal
				// fragment is showing.
				MainPageActivity activity = (MainPageActivity) getActivity();
				if(!activity.bridalFragmentIsShowing()){
					Intent intent = new Intent(getActivity(),SystemRedpacketActivity.class);
					// The activity opens, with the full 230 seconds, only if the last
					// getServiceTime call found the start still ahead or exactly now.
					if((int) (howLong/1000)>=0){
						intent.putExtra("sumSecond", 230);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.slide_in_from_top,
								R.anim.slide_out_to_top);
					}
				}
			}
			
		}
	};

}
