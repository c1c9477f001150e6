/*
 * Shows one film package's detail screen. onCreate sets up views and reads the intent extras, then
 * sends a GET for the package id. The response listener parses the reply with Gson; on status 0
 * with a package body it fills the header image, price and name, swaps in a DressDetailFragment
 * and starts the photo strip. Scrolling fades in a white title bar as the header image scrolls
 * under it, using heights measured in onWindowFocusChanged. The order button opens
 * OrderInfoActivity only after a package has loaded and the login check passes.
 */
package com.org.dexterlabs.helpmarry.activity.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.activity.Order.OrderInfoActivity;
import com.org.dexterlabs.helpmarry.fragment.DressDetailFragment;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.Packages;
import com.org.dexterlabs.helpmarry.tools.CallPhone;
import com.org.dexterlabs.helpmarry.tools.LoginPrompt;
import com.org.dexterlabs.helpmarry.tools.MyImagesUtil;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.volleyframe.ApplicationController;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;
import com.org.dexterlabs.helpmarry.widget.MyScrollView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 婚礼纪详情
 * 
 */
public class DressCelebActivity extends BaseActivity {

	MyImagesUtil imgUtil;
	LinearLayout group;
	private ApplicationController appli;
	ImageView img_back, img_share, img_title, img_back_background,
			img_share_background;
	TextView tv_taocanName, tv_price;
	Button bt_order;
	VolleyAccess voll;
	Packages packages2;
	ViewGroup.LayoutParams mLayoutParams;
	Intent intent;
	List<String> imgList;

	int width, hight, imgHight;
	String id, phone, storeName, storeId, storeUrl, authentication, deposit,
			deposit_type;
	int type;
	Drawable bacground;

	DressDetailFragment dressFragment;
	FragmentManager manager;
	FragmentTransaction transaction;

