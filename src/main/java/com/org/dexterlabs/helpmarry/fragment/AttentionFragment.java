/*
 * Shows one Recommend entry's name and phone in a tappable row, and opens FriendsSuggestActivity
 * with that person's details when the row is tapped. newInstance stores the person and a recommend
 * flag in the fragment arguments, and onCreateView reads them back before init fills the views.
 * The fragment therefore has to be created through newInstance, because otherwise getArguments is
 * null here. The click listener relies on people and isRecommend having been set in onCreateView.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.FriendsSuggestActivity;
import com.org.dexterlabs.helpmarry.model.Recommend;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

/**
 * 关注类，继承Fragment类，主要是显示关注好友的基本信息
 *
 */
public class AttentionFragment extends Fragment {

	TextView tv_name;
	TextView tv_tel;
	RelativeLayout rl;
	
	Recommend people;
	boolean isRecommend;
	
	/**
	 * 创建实例并传入参数
	 * @param people
	 * @param isRecommend
	 * @return
	 */
	public static AttentionFragment newInstance(Recommend people , boolean isRecommend){
		AttentionFragment fragment = new AttentionFragment();
		
		Bundle bundle = new Bundle();
		
		/**
		 * 通过Parcelable接口将基本信息传递到此处
		 */
		bundle.putParcelable("people", people);
		bundle.putBoolean("isRecommend", isRecommend);
		
		fragment.setArguments(bundle);
		
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.help_detail_item_layout, container, false);

		Bundle b = getArguments();
		// The values are read from the arguments Bundle and not passed to a constructor, so they
		// are still there when the framework recreates the fragment.
		people = b.getParcelable("people");
		isRecommend = b.getBoolean("isRecommend");
		
		init(v);
		
		return v;
	}
	
	/**
	 * 控件初始化
	 * @param v
	 */
	public void init(View v){
		tv_name = (TextView) v.findViewById(R.id.tv_name);
		tv_tel  = (TextView) v.findViewById(R.id.tv_phone);
		rl =  (RelativeLayout) v.findViewById(R.id.rl);
		
		// The listener is attached before the text is set, but it only reads people when it is
		// clicked, which is after onCreateView has returned.
		rl.setOnClickListener(listener);
		
		tv_name.setText(people.getName());		
		tv_tel.setText(people.getPhone());
		
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(
				getActivity().getApplication());
		util.setTypeFace(tv_name);
		util.setTypeFace(tv_tel);
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity() , FriendsSuggestActivity.class);
			
			putIntnetInfo(people , intent);
			startActivity(intent);
		}
	};
	
	/**
	 * 通过Intent将人员信息传递到下一个界面
	 * @param people
	 * @param intent
	 */
	public void putIntnetInfo(Recommend people , Intent intent){
		intent.putExtra("name" , people.getName());
		intent.putExtra("phone" , people.getPhone());
		intent.putExtra("why" , people.getMessage());
		
		// isRecommend picks which of two fixed attitude labels goes to the next screen; the name,
		// phone and message extras are added in both cases.
		if(isRecommend)
			intent.putExtra("attitude" , "推荐");
		else 
			intent.putExtra("attitude" , "不推荐");
	}
}
