/*
 * Shows a package detail page for the id in the launching intent. onCreate sets the layout, and
 * init reads the views and intent extras. getFilePackageRequest then fetches the package. The
 * response is stored in packages2, and a message is posted whose what is the intent's "type"
 * extra; the handler fills the header image, price, name, detail fragment and photo strip only
 * when that value is 3. Scrolling fades the title bar using imgHight, which is measured when the
 * window gains focus. The order button sends the loaded package to OrderInfoActivity.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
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
import com.org.dexterlabs.helpmarry.fragment.DressDetailFragment;
import com.org.dexterlabs.helpmarry.fragment.WeddingCeFragment;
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

public class DressCelebActivity extends BaseActivity   {
	TextView tv_price;
	MyScrollView scroll;
	ImageView img_back,img_back_background,img_share,img_share_background;
	ImageView img_title;
	Button bt_order;
	RelativeLayout titleBar;
	FrameLayout mtitleBar;
	int hight;
	Drawable bacground;
	Intent intent;
	Packages packages;
	/**
	 * Used as the message code after loading; the handler acts only on 3 and the default is 0.
	 */
	int  type;
	LinearLayout group;


	/**
	 * Scroll distance over which the title bar fades in; it stays 0 until the window first gains
	 * focus, and the fade branch is skipped while it is 0.
	 */
	int imgHight;//img高度
	ViewGroup.LayoutParams mLayoutParams;
	private ApplicationController appli;
	MyImagesUtil imgUtil;
	TextView tv_taocanName;
	LinearLayout ly_fragment;
	WeddingCeFragment weFragment;
	DressDetailFragment dressFragment;
	VolleyAccess voll;
	String phone,id;
	String storeName, storeId, storeUrl,authentication,deposit,deposit_type;
	Packages packages2;
	int width;
	FragmentManager manager ;
	FragmentTransaction transaction ;
	/**
	 * Stays null when the package has no photos, and is still passed to MyImagesUtil.
	 */
	List<String> imgList;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weddingcelebration_details_layout);
		setImmerseLayout();
		init();
		getFilePackageRequest();
	}

	/**
	 * Cancels queued requests by tag so no response is delivered to a destroyed activity, and
	 * stops image loading if it has started.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		voll.cancalQueue("get_film_package_tag");
		voll.cancalQueue("get_planPackage_tag");
		if(imgUtil!=null){
			imgUtil.stop();
		}
		System.gc();
	}
	public void setViewInfoAboutPhoto(){
		if(packages2!=null){
			// Photo paths from the server are relative and get the uploads base URL prepended.
			ImageLoader.getInstance().displayImage("http://api.example/help/uploads/"+packages2.getUrl(), img_title);
			tv_price.setText("¥ "+packages2.getPrice());
			tv_taocanName.setText(packages2.getName());
			putFragment(packages2,null);
			addImageViewIntoGroup();
		}
	}
	/**
	 * Requires packages2 to be set; it is called only from setViewInfoAboutPhoto after a null
	 * check.
	 */
	public  void addImageViewIntoGroup(){
		List<String> imgs =packages2.getPhotos();
		if(imgs!=null){
			int size= imgs.size();
			imgList = new ArrayList<String>();
			for(int i=0;i<size;i++){
				imgList.add("http://api.example/help/uploads/" + imgs.get(i));
			}
		}
      appli=(ApplicationController)getApplication();
		imgUtil =new MyImagesUtil( imgList,appli, group,width);
		imgUtil.loadImages();
	}


	public void init(){
		WindowManager wm =(WindowManager)getSystemService(Context.WINDOW_SERVICE);
		// The screen width sizes both the header image and the photo strip.
		width = wm.getDefaultDisplay().getWidth();
		scroll=(MyScrollView) findViewById(R.id.scrollView);
		scroll.setOnScrollListener(onScrollListener);
		titleBar=(RelativeLayout) findViewById(R.id.title_bar);
		mtitleBar=(FrameLayout) findViewById(R.id.mtitleBar);
		bacground =new ColorDrawable(getResources().getColor(R.color.white));
		group =(LinearLayout) findViewById(R.id.viewGroup);
		img_back=(ImageView) findViewById(R.id.img_back);
		img_back_background=(ImageView) findViewById(R.id.back_cercle);
		img_share=(ImageView) findViewById(R.id.img_share);
		img_share_background=(ImageView) findViewById(R.id.share_cercle);
		tv_taocanName=(TextView) findViewById(R.id.tv_taocanName);
		tv_price =(TextView) findViewById(R.id.tv_price);
		img_title=(ImageView) findViewById(R.id.img);
		mLayoutParams= img_title.getLayoutParams();
		// The header is 85% of the width high, e.g. width 1080 gives 918.
		mLayoutParams.height=(int)(width*0.85);
		mLayoutParams.width=width;
		img_title.setLayoutParams(mLayoutParams);
		bt_order=(Button) findViewById(R.id.bt_order);
		ly_fragment =(LinearLayout) findViewById(R.id.fragment);
		intent = getIntent();
		type=intent.getIntExtra("type", 0);
		id =intent.getStringExtra("id");
		phone=intent.getStringExtra("phone");
		storeName = intent.getStringExtra("storeName");
		storeId = intent.getStringExtra("storeId");
		storeUrl = intent.getStringExtra("storeUrl");
		authentication=intent.getStringExtra("authentication");
		deposit=intent.getStringExtra("deposit");
		deposit_type=intent.getStringExtra("deposit_type");
		// Any authentication value other than null or "0" greys out the order button and makes it
		// unclickable.
		if(authentication!=null&&!authentication.equals("0")){
			bt_order.setBackgroundResource(R.drawable.bt_cannottouch);
			bt_order.setFocusable(false);
			bt_order.setClickable(false);

		}
		voll =new VolleyAccess(this, this.getApplication());
		// Starts with a fully transparent bar and fully opaque button circles.
		setTitleScrollAlpha(0, (float)0);
		setTextType();

	}
	public void setTextType(){
		TextTypeFaceUtil util=TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		ImageView text_title =(ImageView) findViewById(R.id.img_back);
		util.setTypeFace(tv_price);
		util.setTypeFace(tv_taocanName);
		TextView tv1 =(TextView) findViewById(R.id.tv1);

		util.setTypeFace(tv1);
		Button contact =(Button) findViewById(R.id.contact);
		util.setTypeFace(contact);
		util.setTypeFace(bt_order);
	}



	/**
	 * Inside the fade range the alpha is proportional, e.g. imgHight 800 and scrollY 400 give
	 * (int)(255*400/800) = 127 and 0.5. Beyond imgHight the bar is opaque and the icons switch to
	 * the dark set; below 100 it is clear with white icons. Icons change only at these two ends.
	 */
	MyScrollView.OnScrollListener onScrollListener=new MyScrollView.OnScrollListener(){
		@Override
		public void onScroll(int scrollY) {
			if(imgHight!=0&&scrollY<=(imgHight )&&scrollY>100 ){
				setTitleScrollAlpha((int)((255*(1.0)*scrollY)/imgHight), (float)((1.0)*scrollY)/imgHight);
			}else if(scrollY>(imgHight)){
				setTitleScrollAlpha(255, (float) (1.0));
				img_share.setImageResource(R.drawable.red_share);
				img_back.setImageResource(R.drawable.img_back);

			}else if(scrollY<100){
				setTitleScrollAlpha(0, (float)(0));
				img_share.setImageResource(R.drawable.white_share);
				img_back.setImageResource(R.drawable.back);
			}
		}

	};

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if (hasFocus) {
			// Heights are known only after layout, so they are read here instead of in init. They
			// are refreshed each time focus returns.
			hight=img_title.getHeight();
			// The fade ends when the header has scrolled under the bar, e.g. 918 - 150 = 768.
			imgHight=(hight-titleBar.getHeight());

		}
	}
	/**
	 * alpha1 (0-255) sets the bar's background, and alpha2 (0-1) is inverted for the circles, so
	 * they fade out as the bar fades in.
	 */
	private void setTitleScrollAlpha(int alpha1,float alpha2) {
		bacground.setAlpha(alpha1);
		img_back_background.setAlpha(1-alpha2);
		img_share_background.setAlpha(1-alpha2);
		titleBar.setBackground(bacground);
	}

	Handler handler =new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 3:
					setViewInfoAboutPhoto();
					break;
				default:

					break;
			}
		};
	};

	/**
	 * Calls only with a non-empty phone, and orders only when the login prompt returns true.
	 */
	public void click(View view){
		switch (view.getId()) {
			case R.id.contact:
				if(phone!=null&&!phone.equals("")){
					CallPhone.call(DressCelebActivity.this, phone);
				}
				break;
			case R.id.back_layout:
				finish();
				break;
			case R.id.bt_order:
				if(LoginPrompt.prompByManpage(this, getApplication())){
					orderTaocan();
				}

				break;
			default:
				break;
		}

	}


	/**
	 * Does nothing until the package has loaded. It sends a quantity of 1 and pageType 3 along
	 * with the store and deposit extras.
	 */
	public void orderTaocan(){
		if(packages2!=null){
			intent = new Intent(DressCelebActivity.this, OrderInfoActivity.class);
			intent.putExtra("storeName", storeName);
			intent.putExtra("taocanName", packages2.getName());
			intent.putExtra("taocanPrice", packages2.getPrice());
			intent.putExtra("taocanNum", 1);
			intent.putExtra("taocanId", packages2.getId());
			intent.putExtra("storeUrl", storeUrl);
			intent.putExtra("storeId", storeId);
			intent.putExtra("pageType", 3);
			intent.putExtra("deposit",deposit );
			intent.putExtra("deposit_type",deposit_type );
			startActivity(intent);

		}

	}


	/**
	 * 插入Fragment
	 */
	public void putFragment(Packages pak,String info){
		// Replace swaps any earlier fragment instead of stacking another one. Committing while
		// allowing state loss lets a late network response still add the fragment after the state
		// has been saved.
		dressFragment =DressDetailFragment.newInstance(pak);
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		transaction.replace(ly_fragment.getId(), dressFragment);
		transaction.commitAllowingStateLoss();
	}

