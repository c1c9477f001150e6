/*
 * Shows the summary of a wedding-dress package: how many bride and groom outfits it has and how
 * many photos are taken and retouched. The Packages object comes in as a Parcelable argument from
 * newInstance and is read in onCreateView before the views are set up and filled. Tapping the
 * detail button opens DressDetailPageActivity with the package id. Each use of the package checks
 * it for null first, so a missing argument leaves the counts blank and the button does nothing.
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
import com.org.dexterlabs.helpmarry.activity.product.DressDetailPageActivity;
import com.org.dexterlabs.helpmarry.model.Packages;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

public class DressDetailFragment extends Fragment {
	TextView bride_num, bridegroom_num, takePhoto_num, truingNum;
	LinearLayout bt_detail;
	Packages item;
	/**
	 * Only the detail button is handled; the package id is sent under the "item" extra.
	 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.bt_detail:
				if (item != null) {
					Intent i = new Intent(getActivity(),
							DressDetailPageActivity.class);
					i.putExtra("item", item.getId());
					startActivity(i);
				}
				break;

			default:
				break;
			}
		}
	};

	public static DressDetailFragment newInstance(Packages pak) {
		DressDetailFragment fragment = new DressDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("pak", pak);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dress_detail_fragment_layout,
				container, false);
		item = (Packages) getArguments().getParcelable("pak");
		init(v);
		setViewInfo();
		return v;
	}

	public void init(View v) {
		truingNum = (TextView) v.findViewById(R.id.truing_num);
		takePhoto_num = (TextView) v.findViewById(R.id.takePhoto_num);
		bride_num = (TextView) v.findViewById(R.id.bride_num);
		bridegroom_num = (TextView) v.findViewById(R.id.bridegroom_num);
		bt_detail = (LinearLayout) v.findViewById(R.id.bt_detail);
		bt_detail.setOnClickListener(listener);
		setTextType(v);
	}

	public void setTextType(View v) {
		TextTypeFaceUtil util = TextTypeFaceUtil
				.getTextTypeFaceUtil(getActivity().getApplication());
		util.setTypeFace(bride_num);
		util.setTypeFace(bridegroom_num);
		util.setTypeFace(takePhoto_num);
		util.setTypeFace(truingNum);
		// The label views are not kept in fields and are looked up here only to set their
		// typeface.
		TextView bride = (TextView) v.findViewById(R.id.bride);
		TextView bridegroom = (TextView) v.findViewById(R.id.bridegroom);
		TextView tv_takephoto = (TextView) v.findViewById(R.id.tv_takephoto);
		TextView tv_truing = (TextView) v.findViewById(R.id.tv_truing);
		TextView tv = (TextView) v.findViewById(R.id.tv1);
		util.setTypeFace(tv);
		util.setTypeFace(bride);
		util.setTypeFace(tv_truing);
		util.setTypeFace(bridegroom);
		util.setTypeFace(tv_takephoto);
	}

	public void setViewInfo() {
		// Each count gets a unit suffix: outfits get one unit and photos another, so a wife-model
		// count of 3 shows as "3套".
		if (item != null) {
			bride_num.setText(item.getWife_model() + "套");
			bridegroom_num.setText(item.getHusband_model() + "套");
			takePhoto_num.setText(item.getShorts() + "张");
			truingNum.setText(item.getTruing() + "张");
		}
	}
}
