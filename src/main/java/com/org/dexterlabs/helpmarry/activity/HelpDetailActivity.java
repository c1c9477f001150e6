/*
 * Shows the detail page for one item of seven kinds, chosen by the integer type extra, along with
 * a like and dislike tally. onCreate reads the extras in init and sends one GET request for that
 * type. StrListener hands the reply to the matching parser, which stores the parsed entity in its
 * field and posts a code to the handler hand. The handler fills the views for that entity and
 * calls setProgressBarInfo, which compares the counts saved in the local database with the
 * server's, writes the server's back and, through a delayed handler message three seconds later,
 * shows the final numbers. The entity fields are shared state: click, setProgressBarInfo and the
 * view setters read whichever one matches type, and it stays null until its response has been
 * parsed.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.model.Car;
import com.org.dexterlabs.helpmarry.model.Films;
import com.org.dexterlabs.helpmarry.model.Hotel;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.MarrayDressShop;
import com.org.dexterlabs.helpmarry.model.Plan;
import com.org.dexterlabs.helpmarry.model.RecommendPeople;
import com.org.dexterlabs.helpmarry.model.Travel;
import com.org.dexterlabs.helpmarry.tools.CallPhone;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 帮帮详情的activity
 */
public class HelpDetailActivity extends BaseActivity{
	/**
	 * Created in init; the request methods need it before any request is sent, and onDestroy
	 * cancels its tagged requests.
	 */
	VolleyAccess voll;
	ImageView img_back;// 返回键
	TextView tv_add_comment;
	TextView tv_add_notcommnet;
	TextView tv_comment_num;
	TextView tv_notcomment_num;
	RelativeLayout titleBar;
	ImageView img_header;// 图片的顶部
	TextView tv_pageName;// 标题名字
	TextView tv_right;
	TextView tv_hotelName;
	TextView tv_price;
	TextView tv_where;
	ProgressBar progressBar;
	TextView tv_maxTable;
	String  id;// 对应条目的id
	/**
	 * Item kind from the intent: 1 plan, 2 hotel, 3 film, 4 travel, 5 car, 6 fashion, 7 product.
	 * It picks the request, the parser, the entity field and the view setter; the default 0
	 * matches none, so no request is sent.
	 */
	int type;// 类型
	String user_id;// 用户id
	Intent intent;
	Hotel  hotel;// 定义酒店实例
	Plan plan;//婚庆实例
	Travel travel;//定义度蜜月实例
	Films film;// 定义摄影实例
	MarrayDressShop fashion;// 时尚的变量
	/**
	 * fashion and product share the MarrayDressShop type but are filled from different body
	 * fields, fashionshop and productshop.
	 */
	MarrayDressShop product;// 定义产品
	Car car;// 车的对象
	FragmentManager manager;
	DBOperator operator;//数据库操作对象
	/**
	 * Set by setProgressBarInfo just before it calls setChangProgress, which reads it to choose
	 * between updating and adding the database row; any result that is not a two-element array
	 * counts as no stored record.
	 */
	int[] num;//数据库中赞和踩的数量
	FragmentTransaction tran;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_detail_layout);
		setImmerseLayout();
		// init must run before the dispatch below, because it reads id, type and user_id and
		// creates voll.
		init();
		if(type==1){
			getPlanRequest();
		}else if(type==2){
			getHotelRequest();
		}else if(type==3){
			getFilmRequest();
		}else if(type==4){
			getHoneyMoonRequest();
		}else if (type == 5) {
			getCarRequest();
		} else if (type == 6) {
			getFashionRequest();
		} else if (type == 7) {
			getProductRequest();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Requests are cancelled by tag, so only requests sent under these four tag strings are
		// affected.
		voll.cancalQueue("get_hotel_tag");
		voll.cancalQueue("get_film_tag");
		voll.cancalQueue("get_plan_tag");
		voll.cancalQueue("honeymoon_tag");
		// Drops queued view updates and the delayed count message so none of them runs after the
		// activity is gone.
		hand.removeCallbacksAndMessages(null);
	}

	/**
	 * 显示数据库中保存的赞和踩的数量，再与服务器返回的数量比较
	 */
	private void setProgressBarInfo() {
		// Without the progress bar view nothing happens; when no stored record is found the counts
		// show zero, but the method still goes on to compare with the server's counts.
		if (progressBar != null) {
			if(operator!=null){
				// Stored counts are keyed by the type as a string plus the item id, for example
				// "2" and the hotel's id.
				num = operator.quryDBRecommend(""+type, id);
				if(num!=null&&num.length==2){
					tv_comment_num.setText(""+num[0]);
					tv_notcomment_num.setText(""+num[1]);
					// Max is the sum of both votes and progress is the likes, so 10 likes and 2
					// dislikes fill 10 of 12.
					progressBar.setMax(num[0] + num[1]);
					progressBar.setProgress(num[0]);
				}else{
					tv_comment_num.setText("0");
					tv_notcomment_num.setText("0");
				}
			}else{
				tv_comment_num.setText("0");
				tv_notcomment_num.setText("0");
			}
			// Only called from a view setter that has already checked the entity for this type is
			// non-null, so the matching field is loaded here.
			switch (type) {
			case 1:
				setChangProgress(plan.getLike(),plan.getNolike());
				break;
			case 2:
				setChangProgress(hotel.getLike(),hotel.getNolike());
				break;
			case 3:
				setChangProgress(film.getLike(),film.getNolike());
				break;
			case 4:
				setChangProgress(travel.getLike(),travel.getNolike());
				break;
			case 5:
				setChangProgress(car.getLike(),car.getNolike());
				break;
			case 6:
				setChangProgress(fashion.getLike(),fashion.getNolike());
				break;
			case 7:
				setChangProgress(product.getLike(),product.getNolike());
				break;
			}
		}
	}

	/**
	 * 改变进度条以及 数字的变化
	 * @param like
	 * @param nolike
	 */
	private void setChangProgress(int like ,int nolike) {
		int addRecommend=0;
		int addNotReommend=0;
		// The increase shown is the server count minus the stored one; with stored 10 and 2 and
		// server 13 and 2 it reads "+3" and "+0".
		if(num!=null&&num.length==2){
			addRecommend = like - num[0];
			addNotReommend = nolike - num[1];
			// The server counts become the stored baseline for the next visit to this item.
			operator.updetDBRecommend(""+type, id, like, nolike);
		}else{
			// With no stored row the whole server count is the increase, and a new row holding the
			// server counts is added.
			addRecommend = like ;
			addNotReommend = nolike;
			operator.addDBRecommed(""+type, id, like, nolike);
		}
		//动画效果
		tv_add_comment.setText("+" + addRecommend);
		tv_add_notcommnet.setText("+" + addNotReommend);
		tv_add_comment.setTextColor(getResources().getColor(R.color.redback));
		tv_add_notcommnet.setTextColor(getResources().getColor(R.color.redback));
		int[] j={like,nolike};
		 Message msg=new Message();
		 msg.what=5;
		 msg.obj=j;
		 // After three seconds case 5 in hand shows the server counts, refills the bar and turns
		 // the increase text white.
		 hand.sendMessageDelayed(msg, 3000);
	}

	public void init() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setImageDrawable(getResources().getDrawable(R.drawable.back2));
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		titleBar.setBackgroundColor(getResources().getColor(R.color.redback));
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		img_header = (ImageView) findViewById(R.id.img_header);
		ViewGroup.LayoutParams mLayoutParams = img_header.getLayoutParams();
		// Header height is 85% of the screen width, truncated by the int cast; a 1080 px wide
		// screen gives 918 px.
		mLayoutParams.height = (int) (width * 0.85);
		mLayoutParams.width = width;
		tv_add_comment=(TextView) findViewById(R.id.tv_add_comment);
		tv_add_notcommnet=(TextView) findViewById(R.id.tv_add_notcomment);
		tv_comment_num=(TextView) findViewById(R.id.tv_recommend_num);
		tv_notcomment_num=(TextView) findViewById(R.id.tv_notrecommend_num);
		img_header.setLayoutParams(mLayoutParams);
		progressBar=(ProgressBar) findViewById(R.id.progressBar);
		tv_maxTable=(TextView) findViewById(R.id.tv_maxTabel);
		tv_pageName = (TextView) findViewById(R.id.tv_titlename);
		tv_pageName.setText("帮帮详情");
		tv_pageName.setTextColor(getResources().getColor(R.color.white));
		tv_right = (TextView) findViewById(R.id.tv_titlelogin);
		tv_right.setVisibility(View.GONE);
		tv_hotelName=(TextView) findViewById(R.id.tv_name);
		tv_price=(TextView) findViewById(R.id.tv_price);
		tv_where=(TextView) findViewById(R.id.tv_address);
		manager=getSupportFragmentManager();
		intent=getIntent();
		id=intent.getStringExtra("id");
		// A missing type extra gives 0, which none of the branches in this class handles.
		type=intent.getIntExtra("type", 0);
		user_id=intent.getStringExtra("user_id");
		voll=new VolleyAccess(this, getApplication());
		// Built only after user_id has been read from the intent, because that id is passed in.
		operator=new DBOperator(HelpDetailActivity.this,"recommendinfo", DBConfig.SAVE_SDCARD,user_id);
		// Runs after all the lookups above, because it applies the typeface to those fields.
		setTextType();
	}
	private void setTextType() {
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		util.setTypeFace(tv_hotelName);
		util.setTypeFace(tv_pageName);
		util.setTypeFace(tv_price);
		util.setTypeFace(tv_where);
		util.setTypeFace(tv_maxTable);
		util.setTypeFace(tv_add_comment);
		util.setTypeFace(tv_add_notcommnet);
		util.setTypeFace(tv_comment_num);
		util.setTypeFace(tv_notcomment_num);
		// These three labels are not kept as fields; they are looked up only to set their
		// typeface.
		TextView tv_comment = (TextView) findViewById(R.id.tv_comment);
		TextView tv_notcomment = (TextView) findViewById(R.id.tv_notcomment);
		TextView tv = (TextView) findViewById(R.id.tv_hotelName);
		util.setTypeFace(tv);
		util.setTypeFace(tv_notcomment);
		util.setTypeFace(tv_comment);
	}

	/**
	 * 获取婚庆信息
	 */
	private void getPlanRequest() {
		// The user and item ids go as query parameters; the reply goes to StrListener, which
		// dispatches on type again.
		voll.loadGetStr("http://service.example/help/api/share/planinfo.php?user_id="
				+ user_id + "&id=" + id, "get_plan_tag", new StrListener());
	}
	/**
	 * 获取酒店信息
	 */
	private void getHotelRequest() {
		Log.i("result4", "---->"+"http://service.example/help/api/share/hotelinfo.php?user_id="
				+ user_id + "&id=" + id);
		voll.loadGetStr("http://service.example/help/api/share/hotelinfo.php?user_id="
				+ user_id + "&id=" + id, "get_hotel_tag", new StrListener());
	}

	/**
	 * 获取胶片信息
	 */
	private void getFilmRequest() {
		voll.loadGetStr("http://service.example/help/api/share/filminfo.php?user_id="
				+ user_id + "&id=" + id, "get_film_tag", new StrListener());
	}

	/**
	 * 获取度蜜月的数据
	 */
	private void getHoneyMoonRequest() {
		voll.loadGetStr("http://service.example/help/api/share/travelinfo.php?user_id="
				+ user_id + "&id=" + id, "honeymoon_tag", new StrListener());
	}

	/**
	 * 获取产品的信息
	 */
	private void getProductRequest() {
		// Product, fashion and car requests reuse the honeymoon tag, so cancelling that tag in
		// onDestroy covers them as well.
		voll.loadGetStr("http://service.example/help/api/share/productsinfo.php?user_id="
				+ user_id + "&id=" + id, "honeymoon_tag", new StrListener());
	}

	/**
	 * 获取时尚婚纱的信息
	 */
	private void getFashionRequest() {
		voll.loadGetStr("http://service.example/help/api/share/fashioninfo.php?user_id="
				+ user_id + "&id=" + id, "honeymoon_tag", new StrListener());
	}

	/**
	 * 获取车的请求
	 */
	private void getCarRequest() {
		voll.loadGetStr("http://service.example/help/api/share/carinfo.php?user_id="
				+ user_id + "&id=" + id, "honeymoon_tag", new StrListener());
	}

	/**
	 * One listener class serves all seven requests, so it picks the parser by the activity's
	 * current type rather than by which request answered.
	 */
	private class StrListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			Log.i("message", "result--->"+response);
			if (type==1) {
				getPlanMessage(response);
			}else if(type==2){
				getHotelMessage(response);
			}else if(type==3){
				getFilmMessage(response);
			}else if(type==4){
				getHoneyMoonMessage(response);
			}else if(type==5){
				getCarMessage(response);
			}else if(type==6){
				getFashionMessage(response);
			}else if(type==7){
				getProductMessage(response);
			}
		}
	}

	/**
	 * Status 1 shows the server's message and status 0 stores the travel entity and posts code 4;
	 * any other status does nothing. Any exception while parsing or reading the body, such as a
	 * null body, ends in the network-data toast.
	 */
	private void getHoneyMoonMessage(String response) {
		Gson gson=new Gson();
		try {
			JsonObject json=gson.fromJson(response, JsonObject.class);
			if (json!=null) {
				if (json.getStatus()==1) {
					Toast.makeText(HelpDetailActivity.this, json.getMessage(), Toast.LENGTH_LONG).show();
				}else if(json.getStatus()==0){
					travel=json.getBody().getTravel();
					Message msg=new Message();
					msg.what=4;
					hand.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			Toast.makeText(HelpDetailActivity.this, "网络数据错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same flow as the travel parser, storing plan and posting code 1.
	 */
	private void getPlanMessage(String response) {
		Gson gson=new Gson();
		try {
			JsonObject json=gson.fromJson(response, JsonObject.class);
			if (json!=null) {
				if (json.getStatus()==1) {
					Toast.makeText(HelpDetailActivity.this, json.getMessage(), Toast.LENGTH_LONG).show();
				}else if(json.getStatus()==0){
					plan=json.getBody().getPlan();
					Message msg=new Message();
					msg.what=1;
					hand.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			Toast.makeText(HelpDetailActivity.this, "网络数据错误", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Only the Gson call is inside the try and only JsonSyntaxException is caught there; the
	 * status checks below run outside it.
	 */
	private void getHotelMessage(String response) {
		Gson gson=new Gson();
		JsonObject json = null;
		// A malformed response leaves json null, so nothing is shown but the network-data toast.
		try {
			json = gson.fromJson(response, JsonObject.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			Toast.makeText(HelpDetailActivity.this, "网络数据错误", Toast.LENGTH_SHORT).show();
		}
			if (json!=null) {
				if (json.getStatus()==1) {
					Toast.makeText(HelpDetailActivity.this, json.getMessage(), Toast.LENGTH_LONG).show();
				}else if(json.getStatus()==0){
					hotel=json.getBody().getHotel();
					Message msg=new Message();
					msg.what=2;
					hand.sendMessage(msg);
				}
			}
	}

	/**
	 * Same flow, storing film and posting code 3.
	 */
	private void getFilmMessage(String response) {
		Gson gson=new Gson();
		try {
		JsonObject json=gson.fromJson(response, JsonObject.class);
			if (json!=null) {
				if (json.getStatus()==1) {
					Toast.makeText(HelpDetailActivity.this, json.getMessage(), Toast.LENGTH_LONG).show();
				}else if(json.getStatus()==0){
					film=json.getBody().getFilm();
					Message msg=new Message();
					msg.what = 3;
					hand.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			Toast.makeText(HelpDetailActivity.this, "网络数据错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Car posts code 6, not 5, because 5 is the delayed count update in hand.
	 */
	private void getCarMessage(String response) {
		Gson gson=new Gson();
		try {
		JsonObject json=gson.fromJson(response, JsonObject.class);
			if (json!=null) {
				if (json.getStatus()==1) {
					Toast.makeText(HelpDetailActivity.this, json.getMessage(), Toast.LENGTH_LONG).show();
				}else if(json.getStatus()==0){
					car=json.getBody().getCar();
					Message msg=new Message();
					msg.what = 6;
					hand.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			Toast.makeText(HelpDetailActivity.this, "网络数据错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fashion posts 7 and product posts 8, so from type 5 on the handler code is the type plus
	 * one.
	 */
	private void getFashionMessage(String response) {
		Gson gson=new Gson();
		try {
		JsonObject json=gson.fromJson(response, JsonObject.class);
			if (json!=null) {
				if (json.getStatus()==1) {
					Toast.makeText(HelpDetailActivity.this, json.getMessage(), Toast.LENGTH_LONG).show();
				}else if(json.getStatus()==0){
					fashion=json.getBody().getFashionshop();
					Message msg=new Message();
					msg.what = 7;
					hand.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			Toast.makeText(HelpDetailActivity.this, "网络数据错误", Toast.LENGTH_SHORT).show();
		}
	}

	private void getProductMessage(String response) {
		Gson gson=new Gson();
		try {
		JsonObject json=gson.fromJson(response, JsonObject.class);
			if (json!=null) {
				if (json.getStatus()==1) {
					Toast.makeText(HelpDetailActivity.this, json.getMessage(), Toast.LENGTH_LONG).show();
				}else if(json.getStatus()==0){
					product=json.getBody().getProductshop();
					Message msg=new Message();
					msg.what = 8;
					hand.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			Toast.makeText(HelpDetailActivity.this, "网络数据错误", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * handleMessage runs there and may touch views. Codes 1 to 4 and 6 to 8 fill the page for one
	 * entity kind; code 5 applies the delayed counts.
	 */
	Handler hand = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				setViewInfoAboutWedding();
				break;
			case 2:
				setViewInfoAboutHotel();
				break;
			case 3:
				setViewInfoAboutPhoto();
				break;
			case 4:
				setViewInfoAboutTravel();
				break;
			case 5:
				// msg.obj holds the server's like and dislike counts, in that order, as sent by
				// setChangProgress.
				int[] j = (int[]) msg.obj;
				if(j!=null&&j.length==2){
					progressBar.setMax(j[0]+j[1]);
					progressBar.setProgress(j[0]);
					tv_add_comment.setTextColor(getResources().getColor(R.color.white));
					tv_add_notcommnet.setTextColor(getResources().getColor(R.color.white));
					tv_comment_num.setText(""+j[0]);
					tv_notcomment_num.setText(""+j[1]);
				}
				break;
			case 6:
				setViewInfoAboutCar();
				break;
			case 7:
				setViewInfoAboutFashion();
				break;
			case 8:
				setViewInfoAboutProduct();
				break;
			}
		};
	};

	/**
	 * 设置产品的数据
	 */
	private void setViewInfoAboutProduct() {
		// The header image path is the upload base plus the entity's url field.
		if (product != null) {
			ImageLoader.getInstance().displayImage(
					"http://service.example/help/uploads/"
							+ product.getUrl(), img_header);
			// With a minimum of 2000 and a maximum of 5000 the text reads "¥ 2000—5000/桌".
			tv_price.setText("¥ " + product.getMin_price() + "—"
					+ product.getMax_price() + "/桌");
			// Car, fashion and product hide the table-count view, while hotel fills it and plan,
			// travel and film clear it.
			tv_maxTable.setVisibility(View.GONE);
			tv_hotelName.setText(product.getName());
			tv_where.setText("地址: " + product.getAddress());
			setProgressBarInfo();
		}
	}

	/**
	 * 设置时尚的信息
	 */
	private void setViewInfoAboutFashion() {
		if (fashion != null) {
			ImageLoader.getInstance().displayImage(
					"http://service.example/help/uploads/"
							+ fashion.getUrl(), img_header);
			tv_price.setText("¥ " + fashion.getMin_price() + "—"
					+ fashion.getMax_price() + "/桌");
			tv_maxTable.setVisibility(View.GONE);
			tv_hotelName.setText(fashion.getName());
			tv_where.setText("地址: " + fashion.getAddress());
			setProgressBarInfo();
		}
	}

	private void setViewInfoAboutCar() {
		if (car != null) {
			ImageLoader.getInstance().displayImage(
					"http://service.example/help/uploads/" + car.getUrl(),
					img_header);
			tv_price.setText("¥ " + car.getMin_price() + "—"
					+ car.getMax_price() + "/桌");
			tv_maxTable.setVisibility(View.GONE);
			tv_hotelName.setText(car.getName());
			tv_where.setText("地址: " + car.getAddress());
			setProgressBarInfo();
		}
	}

	/**设置酒店的信息
	 */
	public void setViewInfoAboutHotel() {
		if (hotel != null) {
			ImageLoader.getInstance().displayImage(
					"http://service.example/help/uploads/" + hotel.getUrl(),
					img_header);
			tv_price.setText("¥ " + hotel.getMin_price() + "—"
					+ hotel.getMax_price() + "/桌");
			// Only the hotel kind has a table capacity to show.
			tv_maxTable.setText("最多可容纳" + hotel.getMax_table() + "桌");
			tv_hotelName.setText(hotel.getName());
			tv_where.setText("地址: " + hotel.getAddress());
			setProgressBarInfo();
		}
	}
	/**设置婚庆的信息
	 */
	public void setViewInfoAboutWedding() {
		if (plan!= null) {
			ImageLoader.getInstance().displayImage(
					"http://service.example/help/uploads/" + plan.getUrl(),
					img_header);
			// Cleared rather than hidden, and for these kinds the price has no per-table suffix.
			tv_maxTable.setText("");
			tv_price.setText("¥ " + plan.getMin_price() + "—"
					+ plan.getMax_price());
			tv_hotelName.setText(plan.getName());
			tv_where.setText("地址: " + plan.getAddress());
			setProgressBarInfo();
		}
	}
	/**设置旅游的信息
	 */
	public void setViewInfoAboutTravel() {
		if (travel!= null) {
			ImageLoader.getInstance().displayImage(
					"http://service.example/help/uploads/" + travel.getUrl(),
					img_header);
			tv_maxTable.setText("");
			tv_price.setText("¥ " + travel.getMin_price() + "—"
					+ travel.getMax_price());
			tv_hotelName.setText(travel.getName());
			tv_where.setText("地址: " + travel.getAddress());
			setProgressBarInfo();
		}
	}
	/**设置胶片的信息
	 */
	public void setViewInfoAboutPhoto() {
		if (film!= null) {
			ImageLoader.getInstance().displayImage(
					"http://service.example/help/uploads/" + film.getUrl(),
					img_header);
			tv_maxTable.setText("");
			tv_price.setText("¥ " + film.getMin_price() + "—"
					+ film.getMax_price());
			tv_hotelName.setText(film.getName());
			tv_where.setText("地址: " + film.getAddress());
			setProgressBarInfo();
		}
	}
	/**
	 * 包括电话提供者 和  地址点击事件 和左边返回按钮
	 * @param v
	 */
	public void click(View v) {
		switch (v.getId()) {
		// 跳转到地址
		case R.id.lin_address:
			Intent baiduIntent = new Intent(HelpDetailActivity.this,
					BaiDuMapActivity.class);
			// This needs the entity for the current type to be loaded and its lat and lng to be
			// numeric strings, otherwise the map is not opened. With
			// an unknown type the map opens with no extras.
			try {
			if (type==1) {
				baiduIntent.putExtra("address", plan.getAddress());
				baiduIntent.putExtra("name", plan.getName());
				baiduIntent.putExtra("lat", Double.parseDouble(plan.getLat()));
				baiduIntent.putExtra("lon", Double.parseDouble(plan.getLng()));
			}else if(type==2){
				baiduIntent.putExtra("address", hotel.getAddress());
				baiduIntent.putExtra("name", hotel.getName());
				baiduIntent.putExtra("lat", Double.parseDouble(hotel.getLat()));
				baiduIntent.putExtra("lon", Double.parseDouble(hotel.getLng()));
			}else if (type ==3) {
				baiduIntent.putExtra("address", film.getAddress());
				baiduIntent.putExtra("name", film.getName());
				baiduIntent.putExtra("lat", Double.parseDouble(film.getLat()));
				baiduIntent.putExtra("lon", Double.parseDouble(film.getLng()));
			}else if (type==4) {
				baiduIntent.putExtra("address", travel.getAddress());
				baiduIntent.putExtra("name", travel.getName());
				baiduIntent.putExtra("lat", Double.parseDouble(travel.getLat()));
				baiduIntent.putExtra("lon", Double.parseDouble(travel.getLng()));
			}else if (type==5) {
				baiduIntent.putExtra("address", car.getAddress());
				baiduIntent.putExtra("name", car.getName());
				baiduIntent.putExtra("lat", Double.parseDouble(car.getLat()));
				baiduIntent.putExtra("lon", Double.parseDouble(car.getLng()));
			}else if (type==6) {
				baiduIntent.putExtra("address", fashion.getAddress());
				baiduIntent.putExtra("name", fashion.getName());
				baiduIntent.putExtra("lat", Double.parseDouble(fashion.getLat()));
				baiduIntent.putExtra("lon", Double.parseDouble(fashion.getLng()));
			}else if (type==7) {
				baiduIntent.putExtra("address", product.getAddress());
				baiduIntent.putExtra("name", product.getName());
				baiduIntent.putExtra("lat", Double.parseDouble(product.getLat()));
				baiduIntent.putExtra("lon", Double.parseDouble(product.getLng()));
			}
			startActivity(baiduIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 拨打电话
		case R.id.img_contact:
			// A call is placed only when the entity for this type is loaded and has a non-empty
			// phone number; otherwise the tap does nothing.
			switch (type) {
			case 1:
				if (plan!=null&&plan.getTel()!=null&&!plan.getTel().equals("")) {
					CallPhone.call(this, plan.getTel());
				}
				break;
			case 2:
				if (hotel!=null&&hotel.getTel()!=null&&!hotel.getTel().equals("")) {
					CallPhone.call(this, hotel.getTel());
				}
				
				break;
			case 3:
				if (film!=null&&film.getTel()!=null&&!film.getTel().equals("")) {
					CallPhone.call(this, film.getTel());
				}
				break;
			case 4:
				if (travel!=null&&travel.getTel()!=null&&!travel.getTel().equals("")) {
					CallPhone.call(this, travel.getTel());
				}
				break;
			case 5:
				if (car!=null&&car.getTel()!=null&&!car.getTel().equals("")) {
					CallPhone.call(this, car.getTel());
				}
				break;
			case 6:
				if (fashion!=null&&fashion.getTel()!=null&&!fashion.getTel().equals("")) {
					CallPhone.call(this, fashion.getTel());
				}
				break;
			case 7:
				if (product!=null&&product.getTel()!=null&&!product.getTel().equals("")) {
					CallPhone.call(this, product.getTel());
				}
				break;
			default:
				break;
			}
			break;
		case R.id.img_back:
			this.finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 放下一个Activity值
	 * @param data
	 * @param out
	 */
	public void putIntnetInfo(RecommendPeople data, Intent out) {
		// Copies the person's name, their tel under the key "phone", and the why text into the
		// given intent.
		out.putExtra("name", data.getName());
		out.putExtra("phone", data.getTel());
		out.putExtra("why", data.getWhy());

	}
}
