/*
 * Shows up to four text sections of a plan package, each taken from a string extra of the
 * launching Intent. onCreate inflates the layout and calls initView. initView finds the section
 * containers and text views, applies the shared typeface to bodies and titles, and reads the
 * extras into fields. Only then does it call setInfo, which hides each section whose text is
 * missing and fills the rest, so the screen shows just the sections the caller supplied. The
 * return button, routed through click, closes the screen.
 */
package com.org.dexterlabs.helpmarry.activity.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

/**
 * 方案套餐详情
 */
public class PlanPackageInfo extends Activity{
	TextView tv_must_info,tv_group,tv_gift,tv_package_base;
	LinearLayout lin_must_info,lin_group,lin_gift,lin_package_base;
	/**
	 * Raw extras keyed "baseInfo", "groupInfo", "mustInfo" and "giftInfo"; setInfo reads them, so
	 * they must be filled before it runs.
	 */
	String mustInfo,groupInfo,giftInfo,baseInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_plan_package_info);
		initView();
	}

	private void initView(){
		lin_gift = (LinearLayout)findViewById(R.id.lin_gift);
		lin_group = (LinearLayout)findViewById(R.id.lin_group);
		lin_must_info = (LinearLayout)findViewById(R.id.lin_must_info);
		lin_package_base = (LinearLayout)findViewById(R.id.lin_package_base);
		
		tv_gift = (TextView)findViewById(R.id.tv_gift);
		tv_group = (TextView)findViewById(R.id.tv_group);
		tv_must_info = (TextView)findViewById(R.id.tv_must_info);
		tv_package_base = (TextView)findViewById(R.id.tv_package_base);
		
		
		// One helper instance, obtained from the Application, is reused for all eight text views
		// below.
		TextTypeFaceUtil textTypeFaceUtil = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		textTypeFaceUtil.setTypeFace(tv_gift);
		textTypeFaceUtil.setTypeFace(tv_group);
		textTypeFaceUtil.setTypeFace(tv_must_info);
		textTypeFaceUtil.setTypeFace(tv_package_base);
		
		TextView tv_package_base_titile = (TextView)findViewById(R.id.tv_package_base_titile);
		TextView tv_group_titile = (TextView)findViewById(R.id.tv_group_titile);
		TextView tv_must_info_titile = (TextView)findViewById(R.id.tv_must_info_titile);
		TextView tv_gift_titile = (TextView)findViewById(R.id.tv_gift_titile);
		textTypeFaceUtil.setTypeFace(tv_gift_titile);
		textTypeFaceUtil.setTypeFace(tv_group_titile);
		textTypeFaceUtil.setTypeFace(tv_must_info_titile);
		textTypeFaceUtil.setTypeFace(tv_package_base_titile);
		
		Intent intent = getIntent();
		baseInfo = intent.getStringExtra("baseInfo");
		groupInfo = intent.getStringExtra("groupInfo");
		mustInfo = intent.getStringExtra("mustInfo");
		giftInfo = intent.getStringExtra("giftInfo");
		
		// Must come after the views are found and the extras are read; called earlier, every field
		// would still be null and all four containers would be hidden.
		setInfo();
	}
	
	/**
	 * 设置数据
	 */
	private void setInfo(){
		// TextUtils.isEmpty treats both a missing extra (null) and "" as empty; e.g. an Intent
		// carrying only baseInfo leaves one visible section and three containers set to GONE.
		if (TextUtils.isEmpty(baseInfo)) {
			lin_package_base.setVisibility(View.GONE);
		}else{
			tv_package_base.setText(baseInfo);
		}
		if (TextUtils.isEmpty(groupInfo)) {
			lin_group.setVisibility(View.GONE);
		}else{
			tv_group.setText(groupInfo);
		}
		if (TextUtils.isEmpty(mustInfo)) {
			lin_must_info.setVisibility(View.GONE);
		}else{
			tv_must_info.setText(mustInfo);
		}
		if (TextUtils.isEmpty(giftInfo)) {
			lin_gift.setVisibility(View.GONE);
		}else{
			tv_gift.setText(giftInfo);
		}
	}
	
	/**
	 * Click handler named in the layout; only bt_return acts, finishing the activity, and every
	 * other id falls through to default.
	 */
	@SuppressWarnings("unused")
    public void click(View view){
    	switch (view.getId()) {
    	case R.id.bt_return:
    		finish();
			break;
		default:
			break;
		}
    }
}