/**
 * The id comes from the intent; the tag lets onDestroy cancel the request.
 */
private void getFilePackageRequest() {
	String url="http://api.example/help/api/film/package.php?id="+id;
	String tag="get_film_package_tag";
	voll.loadGetStr(url, tag, new getFilmPackageListStrListener());

}

	private class getFilmPackageListStrListener implements Response.Listener<String> {
		@Override
		public void onResponse(String response) {
			getFilmPackageRequestMessage(response);
		}
	}

	/**
	 * A parse error is logged and leaves json null, so nothing happens. Status 1 shows the server
	 * message as a toast. Status 0 with a filmpkg body stores the package and posts the type
	 * message.
	 */
	private void getFilmPackageRequestMessage(String response){
		Gson gson=new Gson();
		Log.i("message","--->"+response);
		JsonObject json=null;
		try{
			json=gson.fromJson(response, JsonObject.class);
		}catch(JsonParseException e){
			Log.e("message","--->"+e.getMessage());
		}
		if(json!=null){
			if(json.getStatus()==1){
				Toast.makeText(this, json.getMessage(), Toast.LENGTH_LONG).show();
			}else if(json.getStatus()==0){
				if(json.getBody()!=null&&json.getBody().getFilmpkg()!=null){
					packages2=json.getBody().getFilmpkg();
					Message msg =new Message();
					msg.what=type;
					handler.sendMessage(msg);
				}
			}


		}
	}





}