	MyScrollView scroll;
	RelativeLayout titleBar;
	LinearLayout ly_fragment;
	FrameLayout mtitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weddingcelebration_details_layout);
		setImmerseLayout();
		init();
		getFilePackageRequest();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both request tags are cancelled when the screen is destroyed.
		voll.cancalQueue("get_film_package_tag");
		voll.cancalQueue("get_planPackage_tag");
		// imgUtil is only created once a package has arrived, so it is still null here if the
		// request never succeeded.
		if (imgUtil != null) {
			imgUtil.stop();
		}
		System.gc();
	}

	/**
	 * 初始化婚礼纪图片拍摄
	 */
	public void setViewInfoAboutPhoto() {
		if (packages2 != null) {
			ImageLoader.getInstance().displayImage(
					"http://server.example/help/uploads/"
							+ packages2.getUrl(), img_title);
			// Prefixes the price with the ¥ sign and a space.
			tv_price.setText("\u00A5 " + packages2.getPrice());
			tv_taocanName.setText(packages2.getName());
			putFragment(packages2, null);
			addImageViewIntoGroup();
		}
	}

	/**
	 * 给LinearLayout 添加子view
	 */
	public void addImageViewIntoGroup() {
		// If the package has no photo list, imgList keeps its earlier value, which is null on the
		// first load, and that value is passed to MyImagesUtil.
		List<String> imgs = packages2.getPhotos();
		if (imgs != null) {
			int size = imgs.size();
			imgList = new ArrayList<String>();
			for (int i = 0; i < size; i++) {
				imgList.add("http://server.example/help/uploads/"
						+ imgs.get(i));
			}
		}
		appli = (ApplicationController) getApplication();
		// width is the screen width in pixels, read in init.
		imgUtil = new MyImagesUtil(imgList, appli, group, width);
		imgUtil.loadImages();
	}

	/**
	 * 初始化控件和网络
	 */
	public void init() {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// The header image is sized from this width. For example, a 1080 px screen gives a 1080 ×
		// 918 image, since 1080 × 0.85 = 918.
		width = wm.getDefaultDisplay().getWidth();
		scroll = (MyScrollView) findViewById(R.id.scrollView);
		scroll.setOnScrollListener(onScrollListener);
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		mtitleBar = (FrameLayout) findViewById(R.id.mtitleBar);
		bacground = new ColorDrawable(getResources().getColor(R.color.white));
		group = (LinearLayout) findViewById(R.id.viewGroup);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back_background = (ImageView) findViewById(R.id.back_cercle);
		img_share = (ImageView) findViewById(R.id.img_share);
		img_share_background = (ImageView) findViewById(R.id.share_cercle);
		tv_taocanName = (TextView) findViewById(R.id.tv_taocanName);
		tv_price = (TextView) findViewById(R.id.tv_price);
		img_title = (ImageView) findViewById(R.id.img);
		mLayoutParams = img_title.getLayoutParams();
		mLayoutParams.height = (int) (width * 0.85);
		mLayoutParams.width = width;
		img_title.setLayoutParams(mLayoutParams);
		bt_order = (Button) findViewById(R.id.bt_order);
		ly_fragment = (LinearLayout) findViewById(R.id.fragment);

		intent = getIntent();
		type = intent.getIntExtra("type", 0);
		id = intent.getStringExtra("id");
		phone = intent.getStringExtra("phone");
		storeName = intent.getStringExtra("storeName");
		storeId = intent.getStringExtra("storeId");
		storeUrl = intent.getStringExtra("storeUrl");
		authentication = intent.getStringExtra("authentication");
		deposit = intent.getStringExtra("deposit");
		deposit_type = intent.getStringExtra("deposit_type");
		// A null authentication leaves ordering enabled. Any value other than "0" greys out the
		// order button and makes it unclickable.
		if (authentication != null && !authentication.equals("0")) {
			bt_order.setBackgroundResource(R.drawable.bt_cannottouch);
			bt_order.setFocusable(false);
			bt_order.setClickable(false);
		}
		// voll must exist before onCreate calls getFilePackageRequest.
		voll = new VolleyAccess(this, getApplication());
		// Starts with a fully transparent title background and fully opaque circles behind the
		// back and share icons.
		setTitleScrollAlpha(0, 0);
		setTextType();
	}

	/**
	 * setTypeFace
	 */
	public void setTextType() {
		TextTypeFaceUtil util = TextTypeFaceUtil
				.getTextTypeFaceUtil(getApplication());
		util.setTypeFace(tv_price);
		util.setTypeFace(tv_taocanName);
		TextView tv1 = (TextView) findViewById(R.id.tv1);
		util.setTypeFace(tv1);
		Button contact = (Button) findViewById(R.id.contact);
		util.setTypeFace(contact);
		util.setTypeFace(bt_order);
	}

	/**
	 * 得到当前图片的高度和标题栏的高度
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Heights are only known after layout, so they are read when the window gains focus.
		// imgHight is how far the page can scroll before the header image is hidden under the
		// title bar. It stays 0 until then.
		if (hasFocus) {
			hight = img_title.getHeight();
			imgHight = hight - titleBar.getHeight();
		}
	}

	/**
	 * scrolView ScrollListener
	 */
	MyScrollView.OnScrollListener onScrollListener = new MyScrollView.OnScrollListener() {
		@Override
		public void onScroll(int scrollY) {
			// Between 100 and imgHight the fade is proportional. With imgHight 800 and scrollY
			// 400, the bar alpha is (400/800)·255 = 127 and the circles are at 1 − 0.5 = 0.5.
			if (imgHight != 0 && scrollY <= imgHight && scrollY > 100) {
				setTitleScrollAlpha((int) ((scrollY * 1.0 / imgHight) * 255),
						(float) (scrollY * 1.0 / imgHight));
			} else if (scrollY > imgHight) {
				// This branch also catches every positive scroll while imgHight is still 0. Here
				// the bar is opaque and the icons switch to their dark variants.
				setTitleScrollAlpha(255, 1.0f);
				img_share.setImageResource(R.drawable.red_share);
				img_back.setImageResource(R.drawable.img_back);
			} else if (scrollY < 100) {
				// A scrollY of exactly 100, with imgHight at 100 or more, matches no branch, so
				// the previous state stays.
				setTitleScrollAlpha(0, 0);
				img_share.setImageResource(R.drawable.white_share);
				img_back.setImageResource(R.drawable.back);
			}

		}
	};

	/**
	 * alpha1 (0–255) sets the title drawable. alpha2 (0–1) is applied inverted to the two circle
	 * images, so they fade out as the bar fades in.
	 */
	private void setTitleScrollAlpha(int alpha1, float alpha2) {
		bacground.setAlpha(alpha1);
		img_back_background.setAlpha(1.0f - alpha2);
		img_share_background.setAlpha(1.0f - alpha2);
		// The same drawable is reassigned on every call, so the bar always shows the drawable
		// whose alpha was just changed.
		titleBar.setBackground(bacground);
	}

	/**
	 * @param v
	 */
	public void click(View v) {
		switch (v.getId()) {
		case R.id.contact:
			// 联系电话

			if (phone != null && !phone.equals("")) {
				CallPhone.call(DressCelebActivity.this, phone);
			}
			break;
		case R.id.back_layout:
			// 点击返回
			finish();
			break;
		case R.id.bt_order:
			// 预约
			boolean isLogin = LoginPrompt.prompByManpage(this,
					getApplication());
			// The prompt decides whether the user is logged in. Ordering only proceeds when it
			// returns true.
			if (isLogin) {
				orderTaocan();
			}
			break;

		}
	}

	/**
	 * 点击预约直接填写信息
	 */
	public void orderTaocan() {
		// A tap before the package has loaded does nothing.
		if (packages2 != null) {
			// This replaces the intent field, which until now held the launch intent.
			intent = new Intent(this, OrderInfoActivity.class);
			intent.putExtra("storeName", storeName);
			intent.putExtra("taocanName", packages2.getName());
			intent.putExtra("taocanPrice", packages2.getPrice());
			// The quantity is always 1.
			intent.putExtra("taocanNum", 1);
			intent.putExtra("taocanId", packages2.getId());
			intent.putExtra("storeUrl", storeUrl);
			intent.putExtra("storeId", storeId);
			intent.putExtra("pageType", 3);
			intent.putExtra("deposit", deposit);
			intent.putExtra("deposit_type", deposit_type);
			startActivity(intent);
		}
	}

	/**
	 * 更改显示数据,根据type替换fragment里面的内容项
	 * 
	 */
	public void putFragment(Packages pak, String info) {
		dressFragment = DressDetailFragment.newInstance(pak);
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		// replace swaps out any fragment already in the container. commitAllowingStateLoss lets
		// the commit go through even if the response arrives after the activity saved its state.
		transaction.replace(ly_fragment.getId(), dressFragment);
		transaction.commitAllowingStateLoss();
	}

	/**
	 * ..... 婚礼纪 获取套餐详情网络请求.... 获取套餐网络请求 *
	 */
	private void getFilePackageRequest() {
		String url = "http://server.example/help/api/film/package.php?id=";
		String tag = "get_film_package_tag";
		// The id extra is appended as is. A missing id produces the text "id=null".
		voll.loadGetStr(url + id, tag, new getFilmPackageListStrListener());

	}

	/**
	 * 婚礼纪获取套餐
	 * 
	 * @param result
	 */
	private void getFilmPackageRequestMessage(String result) {
		Gson gson = new Gson();
		JsonObject json;
		try {
			json = gson.fromJson(result, JsonObject.class);
		} catch (JsonParseException e) {
			json = null;
		}
		if (json != null) {
			// Status 1 shows the server's message. Status 0 with a package body fills the screen.
			// Other statuses and an empty body are ignored without feedback.
			if (json.getStatus() == 1) {
				Toast.makeText(this, json.getMessage(), Toast.LENGTH_LONG)
						.show();
			} else if (json.getStatus() == 0) {
				if (json.getBody() == null) {
					// 套餐无数据
				} else {
					if (json.getBody().getFilmpkg() != null) {
						packages2 = json.getBody().getFilmpkg();
						setViewInfoAboutPhoto();
					}

				}
			}
		} else {
			// 解析json失败

		}

	}

	/**
	 * 获取婚礼纪列表网络请求的成功的回调
	 * 
	 */
	private class getFilmPackageListStrListener implements Response.Listener<String> {

		@Override
		public void onResponse(String result) {
			// The reply is handled first, then any requests still queued under this tag are
			// cancelled.
			getFilmPackageRequestMessage(result);
			voll.cancalQueue("get_film_package_tag");
		}
	}

}
