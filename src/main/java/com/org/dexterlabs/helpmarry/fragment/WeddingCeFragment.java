/*
 * Shows a package's base text and, when its info row is tapped, opens a full package info screen
 * with all four text sections. The factory stores the base, group, must-have and gift texts in the
 * arguments. onCreateView reads them into fields before init, so the click listener sends the
 * values read for this instance.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.product.PlanPackageInfo;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

public class WeddingCeFragment extends Fragment {
	TextView tv_content;
	LinearLayout lin_package_info;
	/**
	 * These empty defaults are replaced in onCreateView; Bundle.getString returns null for a
	 * missing key, so a field holds null when its argument is absent.
	 */
	String info = "";
	String groupInfo = "";
	String mustInfo = "";
	String giftInfo = "";

	public static WeddingCeFragment newInstance(String info, String groupInfo,
			String mustInfo, String giftInfo) {
		WeddingCeFragment weddingCeFragment = new WeddingCeFragment();
		Bundle bundle = new Bundle();
		bundle.putString("info", info);
		bundle.putString("groupInfo", groupInfo);
		bundle.putString("mustInfo", mustInfo);
		bundle.putString("giftInfo", giftInfo);
		weddingCeFragment.setArguments(bundle);
		return weddingCeFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.weddingce_fragment_layout,
				container, false);
		Bundle bundle = getArguments();
		info = bundle.getString("info");
		groupInfo = bundle.getString("groupInfo");
		mustInfo = bundle.getString("mustInfo");
		giftInfo = bundle.getString("giftInfo");
		init(v);
		return v;
	}

	public void init(View v) {
		tv_content = (TextView) v.findViewById(R.id.content);
		tv_content.setText(info);
		// tv and tv_4 are label texts that are only styled here, not filled.
		TextView tv = (TextView) v.findViewById(R.id.tv1);
		lin_package_info = (LinearLayout) v
				.findViewById(R.id.lin_package_info);

		TextView tv_4 = (TextView) v.findViewById(R.id.tv_4);
		TextTypeFaceUtil textTypeFaceUtil = TextTypeFaceUtil
				.getTextTypeFaceUtil(getActivity().getApplication());
		textTypeFaceUtil.setTypeFace(tv_content);
		textTypeFaceUtil.setTypeFace(tv);
		textTypeFaceUtil.setTypeFace(tv_4);

		lin_package_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						PlanPackageInfo.class);
				// The base text is sent under the key "baseInfo", not "info" as in the arguments.
				intent.putExtra("baseInfo", info);
				intent.putExtra("groupInfo", groupInfo);
				intent.putExtra("mustInfo", mustInfo);
				intent.putExtra("giftInfo", giftInfo);
				startActivity(intent);
			}
		});

	}
}
