/*
 * Shows one honeymoon travel package. onCreate reads store and package identifiers from the
 * launching Intent, sizes the header and cost images to the screen width, then requests the
 * package by id through VolleyAccess. The response goes through StrListener to
 * getHoneyMoonPkgMessage, which parses it with Gson. On status 0 it stores travelPkg and fills the
 * header image, price, name, cost text, photo strip and one TravelDaysFragment per day. Scrolling
 * fades the white title bar in over the header, using the header height measured in
 * onWindowFocusChanged. Button taps go through click, which opens the route detail, cost detail,
 * ordering or phone call screens, several of them only once travelPkg has arrived.
 */
package com.org.dexterlabs.helpmarry.activity;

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
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.Order.OrderInfoActivity;
import com.org.dexterlabs.helpmarry.activity.product.PayMoneyDetailActivity;
import com.org.dexterlabs.helpmarry.fragment.TravelDaysFragment;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.PlanPackage;
import com.org.dexterlabs.helpmarry.model.TravelPkg;
import com.org.dexterlabs.helpmarry.model.Ways;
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

public class TravelTaocanActivity extends BaseActivity{
	ImageView img_back,img_share,img_back_background,img_share_background;
	ImageView imgMoenyInfo;
	ImageView img_header;
	RelativeLayout titleBar;
	FrameLayout mtitleBar;
	Drawable bacground;
	/**
	 * hight is the measured header height and imgHight is that height minus the title bar; both
	 * stay 0 until the window first gains focus, and width is the screen width in pixels.
	 */
	int hight,width,imgHight;
	ViewGroup.LayoutParams mLayoutParams;
	LinearLayout linear_fragment;
	FragmentManager manager;
	FragmentTransaction tran;
	ArrayList<String> listDay;
	ArrayList<Ways> listWay;
	Button bt_more;
	VolleyAccess voll;
	PlanPackage carPkg;
	Intent intent;
	int type;
	int price;
	String name,phone,storeName; //商家的名字
	String id;
	String deposit,deposit_type;
	TravelPkg travelPkg;
	private ApplicationController appli;
	MyScrollView scroll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel_taocan_layout);
		setImmerseLayout();
		init();
		// init must run first, because it creates voll and reads id, and the request uses both.
		getHoneyMoonRequest();
	}
	
	private void init(){
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
		scroll = (MyScrollView) findViewById(R.id.scrollView);
		scroll.setOnScrollListener(onScrollListener);
		
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		mtitleBar = (FrameLayout) findViewById(R.id.mtitleBar);	
		bacground = new ColorDrawable(getResources().getColor(R.color.white));
		
		manager = getSupportFragmentManager();
		linear_fragment = (LinearLayout) findViewById(R.id.linear_fragment);
		linear_img = (LinearLayout) findViewById(R.id.linear_img);
	    
		tv_taocanName = (TextView) findViewById(R.id.tv_hotelName);
	    	
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back_background = (ImageView) findViewById(R.id.back_cercle);
		
		img_share = (ImageView) findViewById(R.id.img_share);
		img_share_background = (ImageView) findViewById(R.id.share_cercle);
		
		img_header = (ImageView) findViewById(R.id.img);
		imgMoenyInfo = (ImageView) findViewById(R.id.img2);
		
		tv_moneyInfo = (TextView) findViewById(R.id.tv_moneyInfo);
		tv_price = (TextView) findViewById(R.id.tv_price);
		cb_collect = (CheckBox) findViewById(R.id.cb_collect);
		bt_order = (Button) findViewById(R.id.bt_order);
		
		intent = getIntent();
		storeName = intent.getStringExtra("storeName");
		name = intent.getStringExtra("name");
		phone = intent.getStringExtra("phone");
		storeUrl = intent.getStringExtra("storeUrl");
		storeId = intent.getStringExtra("storeId");
		authentication = intent.getStringExtra("authentication");
		id = intent.getStringExtra("id");
		
		deposit = intent.getStringExtra("deposit");
		deposit_type = intent.getStringExtra("deposit_type");
		
		type = intent.getIntExtra("type",0);
		
		
		// The screen width drives both computed image sizes: on a 1080 px wide screen the cost
		// image becomes (int)(1080/2.3) = 469 px tall and the header (int)(1080*0.85) = 918 px.
		mLayoutParams = imgMoenyInfo.getLayoutParams();
		mLayoutParams.height = (int)(width/2.3);
		mLayoutParams.width = width;
		imgMoenyInfo.setLayoutParams(mLayoutParams);

		mLayoutParams = img_header.getLayoutParams();
		mLayoutParams.height = (int)(width*0.85);
		mLayoutParams.width = width;
		img_header.setLayoutParams(mLayoutParams);
		
		// A missing authentication extra leaves ordering enabled; any value other than "0" greys
		// out bt_order and stops it taking clicks.
		if (authentication != null) {
			if (!authentication.equals("0")) {
				bt_order.setBackgroundResource(R.drawable.bt_cannottouch);
				bt_order.setFocusable(false);
				bt_order.setClickable(false);
			}
		}
		
		// Start with a transparent bar and fully opaque circles behind the back and share icons.
		setTitleScrollAlpha(0,0f);
		setTextType();
		voll = new VolleyAccess(this, getApplication());
	}
	
	/**
	 * 设置字体
	 */
	public void setTextType() {
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		
		ImageView view = (ImageView) findViewById(R.id.img_back);
		
		util.setTypeFace(tv_moneyInfo);
		util.setTypeFace(tv_price);
		util.setTypeFace(tv_taocanName);
		TextView tv1 = (TextView) findViewById(R.id.tv1);
		TextView tv2 = (TextView) findViewById(R.id.tv2);
		TextView tv3 = (TextView) findViewById(R.id.tv3);
		TextView tv4 = (TextView) findViewById(R.id.tv_1);
		TextView tv5 = (TextView) findViewById(R.id.tv_2);
		TextView tv6 = (TextView) findViewById(R.id.tv_3);
		TextView tv7 = (TextView) findViewById(R.id.tv_4);
		TextView tv8 = (TextView) findViewById(R.id.tv_5);
		util.setTypeFace(tv3);
		util.setTypeFace(tv2);
		util.setTypeFace(tv1);
		util.setTypeFace(tv8);
		util.setTypeFace(tv7);
		util.setTypeFace(tv6);
		util.setTypeFace(tv5);
		util.setTypeFace(tv4);
		Button contact = (Button) findViewById(R.id.contact);
		util.setTypeFace(contact);
		util.setTypeFace(bt_order);
	}

	
	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// Measured here because view heights are still 0 during onCreate; imgHight is the
			// scroll distance at which the header slides fully under the title bar.
			hight = img_header.getHeight();
			imgHight = hight-titleBar.getHeight();
		}
		
		
	}
	
	
	/**
	 * 设置滚动到一定程度title渐变
	 */
	private void setTitleScrollAlpha(int i,float f){
		// i is the bar alpha on the 0–255 scale and f the same fraction on 0–1; the icon circles
		// fade out as the bar fades in, so f = 0.5 leaves the circles at half opacity.
		bacground.setAlpha(i);
		img_back_background.setAlpha(1.0f-f);
		img_share_background.setAlpha(1.0f-f);
	    titleBar.setBackground(bacground);
	 }
	
	MyScrollView.OnScrollListener onScrollListener = new MyScrollView.OnScrollListener(){

		@Override
		public void onScroll(int scrollY) {
			// Between 100 px and imgHight both alphas scale linearly: with imgHight = 500 and
			// scrollY = 250 the bar gets (int)(255*250/500) = 127 and the circles 0.5. While
			// imgHight is still 0 this branch is skipped and any positive scroll takes the fully
			// opaque branch.
			if (imgHight!=0 && scrollY <= imgHight&&scrollY>100) {
				setTitleScrollAlpha((int) (255*(scrollY*1.0) / imgHight), (float) (scrollY*1.0) / imgHight);
			}else if(scrollY>imgHight){
				setTitleScrollAlpha(255, 1f);
				img_share.setImageResource(R.drawable.red_share);
				img_back.setImageResource(R.drawable.img_back);
			}else if (scrollY<100) {
				setTitleScrollAlpha(0,0f);
				img_share.setImageResource(R.drawable.white_share);
				img_back.setImageResource(R.drawable.back);
			}
			
		}
	};
	String storeUrl,storeId;
	TextView tv_taocanName;
	TextView tv_price;
	TextView tv_moneyInfo;
	Button bt_order;
	CheckBox cb_collect;
	
	ImageLoader loader;

	String authentication;
	List<String> urlList;
	LinearLayout linear_img;
	ImageView img;
	List<String> imgList;
	MyImagesUtil imgUtil;
	public void setViewInfo(){
		// Does nothing until a status-0 response has set travelPkg.
		if (travelPkg != null) {
			loader  = ImageLoader.getInstance();
			// The package holds image paths relative to the server's uploads folder, so each image
			// URL is built by prefixing that folder.
			loader.displayImage("http://helpmarry.example/help/uploads/"+travelPkg.getUrl(), img_header, ImageOpterHelper.getHotelImgOptions());
			tv_price.setText("¥ "+travelPkg.getPrice());
			// listWay must be set here, before getWaysImageUrl and setWayInfo read it.
			listWay = travelPkg.getWays();			
			String url = getWaysImageUrl();
			// When no day has an image, the cost image is hidden instead of leaving an empty slot.
			if (url == null) {
				imgMoenyInfo.setVisibility(View.GONE);
			}else {
				imgMoenyInfo.setVisibility(View.VISIBLE);
				loader.displayImage("http://helpmarry.example/help/uploads/"+url, imgMoenyInfo, ImageOpterHelper.getHotelImgOptions());
			}
			
			tv_taocanName.setText(travelPkg.getName());
			tv_moneyInfo.setText(travelPkg.getCost_deteils());
			urlList = travelPkg.getPhotos();
			addImageViewIntoGroup(); 
			setWayInfo();
		 }		
	}
	
	/**
	 * 把获得的每天的路线装入要显示的布局中；
	 */
	public void setWayInfo(){
		// Each day goes into its own transaction and is appended to linear_fragment in list order.
		// The flags mark the first day, the last day, and a single-day route. Days restored with
		// the activity are not added again.
		if (listWay != null && manager.findFragmentById(linear_fragment.getId()) == null) {
			// For three days the flags come out (true,false,false), (false,false,false),
			// (false,true,false); a single day gets (true,true,true).
			int size = listWay.size();
			for (int d = 0; d < size; d++) {
				Ways ways = listWay.get(d);
				TravelDaysFragment fragment = TravelDaysFragment.newInstance(ways.getDay()+"",ways.getName(),
						d==0,d==size-1,d==0&&size==1);
				 tran = manager.beginTransaction();
				tran.add(linear_fragment.getId(), fragment);
				tran.commit();
			}
		}
	}
	
	/**
	 * 获得路线的图片链接
	 */
	private String getWaysImageUrl() {		
		// Returns the first non-null, non-empty url in day order, or null when listWay is null or
		// no day has one.
		if (listWay != null) {
			int size = listWay.size();
			for (int i = 0; i < size; i++) {
				Ways ways = listWay.get(i);
				String url = ways.getUrl();
				if (url!=null&&!url.equals("")) {					
					return url;
				}
			}
		}
		return null;
	}
	
	/**
	 * 把图片链接交给MyImagesUtil加载到linear_img中
	 */
	public void addImageViewIntoGroup(){
		if (urlList != null) {
			int size = urlList.size();
			// A fresh list on each call, so the photo strip holds only the current package's
			// photos, each made absolute.
			imgList = new ArrayList<String>();
			for (int i = 0; i < size; i++) {
				imgList.add("http://helpmarry.example/help/uploads/"+urlList.get(i));
			}
			appli = (ApplicationController)getApplication();
			// imgUtil is kept in a field so onDestroy can stop its loading.
			imgUtil = new MyImagesUtil(imgList, appli, linear_img, width);
			imgUtil.loadImages();
		}
	}
	
	/**
	 * 退出时调用，取消网络请求
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels any package request still pending under the tag it was sent with; imgUtil is
		// only set once photos were listed, hence the null check.
		voll.cancalQueue("honeymoon_pkg_tag");	
		if (imgUtil!=null) {
			imgUtil.stop();
		}
		System.gc();
	}

	
	/**
	 * 预定套餐
	 */
	public void orderTaocan(){
		// Called only from the bt_order tap; before the package has loaded there is nothing to
		// order.
		if (travelPkg == null) {
			return;
		}
		intent = new Intent(this,OrderInfoActivity.class);
		intent.putExtra("storeName", storeName);
		intent.putExtra("taocanName", travelPkg.getName());
		// The order is for exactly one package, and pageType 4 is passed along to
		// OrderInfoActivity.
		intent.putExtra("taocanPrice", travelPkg.getPrice());
		intent.putExtra("taocanNum", 1);
		intent.putExtra("taocanId", travelPkg.getId());	
		intent.putExtra("storeUrl", storeUrl);
		intent.putExtra("storeId", storeId);
		intent.putExtra("pageType", 4);

		intent.putExtra("deposit", deposit);
		intent.putExtra("deposit_type", deposit_type);
		startActivity(intent);
	}
	
	/**
	 * 监听事件
	 */
	public void click(View v){
		switch (v.getId()) {
		case R.id.back_layout:
			finish();			
			break;
		case R.id.bt_more:
			intent = new Intent(this,TravelWayDetailActiity.class);
			// listWay is null until the response arrives, and in that case the detail screen shows
			// its empty layout.
			intent.putParcelableArrayListExtra("ways", listWay);
			startActivity(intent);
			break;
		case R.id.bt_order:
			// orderTaocan runs only when prompByManpage returns true.
			if (LoginPrompt.prompByManpage(this, getApplication())) {
				orderTaocan();			
			}			
			break;
		case R.id.bt_detail:
			intent = new Intent(this,PayMoneyDetailActivity.class);
			// The Intent is built either way, but it is started only once the package has loaded.
			if (travelPkg != null) {
				intent.putExtra("include",travelPkg.getCost_deteils());
				startActivity(intent);
			}		
			break;
		case R.id.contact:
			if (phone!= null&&!phone.equals("")) {
				CallPhone.call(this, phone);
			}		
			break;
		default:
			break;
		}
	}
	
	
	
	
	private  class StrListener implements Response.Listener<String>{
		@Override
		public void onResponse(String result) {
			
			// Cancels any other request queued under the same tag, then parses the body.
			voll.cancalQueue("honeymoon_pkg_tag");
			getHoneyMoonPkgMessage(result);
		}
 }
	
	/**
	 * 请求旅行套餐数据
	 */
	private void getHoneyMoonRequest(){
		// id comes from the launching Intent; a missing extra would be concatenated as the text
		// null.
		String url = "http://helpmarry.example/help/api/travel/package.php?id=";
		String rule = "honeymoon_pkg_tag";
		voll.loadGetStr(url+id, rule, new StrListener());
	}
	
	private void getHoneyMoonPkgMessage(String result){
		Gson gson = new Gson();
		try{
			JsonObject json = gson.fromJson(result, JsonObject.class);
			if (json != null) {
				// Status 1 shows the server's message and status 0 carries the package; any other
				// status is ignored.
				if(json.getStatus()==1){
					Toast.makeText(this, json.getMessage(), Toast.LENGTH_LONG).show();
				}else if (json.getStatus()==0) {
					travelPkg  = json.getBody().getTravelpkg();			
					setViewInfo();		
				}
			}
		}catch(Exception e){
	    	// The try also covers setViewInfo, so a failure while filling the views shows the same
	    	// data-error toast as a bad JSON body.
	    	Toast.makeText(this, "网络数据错误", Toast.LENGTH_SHORT).show();
		}
    }
}
