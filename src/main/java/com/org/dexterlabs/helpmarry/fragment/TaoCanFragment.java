/*
 * Shows one package as a tappable card with its name and a two-decimal price, and opens a detail
 * screen chosen by the page number when the card is tapped. A static factory packs the package,
 * the page number and eight store and booking strings into the fragment arguments. onCreateView
 * copies them back into fields before init binds the views, so the click listener reads fields
 * that are already set. Either a Packages or a TravelPkg is supplied, and init shows whichever one
 * is present, preferring Packages.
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
import com.org.dexterlabs.helpmarry.activity.TravelTaocanActivity;
import com.org.dexterlabs.helpmarry.activity.WeddingCelebrationActivity;
import com.org.dexterlabs.helpmarry.activity.product.DressCelebActivity;
import com.org.dexterlabs.helpmarry.activity.product.HotelTaoCanDeatilActivity;
import com.org.dexterlabs.helpmarry.model.Packages;
import com.org.dexterlabs.helpmarry.model.TravelPkg;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

public class TaoCanFragment extends Fragment {
	public static final String ISDREES = "isDress";

	RelativeLayout rel;
	TextView tv_taocanName;
	TextView tv_price;

	TravelPkg pkg;
	Packages taocan;
	/**
	 * Selects the destination screen in the click listener: 1 and 5 open the wedding celebration
	 * screen, 2 the hotel package detail, 3 the dress photography screen and 4 the travel package
	 * screen; any other value makes a tap do nothing.
	 */
	int pageNum;// 页显

	String id;
	String phone;
	String authentication;
	String deposit;
	String deposit_type;
	String storeName;
	String storeId;
	String storeUrl;

	/** 每个页面套餐的点击事件 */
	View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each branch sends the same nine extras and repeats the page number under "type";
			// branches 1 and 5 open the same screen and differ only in that value.
			if (pageNum == 2) {
				//酒店套餐点击跳转
				Intent intent = new Intent(getActivity(),
						HotelTaoCanDeatilActivity.class);
				intent.putExtra("storeName", storeName);
				intent.putExtra("storeId", storeId);
				intent.putExtra("storeUrl", storeUrl);
				intent.putExtra("id", id);
				intent.putExtra("type", pageNum);
				intent.putExtra("phone", phone);
				intent.putExtra("authentication", authentication);
				intent.putExtra("deposit", deposit);
				intent.putExtra("deposit_type", deposit_type);
				startActivity(intent);
			} else if (pageNum == 1) {
				Intent intent = new Intent(getActivity(),
						WeddingCelebrationActivity.class);
				intent.putExtra("storeName", storeName);
				intent.putExtra("storeId", storeId);
				intent.putExtra("storeUrl", storeUrl);
				intent.putExtra("type", pageNum);
				intent.putExtra("id", id);
				intent.putExtra("phone", phone);
				intent.putExtra("authentication", authentication);
				intent.putExtra("deposit", deposit);
				intent.putExtra("deposit_type", deposit_type);
				startActivity(intent);
			} else if (pageNum == 3) {
				//婚纱摄影套餐点击跳转
				Intent intent = new Intent(getActivity(), DressCelebActivity.class);
				intent.putExtra("storeName", storeName);
				intent.putExtra("storeId", storeId);
				intent.putExtra("storeUrl", storeUrl);
				intent.putExtra("type", pageNum);
				intent.putExtra("id", id);
				intent.putExtra("phone", phone);
				intent.putExtra("authentication", authentication);
				intent.putExtra("deposit", deposit);
				intent.putExtra("deposit_type", deposit_type);
				startActivity(intent);
			} else if (pageNum == 4) {
				//旅行摄影套餐点击跳转
				Intent intent = new Intent(getActivity(),
						TravelTaocanActivity.class);
				intent.putExtra("storeName", storeName);
				intent.putExtra("storeId", storeId);
				intent.putExtra("storeUrl", storeUrl);
				intent.putExtra("type", pageNum);
				intent.putExtra("id", id);
				intent.putExtra("phone", phone);
				intent.putExtra("authentication", authentication);
				intent.putExtra("deposit", deposit);
				intent.putExtra("deposit_type", deposit_type);
				startActivity(intent);
			} else if (pageNum == 5) {
				Intent intent = new Intent(getActivity(),
						WeddingCelebrationActivity.class);
				intent.putExtra("storeName", storeName);
				intent.putExtra("storeId", storeId);
				intent.putExtra("storeUrl", storeUrl);
				intent.putExtra("type", pageNum);
				intent.putExtra("id", id);
				intent.putExtra("phone", phone);
				intent.putExtra("authentication", authentication);
				intent.putExtra("deposit", deposit);
				intent.putExtra("deposit_type", deposit_type);
				startActivity(intent);
			}
		}
	};

	/**
	 * Arguments go through a Bundle rather than a constructor so the system can rebuild the
	 * fragment with them. The package is stored under "taocan", so "pkg" is absent and reads back
	 * as null.
	 */
	public static TaoCanFragment newInstance(Packages taocan, int pageNum,
			String id, String phone, String storeName, String storeId,
			String storeUrl, String authentication, String deposit,
			String deposit_type) {
		TaoCanFragment tf = new TaoCanFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("taocan", taocan);
		bundle.putInt("pageNum", pageNum);
		bundle.putString("id", id);
		bundle.putString("phone", phone);
		bundle.putString("storeName", storeName);
		bundle.putString("storeId", storeId);
		bundle.putString("storeUrl", storeUrl);
		bundle.putString("authentication", authentication);
		bundle.putString("deposit", deposit);
		bundle.putString("deposit_type", deposit_type);
		tf.setArguments(bundle);
		return tf;
	}

	/**
	 * 旅行摄影专用的类型
	 */
	public static TaoCanFragment newInstance(TravelPkg taocan, int pageNum,
			String id, String phone, String storeName, String storeId,
			String storeUrl, String authentication, String deposit,
			String deposit_type) {
		// Same arguments as the Packages factory, except the package goes under "pkg", so
		// onCreateView finds "taocan" null and init falls back to this package.
		TaoCanFragment tf = new TaoCanFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("pkg", taocan);
		bundle.putInt("pageNum", pageNum);
		bundle.putString("id", id);
		bundle.putString("phone", phone);
		bundle.putString("storeName", storeName);
		bundle.putString("storeId", storeId);
		bundle.putString("storeUrl", storeUrl);
		bundle.putString("authentication", authentication);
		bundle.putString("deposit", deposit);
		bundle.putString("deposit_type", deposit_type);
		tf.setArguments(bundle);
		return tf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.taocan_fragment_layout, container,
				false);
		// Both package keys are read unconditionally; Bundle.getParcelable returns null for the
		// key this instance was not created with, and init tests for that null.
		Bundle bundle = getArguments();
		pkg = bundle.getParcelable("pkg");
		taocan = bundle.getParcelable("taocan");
		pageNum = bundle.getInt("pageNum");
		id = bundle.getString("id");
		phone = bundle.getString("phone");
		storeName = bundle.getString("storeName");
		storeId = bundle.getString("storeId");
		storeUrl = bundle.getString("storeUrl");
		authentication = bundle.getString("authentication");
		deposit = bundle.getString("deposit");
		deposit_type = bundle.getString("deposit_type");
		// init must run after the fields are filled, since it reads taocan or pkg to fill the
		// texts.
		init(v);
		return v;
	}

	public void init(View v) {
		rel = (RelativeLayout) v.findViewById(R.id.rl_taocan1);
		// The whole card is the touch target; the listener reads pageNum and the store fields at
		// tap time.
		rel.setOnClickListener(listener);
		tv_taocanName = (TextView) v.findViewById(R.id.tv_taocan1);
		tv_price = (TextView) v.findViewById(R.id.tv_money1);
		// A non-null Packages wins; otherwise pkg is used.
		if (taocan != null) {
			tv_taocanName.setText(taocan.getName());
			// The price is formatted with two decimals in the default locale, e.g. 1999 becomes
			// 1999.00.
			tv_price.setText(String.format("%.2f", Double.valueOf(taocan.getPrice())));
		} else {
			tv_taocanName.setText(pkg.getName());
			tv_price.setText(String.format("%.2f", Double.valueOf(pkg.getPrice())));
		}
		//设置字体
		TextTypeFaceUtil typeFaceUtil = TextTypeFaceUtil.getTextTypeFaceUtil(getActivity().getApplication());
        // The typeface helper is obtained with the application context and applied to both texts
        // after they are set.
        typeFaceUtil.setTypeFace(tv_price);
        typeFaceUtil.setTypeFace(tv_taocanName);
	}
}
