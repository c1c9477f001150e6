/*
 * Shows the detail page for one merchant, chosen by the "id" intent extra, for one of seven kinds
 * selected by the integer "type" extra (1 plan, 2 hotel, 3 film, 4 travel, 5 car, 6 fashion shop,
 * 7 product shop). onCreate hides the sections that do not apply and fires one detail GET and one
 * comment-list GET. StrListener parses the detail JSON into the matching model field and posts a
 * message to the Handler hand, whose handleMessage calls the matching setViewInfoAbout method to
 * fill the views. The package section adds and removes TaoCanFragment instances, booking opens an
 * OrderPopupWindow whose confirm leads to OrderInfoActivity, and the favourite checkbox sends
 * collect requests that are retried after auto-login when the token is rejected. Scrolling fades
 * the title bar in over the header image's measured height.
 */
package com.org.dexterlabs.helpmarry.activity.product;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaiDuMapActivity;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.activity.Order.OrderInfoActivity;
import com.org.dexterlabs.helpmarry.adapter.product.GoodAdapter;
import com.org.dexterlabs.helpmarry.adapter.product.HotelRoomsAdapter;
import com.org.dexterlabs.helpmarry.fragment.TaoCanFragment;
import com.org.dexterlabs.helpmarry.fragment.product.CommentFragment;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.Body;
import com.org.dexterlabs.helpmarry.model.Car;
import com.org.dexterlabs.helpmarry.model.Fashion;
import com.org.dexterlabs.helpmarry.model.Films;
import com.org.dexterlabs.helpmarry.model.Hotel;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.MarrayDressShop;
import com.org.dexterlabs.helpmarry.model.MerchantComment;
import com.org.dexterlabs.helpmarry.model.Packages;
import com.org.dexterlabs.helpmarry.model.Plan;
import com.org.dexterlabs.helpmarry.model.Travel;
import com.org.dexterlabs.helpmarry.model.TravelPkg;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.CallPhone;
import com.org.dexterlabs.helpmarry.tools.LoginPrompt;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Tripartite;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;
import com.org.dexterlabs.helpmarry.widget.MyScrollView;
import com.org.dexterlabs.helpmarry.widget.OrderPopupWindow;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Of the model fields hotel through goodsShop, the response handlers assign only the one that
 * matches type, so code that reads a model must branch on type the same way.
 */
public class HotelDetailActivity extends BaseActivity {
	ImageLoader loader;
	/**
	 * Message "what" codes posted to hand after a detail response is parsed. They share one switch
	 * with AutoLogon.AUTOLOGINWHAT, and Java rejects duplicate case labels, so they must stay
	 * distinct from it.
	 */
	private static final int HOTELREQUEST=1;
	private static final int FILMREQUEST=2;
	private static final int PLANREQUEST=3;
	private static final int TRAVELREQUEST=4;
	private static final int CARREQUEST=5;
	private static final int DRESSREQUEST=6;
	private static final int GOODSREQUEST=7;
	private static final int GETCOMMENTREQUEST=8;
	Intent intent;
	/**
	 * Screen width in pixels, taken from the default display in init. It sizes the header image
	 * (0.85 × width) and the goods grid cells.
	 */
	int width;
	LinearLayout lin_shop_info;
	LinearLayout ly;
	LinearLayout fragment,lin_comment;
	LinearLayout lin_goods;
	OrderPopupWindow popu;
	LinearLayout ly_hotel;
	FragmentManager manager;
	FragmentTransaction transaction;
	List<TaoCanFragment> fList;
	LinearLayout linearTaocan;
	RelativeLayout titleBar;
	Drawable bacground;
	ImageView img_back;
	ImageView img_back_background;
	ImageView img_share;
	ImageView img_share_background;
	MyScrollView scrooll;
	ImageView img;
	ImageView img_c;
	ImageView img_authentication;
	/**
	 * Both heights are filled in onWindowFocusChanged. imgHight is the header height minus the
	 * title bar height, which is the scroll distance over which the bar fades in. It stays 0 until
	 * the window first gains focus.
	 */
	int hight;
	int imgHight;
	LinearLayout lin_rooms;
	ViewPager viewPager_rooms;
	HotelRoomsAdapter roomsAdapter;
	/**
	 * These flags are only ever set to true, in setViewInfoAboutHotel. If both stay false, the
	 * hall/room section is hidden.
	 */
	boolean hasHalls,hasRooms;
	GridView gridView;
	GoodAdapter goodAdapter;
	TextView tv_more_goods;
	// 收藏、联系电话、立即预定
	CheckBox cb_collect;
	Button bt_ordor;
	TextView tv_pageName;
	TextView tv_content;
	TextView tv_hotelName;
	TextView tv_address;
	TextView tv_price;
	TextView tv_maxTable;
	TextView tv_right;
	TextView tv_number_taocan;
	/**
	 * Merchant id from the intent. It is sent with the detail, comment, collect and comment-list
	 * requests.
	 */
	String id;
	
	VolleyAccess voll;
	/**
	 * Selects the merchant kind, 1 to 7. If the extra is missing it defaults to 0: then no detail
	 * request is made and the comment request is sent with an empty nature.
	 */
	int type;
	String user_id;
	/**
	 * Packages for types 1 to 5; for travel it is built from travelPkgList by tranTaocanList. The
	 * same list feeds the package fragments and the order popup, and the confirm handler indexes
	 * into it with the popup's chosen position.
	 */
	List<Packages> taocanList;
	List<TravelPkg> travelPkgList;
	ViewGroup.LayoutParams mLayoutParams;
	/**
	 * fashionList holds every item of a type 6 or 7 shop. newFashionList holds at most its first
	 * four, which the grid shows.
	 */
	ArrayList<Fashion> fashionList;
	ArrayList<Fashion> newFashionList;
	Hotel hotel;
	Films film;
	Plan plan;
	Travel travel;
	Car car;
	MarrayDressShop dressShop;
	MarrayDressShop goodsShop;
	
	private ArrayList<MerchantComment> commentArrayList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dress_andwedding_layout);
		setImmerseLayout();
		// init must run before the branch below, because it reads type and id from the intent and
		// creates voll.
		init();
		// Each type hides the sections it lacks, then sends its own detail request. Types 6 and 7
		// show the goods grid in place of the package list.
		if(type==1){
			ly_hotel.setVisibility(View.GONE);
			lin_goods.setVisibility(View.GONE);
			getPlanRequest();
		}else if(type==2){
			lin_goods.setVisibility(View.GONE);
			getHotelRequest();
		}else if(type==3){
			ly_hotel.setVisibility(View.GONE);
			lin_goods.setVisibility(View.GONE);
			getFilmRequest();
		}else if(type==4){
			lin_goods.setVisibility(View.GONE);
			getHoneyMoonRequest();
		}else if(type==5){
			lin_goods.setVisibility(View.GONE);
			ly_hotel.setVisibility(View.GONE);
			getCarRequest();
		}else if(type==6){
			lin_goods.setVisibility(View.VISIBLE);
			linearTaocan.setVisibility(View.GONE);
			ly_hotel.setVisibility(View.GONE);
			getDressRequest();
		}else if(type==7){
			lin_goods.setVisibility(View.VISIBLE);
			linearTaocan.setVisibility(View.GONE);
			ly_hotel.setVisibility(View.GONE);
			getGoodsRequest();
		}
		// The comment list is requested for every type, in parallel with the detail request.
		getCommentRequest();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels queued requests by tag so that responses do not reach views of a finished
		// activity.
		if(voll!=null){
			voll.cancalQueue("get_hotel_tag");
			voll.cancalQueue("get_film_tag");
			voll.cancalQueue("get_plan_tag");
			voll.cancalQueue("honeymoon_tag");
			voll.cancalQueue("get_shop_tag");
			voll.cancalQueue("merchant_comment_list_tag");
			voll.cancalQueue("collect_tag");
		}
		// Drops pending view-filling and auto-login messages so that handleMessage does not run
		// after destruction.
		hand.removeCallbacksAndMessages(null);
	}

	public void init(){		
		lin_shop_info= (LinearLayout) findViewById(R.id.lin_shop_info);
		img_back=(ImageView) findViewById(R.id.img_back);
		img_back_background=(ImageView) findViewById(R.id.back_cercle);
		
		img_share=(ImageView) findViewById(R.id.img_share);
		img_share_background=(ImageView) findViewById(R.id.share_cercle);
		
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        scrooll=(MyScrollView) findViewById(R.id.scrollView);
		// For a scroll between 101 and imgHight, the bar's alpha grows in proportion. For example,
		// with imgHight 600 and scrollY 300 the background alpha is 127 and the circle backgrounds
		// are at 0.5. Past imgHight the bar is opaque with dark icons; below 100 it is clear with
		// white icons. Before imgHight is measured it is 0, so any positive scroll takes the
		// opaque branch. A scrollY of exactly 100 matches no branch and keeps the previous look.
		scrooll.setOnScrollListener(new MyScrollView.OnScrollListener() {
		
			@Override
			public void onScroll(int scrollY) {
				if(imgHight!=0&&scrollY<=imgHight&&scrollY>100){
					setTitleScrollAlpha((int)(scrollY*1.0/imgHight*255), (float)(scrollY*1.0/imgHight));
				}else if(scrollY>imgHight){
					setTitleScrollAlpha(255, 1);
					img_share.setImageResource(R.drawable.red_share);
					img_back.setImageResource(R.drawable.img_back);
				}else if(scrollY<100){
					setTitleScrollAlpha(0, 0);
					img_share.setImageResource(R.drawable.white_share);
					img_back.setImageResource(R.drawable.back);
							}
				
			}
		});
		titleBar=(RelativeLayout) findViewById(R.id.title_bar);
		// White background starting at alpha 0, so the bar is clear over the header image until
		// the user scrolls.
		bacground=new ColorDrawable(getResources().getColor(R.color.white));
		bacground.setAlpha(0);
		titleBar.setBackground(bacground);
		tv_more_goods=(TextView) findViewById(R.id.tv_more_goods);
		
		linearTaocan=(LinearLayout) findViewById(R.id.linearTaocan);
		cb_collect=(CheckBox) findViewById(R.id.cb_collect);
		cb_collect.setVisibility(View.VISIBLE);
		cb_collect.setOnClickListener(listener);
		lin_goods= (LinearLayout) findViewById(R.id.lin_goods);
		tv_content=(TextView) findViewById(R.id.tv_content);
		tv_hotelName=(TextView) findViewById(R.id.tv_name);
		tv_address=(TextView) findViewById(R.id.tv_address);
		tv_price=(TextView) findViewById(R.id.tv_money);
		tv_maxTable=(TextView) findViewById(R.id.tv_maxTabel);
		img =(ImageView) findViewById(R.id.img);
		img_c=(ImageView) findViewById(R.id.img_c);
	tv_pageName=(TextView) findViewById(R.id.tv_titlename);
	
	tv_number_taocan=(TextView) findViewById(R.id.tv_numoftaocan);
	tv_pageName.setAlpha(0);
	manager= getSupportFragmentManager();
	ly=(LinearLayout) findViewById(R.id.linear);
	fragment=(LinearLayout) findViewById(R.id.fragment);
	lin_comment=(LinearLayout) findViewById(R.id.lin_comment_fragment);
	ly_hotel=(LinearLayout) findViewById(R.id.ly_hotel_info);
	tv_cardRoomNum=(TextView) findViewById(R.id.tv_cardRoom_num);
	tv_hallNum=(TextView) findViewById(R.id.tv_banquet_hall_num);
	// type and id are read only here, and onCreate's branching depends on them being set before it
	// runs.
	intent=getIntent();
	id=intent.getStringExtra("id");
	type=intent.getIntExtra("type", 0);
	voll=new VolleyAccess(this, getApplication());
	user_id=Util.getUserID(this);
	// Header image height is 0.85 of the screen width; for example, 1080 px wide gives 918 px
	// high.
	mLayoutParams=img.getLayoutParams();
	mLayoutParams.height=(int) (width*0.85);
	mLayoutParams.width=width;
	img.setLayoutParams(mLayoutParams);
	lin_rooms=(LinearLayout) findViewById(R.id.lin_rooms);
	viewPager_rooms=(ViewPager) findViewById(R.id.viewPager_room);
	gridView=(GridView) findViewById(R.id.grid_goods);
	gridView.setOnItemClickListener(gridViewItemClickListener);
	
	// Room pager width is 13/15 of the screen width, with a 1.68 aspect ratio. For a 1080 px
	// screen that is 936 px wide and 557 px high.
	int pagerWidth = (int) ((getResources().getDisplayMetrics().widthPixels)*13f/15f);
	
	viewPager_rooms.measure(0,0);
    android.view.ViewGroup.LayoutParams lp = viewPager_rooms.getLayoutParams();
    Log.i("message","----pagerWidth---"+pagerWidth);
    if(lp == null) {
        lp = new android.view.ViewGroup.LayoutParams(pagerWidth, (int) (pagerWidth / 1.68));
    } else {
        lp.width = pagerWidth;
        lp.height = (int) (pagerWidth / 1.68);
        
    }
    viewPager_rooms.setLayoutParams(lp);
    // Keeps two pages on each side alive, so neighbouring cards stay drawn next to the current
    // one, 10 px apart.
    viewPager_rooms.setOffscreenPageLimit(2);
    viewPager_rooms.setPageMargin(10);
    // Redraws the container on every scroll step, so that parts of neighbouring pages drawn
    // outside the pager's bounds are updated.
    viewPager_rooms.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		if(lin_rooms!=null)
		lin_rooms.invalidate();
	}
    
    });
	gridView.setVerticalSpacing(10);
	gridView.setHorizontalSpacing(10);
	// Two columns with 10 px spacing; a 936 px pager width gives columns of 453 px.
	gridView.setColumnWidth((pagerWidth-30)/2);
	img_authentication=(ImageView) findViewById(R.id.img_authentication);
	setTextViewType();
	}
	
	// 设置字体
	public void setTextViewType(){
		// Applies the shared typeface to the page's labels. bt_ordor is first assigned here, so
		// this must run before any setViewInfoAbout method changes the order button.
		TextTypeFaceUtil util=TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		util.setTypeFace(tv_pageName);
		util.setTypeFace(tv_address);
		util.setTypeFace(tv_cardRoomNum);
		util.setTypeFace(tv_content);
		util.setTypeFace(tv_hallNum);
		util.setTypeFace(tv_hotelName);
		util.setTypeFace(tv_maxTable);
		util.setTypeFace(tv_price);
		util.setTypeFace(tv_number_taocan);
		Button contact=(Button) findViewById(R.id.contact);
		util.setTypeFace(contact);
		CheckBox cb_collect=(CheckBox) findViewById(R.id.cb_collect);
		TextView tv1=(TextView) findViewById(R.id.tv1);
		TextView tv4=(TextView) findViewById(R.id.tv4);
		TextView tv5=(TextView) findViewById(R.id.tv_more_comment);
		TextView tv_1=(TextView) findViewById(R.id.tv_1);
		TextView tv_2=(TextView) findViewById(R.id.tv_2);
		TextView tv_3=(TextView) findViewById(R.id.tv_3);
		util.setTypeFace(cb_collect);
		util.setTypeFace(tv1);
		util.setTypeFace(tv4);
		util.setTypeFace(tv5);
		util.setTypeFace(tv_1);
		util.setTypeFace(tv_2);
		util.setTypeFace(tv_3);
		TextView tv3=(TextView) findViewById(R.id.tv3);
		TextView tv_banquet_hall=(TextView) findViewById(R.id.tv_banquet_hall);
		TextView tv_cardRoom=(TextView) findViewById(R.id.tv_cardRoom);
		bt_ordor=(Button) findViewById(R.id.bt_ordor);
		util.setTypeFace(bt_ordor);
		util.setTypeFace(tv3);
		util.setTypeFace(tv_cardRoom);
		util.setTypeFace(tv_banquet_hall);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		
		// Layout heights are zero until the views are measured, so the header and title bar
		// heights are read here once the window has focus. They are read again each time focus
		// returns.
		if(hasFocus){
			hight= img.getHeight();
			imgHight=hight-titleBar.getHeight();
		}
		 
	}
	/**
	 * 设置标题色和图片的透明度
	 * @param alpha1 背景色的透明度。
	 */
	private void setTitleScrollAlpha(int alpha1,float alpha2){
		// alpha1 is in the 0 to 255 range used by the drawable, and alpha2 is the same fraction
		// from 0 to 1. The round button backgrounds fade opposite to the bar: at alpha2 0.5 both
		// are half visible.
		bacground.setAlpha(alpha1);
		img_back_background.setAlpha(1-alpha2);
		img_share_background.setAlpha(1-alpha2);
		// The drawable is set on the bar again after its alpha changes.
		titleBar.setBackground(bacground);
		
	}
	private TextView tv_cardRoomNum,tv_hallNum;
	
	/**
	 * Dispatches clicks by view id. Each branch reads the model that matches type and does nothing
	 * while that model is still null.
	 */
	public void click(View v){
		switch(v.getId()){
		// Opens the map screen with the merchant's name, address and coordinates. The latitude and
		// longitude strings are parsed to doubles.
		case R.id.lin_address:
			Intent baiduIntent=new Intent(this,BaiDuMapActivity.class);
			if(type==1){
				if(plan!=null){
				 baiduIntent.putExtra("address", plan.getAddress());
				 baiduIntent.putExtra("name", plan.getName());
				baiduIntent.putExtra("lat", Double.parseDouble(plan.getLat()));
				baiduIntent.putExtra("lon",Double.parseDouble(plan.getLng()));
				startActivity(baiduIntent);
				}
			}else if(type==2){
				if(hotel!=null){
					 baiduIntent.putExtra("address", hotel.getAddress());
					 baiduIntent.putExtra("name", hotel.getName());
					baiduIntent.putExtra("lat", Double.parseDouble(hotel.getLat()));
					baiduIntent.putExtra("lon",Double.parseDouble(hotel.getLng()));
					startActivity(baiduIntent);
				}
			}else if(type==3){
				if(film!=null){
					 baiduIntent.putExtra("address", film.getAddress());
					 baiduIntent.putExtra("name", film.getName());
					baiduIntent.putExtra("lat", Double.parseDouble(film.getLat()));
					baiduIntent.putExtra("lon",Double.parseDouble(film.getLng()));
					startActivity(baiduIntent);
					}
			}else if(type==4){
				if(travel!=null){
					 baiduIntent.putExtra("address", travel.getAddress());
					 baiduIntent.putExtra("name", travel.getName());
					baiduIntent.putExtra("lat", Double.parseDouble(travel.getLat()));
					baiduIntent.putExtra("lon",Double.parseDouble(travel.getLng()));
					startActivity(baiduIntent);
					}
			}else if(type==5){
				if(car!=null){
					 baiduIntent.putExtra("address", car.getAddress());
					 baiduIntent.putExtra("name", car.getName());
					baiduIntent.putExtra("lat", Double.parseDouble(car.getLat()));
					baiduIntent.putExtra("lon",Double.parseDouble(car.getLng()));
					startActivity(baiduIntent);
					}
			}else if(type==6){
				if(dressShop!=null){
					 baiduIntent.putExtra("address", dressShop.getAddress());
					 baiduIntent.putExtra("name", dressShop.getName());
					baiduIntent.putExtra("lat", Double.parseDouble(dressShop.getLat()));
					baiduIntent.putExtra("lon",Double.parseDouble(dressShop.getLng()));
					startActivity(baiduIntent);
				}
			}else if(type==7){
				if(goodsShop!=null){
					 baiduIntent.putExtra("address", goodsShop.getAddress());
					 baiduIntent.putExtra("name", goodsShop.getName());
					baiduIntent.putExtra("lat", Double.parseDouble(goodsShop.getLat()));
					baiduIntent.putExtra("lon",Double.parseDouble(goodsShop.getLng()));
					startActivity(baiduIntent);
				}
			}
			break;
		// Opens the intro page with shopInfo, which stays "" until a detail response sets it.
		case R.id.lin_shop_info://简介
			Intent intent=new Intent(this,ShopDetail.class);
			intent.putExtra("info", shopInfo);
			startActivity(intent);
			
			break;
		// isClick records whether the package fragments are currently attached, so this click
		// toggles them.
		case R.id.linearTaocan:
			if(isClick){
				removeFragment();
			
			}else{
				addFragment();
				}
			
			break;
		// Passes the full list, not the four shown in the grid, to the goods list screen.
		case R.id.lin_more_goods:
			if(fashionList!=null&&fashionList.size()>0){
				Intent goodsIntent=new Intent(this,GoodsListActivity.class);
				goodsIntent.putParcelableArrayListExtra("goodsList", fashionList);
				goodsIntent.putExtra("type", type);
				startActivity(goodsIntent);
			}else{
				Toast.makeText(this, "没有更多精选商品", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.lin_comment_title:
			Intent commentListIntent=new Intent(this,CommenList.class);
			commentListIntent.putExtra("id", id);
			commentListIntent.putExtra("type", type);
			startActivity(commentListIntent);
			
			break;
		// Dials the merchant only when its phone string is non-null and non-empty.
		case R.id.contact:
			switch(type){
			case 1://联系电话
				if(plan!=null){
					if(plan.getTel()!=null&&!plan.getTel().equals("")){
						CallPhone.call(this, plan.getTel());
					}
				}
				break;
			case 2:
				if(hotel!=null){
					if(hotel.getTel()!=null&&!hotel.getTel().equals("")){
						CallPhone.call(this,hotel.getTel());
					}
				}
				break;
			case 3:
				if(film!=null){
					if(film.getTel()!=null&&!film.getTel().equals("")){
						CallPhone.call(this, film.getTel());
					}
				}
				break;
			case 4:
				if(travel!=null){
					if(travel.getTel()!=null&&!travel.getTel().equals("")){
						CallPhone.call(this, travel.getTel());
					}
				}
			
				break;
			case 5:
				if(car!=null){
					if(car.getTel()!=null&&!car.getTel().equals("")){
						CallPhone.call(this, car.getTel());
					}
				}
				break;
			case 6:
				if(dressShop!=null){
					if(dressShop.getTel()!=null&&!dressShop.getTel().equals("")){
						CallPhone.call(this,dressShop.getTel());
					}
				}
				break;
			case 7:
				if(goodsShop!=null){
					if(goodsShop.getTel()!=null&&!goodsShop.getTel().equals("")){
						CallPhone.call(this, goodsShop.getTel());
					}
				}
				break;	
			}
			break;
		case R.id.bt_ordor:
			// The popup opens only when prompByManpage returns true.
			if(LoginPrompt.prompByManpage(this,getApplication())){
				setOrderPopuwindow();
			}
			
			break;	
		case R.id.back_layout:
			finish();
			break;
		case R.id.share_layout:
			
			// The share links carry the id stored under "id" in the "user" preferences. A share is
			// sent only when the model's name, id and image url and the refreshed user_id are all
			// non-empty.
			SharedPreferences sp=getSharedPreferences("user", MODE_PRIVATE);
			String userid=sp.getString("id", "");
			if(LoginPrompt.prompByManpage(this,getApplication())){
				user_id=Util.getUserID(this);
				if(type==2){
					if(hotel!=null&&hotel.getName()!=null&&hotel.getId()!=null&&hotel.getUrl()!=null&&!hotel.getName().equals("")&&!hotel.getId().equals("")&&!hotel.getUrl().equals("")&&user_id!=null&&!user_id.equals("")){
					Tripartite.share(this, hotel.getName(), "http://helpmarry.example/help/share/hotel.php?id="+hotel.getId()+"&user_id="+userid,
							"这个酒店怎么样？请大家帮我参考参考，谢谢呐!!", "http://helpmarry.example/help/uploads/"+hotel.getUrl(),
							 "http://helpmarry.example/help/share/hotel.php?id="+hotel.getId()+"&user_id="+userid, "");
					
					}
				}else if(type==3){
					if(film!=null&&film.getName()!=null&&film.getId()!=null&&film.getUrl()!=null&&!film.getName().equals("")&&!film.getId().equals("")&&!film.getUrl().equals("")&&user_id!=null&&!user_id.equals("")){
						Tripartite.share(this, film.getName(), "http://helpmarry.example/help/share/film.php?id="+film.getId()+"&user_id="+userid,
								"这个影楼怎么样？请大家帮我参考参考，谢谢呐!!", "http://helpmarry.example/help/uploads/"+film.getUrl()
								,"http://helpmarry.example/help/share/film.php?id="+film.getId()+"&user_id="+userid, "");
					}
				}else if(type==1){
					if(plan!=null&&plan.getName()!=null&&plan.getId()!=null&&plan.getUrl()!=null&&!plan.getName().equals("")&&!plan.getId().equals("")&&!plan.getUrl().equals("")&&user_id!=null&&!user_id.equals("")){
						Tripartite.share(this, plan.getName(), "http://helpmarry.example/help/share/plan.php?id="+plan.getId()+"&user_id="+userid,
								"这个婚庆公司怎么样？请大家帮我参考参考，谢谢呐!!", "http://helpmarry.example/help/uploads/"+plan.getUrl()
								,"http://helpmarry.example/help/share/plan.php?id="+plan.getId()+"&user_id="+userid, "");
					}
				}else if(type==4){
					if(travel!=null&&travel.getName()!=null&&travel.getId()!=null&&travel.getUrl()!=null&&!travel.getName().equals("")&&!travel.getId().equals("")&&!travel.getUrl().equals("")&&user_id!=null&&!user_id.equals("")){
						Tripartite.share(this, travel.getName(), "http://helpmarry.example/help/share/travel.php?id="+travel.getId()+"&user_id="+userid,
								"这个旅游公司怎么样？请大家帮我参考参考，谢谢呐!!", "http://helpmarry.example/help/uploads/"+travel.getUrl()
								,"http://helpmarry.example/help/share/travel.php?id="+travel.getId()+"&user_id="+userid, "");
					}
				}else if(type==5){
					if(car!=null&&car.getName()!=null&&car.getId()!=null&&car.getUrl()!=null&&!car.getName().equals("")&&!car.getId().equals("")&&!car.getUrl().equals("")&&user_id!=null&&!user_id.equals("")){
						Tripartite.share(this, car.getName(), "http://helpmarry.example/help/share/car.php?id="+car.getId()+"&user_id="+userid,
								"这个婚车租赁公司怎么样？请大家帮我参考参考，谢谢呐!!", "http://helpmarry.example/help/uploads/"+car.getUrl()
								,"http://helpmarry.example/help/share/car.php?id="+car.getId()+"&user_id="+userid, "");
					}
				}else if(type==6){
					if(dressShop!=null&&dressShop.getName()!=null&&dressShop.getId()!=null&&dressShop.getUrl()!=null&&!dressShop.getName().equals("")&&!dressShop.getId().equals("")&&!dressShop.getUrl().equals("")&&user_id!=null&&!user_id.equals("")){
						Tripartite.share(this, dressShop.getName(), "http://helpmarry.example/help/share/fashion.php?id="+dressShop.getId()+"&user_id="+userid,
								"这个婚纱专卖店怎么样？请大家帮我参考参考，谢谢呐!!", "http://helpmarry.example/help/uploads/"+dressShop.getUrl()
								,"http://helpmarry.example/help/share/fashion.php?id="+dressShop.getId()+"&user_id="+userid, "");
						
					}
				}
				else if(type==7){
					if(goodsShop!=null&&goodsShop.getName()!=null&&goodsShop.getId()!=null&&goodsShop.getUrl()!=null&&!goodsShop.getName().equals("")&&!goodsShop.getId().equals("")&&!goodsShop.getUrl().equals("")&&user_id!=null&&!user_id.equals("")){
						Tripartite.share(this, goodsShop.getName(), "http://helpmarry.example/help/share/products.php?id="+goodsShop.getId()+"&user_id="+userid,
								"这个婚纱专卖店怎么样？请大家帮我参考参考，谢谢呐!!", "http://helpmarry.example/help/uploads/"+goodsShop.getUrl()
								,"http://helpmarry.example/help/share/products.php?id="+goodsShop.getId()+"&user_id="+userid, "");
					}
				}
			
			}
			
			break;
		}
	}
/**
 * One listener serves both the favourite checkbox and the order popup's confirm button; it is
 * handed to OrderPopupWindow in setOrderPopuwindow.
 */
View.OnClickListener listener=new View.OnClickListener(){

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//确定
		case R.id.bt_confirm:
			popu.dismiss();
			String taocanName=popu.getTaocanName();
			int num=popu.getTaoCanNum();
			int position=popu.getTaoCanPosition();
			// A position of -1 means no package was picked, and a count of 0 or less is rejected.
			// Both cases show a toast and do not navigate.
			if(position!=-1){
				if(num>0){
					intent=new Intent(HotelDetailActivity.this,OrderInfoActivity.class);//确定
					intent.putExtra("storeName",tv_pageName.getText().toString());
					// position indexes taocanList, the same list given to the popup, so the name,
					// price and id come from the chosen package.
					intent.putExtra("taocanName",taocanList.get(position).getName());
					intent.putExtra("taocanPrice", taocanList.get(position).getPrice());
					intent.putExtra("taocanNum",num);
					intent.putExtra("taocanId", taocanList.get(position).getId());
					intent.putExtra("pageType", type);
					// Only types 1 to 5 are mapped here: setOrderPopuwindow builds a popup only
					// for those types, and types 6 and 7 hide the order button.
					if(type==1){
						intent.putExtra("storeUrl",plan.getUrl());
						intent.putExtra("storeId",plan.getId());
						intent.putExtra("deposit", plan.getDeposit());
						intent.putExtra("deposit_type", plan.getDeposit_type());
					}else if(type==2){
						intent.putExtra("storeUrl", hotel.getUrl());
						intent.putExtra("storeId", hotel.getId());
						intent.putExtra("deposit", hotel.getDeposit());
						intent.putExtra("deposit_type", hotel.getDeposit_type());
					}else if(type==3){
						intent.putExtra("storeUrl",film.getUrl());
						intent.putExtra("storeId",film.getId());
						intent.putExtra("deposit", film.getDeposit());
						intent.putExtra("deposit_type", film.getDeposit_type());
					}else if(type==4){
						intent.putExtra("storeUrl",travel.getUrl());
						intent.putExtra("storeId",travel.getId());
						intent.putExtra("deposit", travel.getDeposit());
						intent.putExtra("deposit_type", travel.getDeposit_type());
					}else if(type==5){
						intent.putExtra("storeUrl", car.getUrl());
						intent.putExtra("storeId",car.getId());
						intent.putExtra("deposit", car.getDeposit());
						intent.putExtra("deposit_type", car.getDeposit_type());
					}
					startActivity(intent);
				}else{
					//套餐数量错误
					Toast.makeText(HotelDetailActivity.this, "套餐数量错误", Toast.LENGTH_LONG).show();
				}
				
			}else{
				//套餐选择错误
				Toast.makeText(HotelDetailActivity.this, "套餐选择错误", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.cb_collect://收藏
			if(LoginPrompt.prompByManpage(HotelDetailActivity.this,getApplication())){
				user_id=Util.getUserID(HotelDetailActivity.this);
				// By the time onClick runs the checkbox has already toggled, so isChecked is the
				// state the user asked for: checked sends "confirm" and unchecked sends "cancel".
				// The merchant type strings match those used in getCommentRequest.
				if(cb_collect.isChecked()){
					if(type==1){
						collectRequest(id,"plan",user_id,"confirm");
					}else if(type==2){
						collectRequest(id,"hotel",user_id,"confirm");
					}else if(type==3){
						collectRequest(id,"film",user_id,"confirm");
					}else if(type==4){
						collectRequest(id,"travel",user_id,"confirm");
					}else if(type==5){
						collectRequest(id,"car",user_id,"confirm");
					}else if(type==6){
						collectRequest(id,"fashion",user_id,"confirm");
					}else if(type==7){
						collectRequest(id,"product",user_id,"confirm");
					}
				}else{
					if(type==1){
						collectRequest(id,"plan",user_id,"cancel");
					}else if(type==2){
						collectRequest(id,"hotel",user_id,"cancel");
					}else if(type==3){
						collectRequest(id,"film",user_id,"cancel");
					}else if(type==4){
						collectRequest(id,"travel",user_id,"cancel");
					}else if(type==5){
						collectRequest(id,"car",user_id,"cancel");
					}else if(type==6){
						collectRequest(id,"fashion",user_id,"cancel");
					}else if(type==7){
						collectRequest(id,"product",user_id,"cancel");
					}
				}
				
			}else{
				// When the user is not logged in, the checkbox is unticked so it does not show a
				// favourite the server never recorded.
				cb_collect.setChecked(false);//取消收藏
			}
			break;
		}
	}
};
	
	/**
	 * Builds one TaoCanFragment per travel package on the first call, each carrying the travel
	 * merchant's contact, deposit and authentication data. Later calls add the cached instances
	 * again instead of rebuilding them. Each add is committed in its own transaction.
	 */
	public void addFragmentAboutTravel(){
		if(fList==null){
			fList=new ArrayList<TaoCanFragment>();
			if(travelPkgList!=null&&travelPkgList.size()!=0){
				int size=travelPkgList.size();
				for(int i=0;i<size;i++){
					TaoCanFragment tFragment=TaoCanFragment.newInstance(travelPkgList.get(i),type,travelPkgList.get(i).getId(),travel.getTel()
							,travel.getName(),travel.getId(),travel.getUrl(),travel.getAuthentication(),travel.getDeposit(),travel.getDeposit_type());
					transaction=manager.beginTransaction();
					transaction.add(fragment.getId(), tFragment);
					transaction.commit();
					fList.add(tFragment);
				}
			}
		}else{
			int size=fList.size();
			for(int i=0;i<size;i++){
				transaction=manager.beginTransaction();
				transaction.add(fragment.getId(), fList.get(i));
				transaction.commit();
			}
		}
		img_c.setImageResource(R.drawable.xia);
		isClick=true;
	}
	public void addFragment(){
	
		
		// Rebuilds when the cache is empty as well as when it is null, so a toggle that happened
		// before the packages arrived does not leave the section empty for good.
		if(fList==null||fList.isEmpty()){
			fList=new ArrayList<TaoCanFragment>();
			if(taocanList!=null&&taocanList.size()!=0){
				int size=taocanList.size();
				TaoCanFragment tFragment=null;
				for(int i=0;i<size;i++){
					// Each fragment gets the package plus the merchant's phone, name, id, image
					// url, authentication flag and deposit terms, taken from the model for the
					// current type.
					if(type==2){
						tFragment=TaoCanFragment.newInstance(taocanList.get(i),type,taocanList.get(i).getId(),hotel.getTel(),
								hotel.getName(),hotel.getId(),hotel.getUrl(),hotel.getAuthentication(),hotel.getDeposit(),hotel.getDeposit_type());
					}else if(type==3){
						tFragment=TaoCanFragment.newInstance(taocanList.get(i),type,taocanList.get(i).getId(),film.getTel(),
								film.getName(),film.getId(),film.getUrl(),film.getAuthentication(),film.getDeposit(),film.getDeposit_type());
					}else if(type==1){
						tFragment=TaoCanFragment.newInstance(taocanList.get(i),type,taocanList.get(i).getId(),plan.getTel(),
								plan.getName(),plan.getId(),plan.getUrl(),plan.getAuthentication(),plan.getDeposit(),plan.getDeposit_type());
					}else if(type==4){
						tFragment=TaoCanFragment.newInstance(taocanList.get(i),type,taocanList.get(i).getId(),travel.getTel(),travel.getName(),
								travel.getId(),travel.getUrl(),travel.getAuthentication(),travel.getDeposit(),travel.getDeposit_type());
					}else if(type==5){
						tFragment=TaoCanFragment.newInstance(taocanList.get(i),type,taocanList.get(i).getId(),car.getTel(),
								car.getName(),car.getId(),car.getUrl(),car.getAuthentication(),car.getDeposit(),car.getDeposit_type());
					}
					transaction=manager.beginTransaction();
					transaction.add(fragment.getId(), tFragment);
					transaction.commit();
					fList.add(tFragment);
					// Cleared each pass so that no fragment is carried over into the next
					// iteration.
					tFragment=null;
				}
			}
		}else{
			int size=fList.size();
			for(int i=0;i<size;i++){
				transaction=manager.beginTransaction();
				transaction.add(fragment.getId(), fList.get(i));
				transaction.commit();
			}
		}
		// The arrow icon and isClick mark the section as open; removeFragment restores both.
		img_c.setImageResource(R.drawable.xia);
		isClick=true;
	}
	/**
	 * True while the package fragments are attached; linearTaocan clicks read it to decide between
	 * adding and removing.
	 */
	boolean isClick;
	public void removeFragment(){
		if(fList!=null){
			int size=fList.size()-1;
			// Removes the fragments in reverse order but keeps them in fList, so the next
			// addFragment re-attaches the same instances.
			for(int i=size;i>=0;i--){
				transaction=manager.beginTransaction();
				transaction.remove(fList.get(i));
				transaction.commit();
			}
		
		}
		img_c.setImageResource(R.drawable.dianj);
		isClick=false;
	}

	private void getPlanRequest(){
		// Every detail request uses the tag "get_shop_tag" and StrListener, which chooses the
		// parser by type rather than by which method sent the request.
		voll.loadGetStr("http://helpmarry.example/help/api/plan/planinfo.php?id="+id+"&user_id="+user_id,"get_shop_tag", new StrListener());
		
	}
	private void getHotelRequest(){
		voll.loadGetStr("http://helpmarry.example/help/api/hotel/hotelinfo.php?id="+id+"&user_id="+user_id,"get_shop_tag", new StrListener());
	}
	private void getFilmRequest(){
		voll.loadGetStr("http://helpmarry.example/help/api/film/filminfo.php?id="+id+"&user_id="+user_id,"get_shop_tag", new StrListener());
	}
	private void getHoneyMoonRequest(){
		voll.loadGetStr("http://helpmarry.example/help/api/travel/travelinfo.php?id="+id+"&user_id="+user_id,"get_shop_tag", new StrListener());
	}
	private void getCarRequest(){
		voll.loadGetStr("http://helpmarry.example/help/api/car/carinfo.php?id="+id+"&user_id="+user_id,"get_shop_tag", new StrListener());
	}
	private void getDressRequest(){
		voll.loadGetStr("http://helpmarry.example/help/api/fashion/fashioninfo.php?id="+id+"&user_id="+user_id,"get_shop_tag", new StrListener());
	}
	private void getGoodsRequest(){
		voll.loadGetStr("http://helpmarry.example/help/api/product/productinfo.php?id="+id+"&user_id="+user_id,"get_shop_tag", new StrListener());
	}
	private class StrListener implements Response.Listener<String>{
		@Override
		public void onResponse(String result) {
			// Cancels what is left under the shared tag as soon as one detail response arrives,
			// then hands the body to the parser for the current type.
			voll.cancalQueue("get_shop_tag");
			
			if(type==1){
				getPlanMessage(result);
			}else if(type==2){
				getHotelMessage(result);
			}else if(type==3){
				getFilmMessage(result);
			}else if(type==4){
				getHoneyMoonMessage(result);
			}else if(type==6){
				getDressMessage(result);
			}else if(type==5){
				getCarMessage(result);
			}else if(type==7){
				getGoodsMessage(result);
			}
		}
	}

	/**
	 * Status 1 shows the server's message. Status 0 stores the car from the body and posts
	 * CARREQUEST, so the views are filled from hand's queue. Any exception, including a missing
	 * body, only shows a generic network-data toast and leaves car null.
	 */
	private void getCarMessage(String result){
		Gson gson=new Gson();
		try{
			JsonObject json=gson.fromJson(result, JsonObject.class);
			if(json!=null){
				if(json.getStatus()==1){
					Toast.makeText(this,json.getMessage(), Toast.LENGTH_LONG).show();
				}else if(json.getStatus()==0){
					car=json.getBody().getCar();
					Message msg=new Message();
					msg.what=CARREQUEST;
					hand.sendMessage(msg);
				}
			}
			
			
		}catch(Exception e){
			Toast.makeText(HotelDetailActivity.this, "网络数据异常", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Same flow as getCarMessage, storing plan and posting PLANREQUEST.
	 */
	private void getPlanMessage(String result){
		
		Gson gson=new Gson();
		try{
			JsonObject json=gson.fromJson(result, JsonObject.class);
			if(json!=null){
				if(json.getStatus()==1){
					Toast.makeText(this,json.getMessage(), Toast.LENGTH_LONG).show();
				}else if(json.getStatus()==0){
					plan=json.getBody().getPlan();
					Message msg=new Message();
					msg.what=PLANREQUEST;
					hand.sendMessage(msg);
				}
			}
			
		}catch(Exception e){
			Toast.makeText(HotelDetailActivity.this, "网络数据异常", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Same flow as getCarMessage, storing hotel and posting HOTELREQUEST.
	 */
	private void getHotelMessage(String result){
		
		Gson gson=new Gson();
		try{
			JsonObject json=gson.fromJson(result, JsonObject.class);
			if(json!=null){
				if(json.getStatus()==1){
					Toast.makeText(this,json.getMessage(), Toast.LENGTH_LONG).show();
				}else if(json.getStatus()==0){
					hotel=json.getBody().getHotel();
					Message msg=new Message();
					msg.what=HOTELREQUEST;
					hand.sendMessage(msg);
				}
			}
		}catch(Exception e){
			Toast.makeText(HotelDetailActivity.this, "网络数据异常", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Same flow as getCarMessage, storing film and posting FILMREQUEST.
	 */
	private void getFilmMessage(String result){
		Gson gson=new Gson();
		try{
			JsonObject json=gson.fromJson(result, JsonObject.class);
			if(json!=null){
				if(json.getStatus()==1){
					Toast.makeText(this,json.getMessage(), Toast.LENGTH_LONG).show();
				}else if(json.getStatus()==0){
					film=json.getBody().getFilm();
					Message msg=new Message();
					msg.what=FILMREQUEST;
					hand.sendMessage(msg);
				}
			}
			
		}catch(Exception e){
			Toast.makeText(HotelDetailActivity.this, "网络数据异常", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Same flow as getCarMessage, storing travel and posting TRAVELREQUEST.
	 */
	private void getHoneyMoonMessage(String result){
		Gson gson=new Gson();
		try{
			JsonObject json=gson.fromJson(result, JsonObject.class);
			if(json!=null){
				if(json.getStatus()==1){
					Toast.makeText(this,json.getMessage(), Toast.LENGTH_LONG).show();
				}else if(json.getStatus()==0){
					travel=json.getBody().getTravel();
					Message msg=new Message();
					msg.what=TRAVELREQUEST;
					hand.sendMessage(msg);
				}
			}
			
		}catch(Exception e){
			Toast.makeText(HotelDetailActivity.this, "网络数据异常", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Same flow as getCarMessage, reading the fashion-shop model into dressShop and posting
	 * DRESSREQUEST.
	 */
	private void getDressMessage(String result){
		Gson gson=new Gson();
		try{
			JsonObject json=gson.fromJson(result, JsonObject.class);
			if(json!=null){
				if(json.getStatus()==1){
					Toast.makeText(this,json.getMessage(), Toast.LENGTH_LONG).show();
				}else if(json.getStatus()==0){
					dressShop=json.getBody().getFashionshop();
					Message msg=new Message();
					msg.what=DRESSREQUEST;
					hand.sendMessage(msg);
				}
			}
			
		}catch(Exception e){
			Toast.makeText(HotelDetailActivity.this, "网络数据异常", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Same flow as getCarMessage, reading the product-shop model into goodsShop and posting
	 * GOODSREQUEST; it also logs the raw response.
	 */
	private void getGoodsMessage(String result){
		Log.i("message", "result--->"+result);
		Gson gson=new Gson();
		try{
			JsonObject json=gson.fromJson(result, JsonObject.class);
			if(json!=null){
				if(json.getStatus()==1){
					Toast.makeText(this,json.getMessage(), Toast.LENGTH_LONG).show();
				}else if(json.getStatus()==0){
					goodsShop=json.getBody().getProductshop();
					Message msg=new Message();
					msg.what=GOODSREQUEST;
					hand.sendMessage(msg);
				}
			}
			
		}catch(Exception e){
			Toast.makeText(HotelDetailActivity.this, "网络数据异常", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 获取评论列表请求 */
	private void getCommentRequest() {
		// Maps type to the nature string that the comment API expects. A type outside 1 to 7
		// leaves it empty.
		String strType="";
		if(type==1){
			strType="plan";
		}else if(type==2){
			strType="hotel";
		}else if(type==3){
			strType="film";
		}else if(type==4){
			strType="travel";
		}else if(type==5){
			strType="car";
		}else if(type==6){
			strType="fashion";
		}else if(type==7){
			strType="product";
		}
		// Asks for the first page of comments (start 0, end 5), sending the user id and access
		// token with it.
		voll.loadGetStr("https://helpmarry.example/help/api/order/commentList.php?" + "user_id=" + Util.getUserID(this)+"&nature="+strType
				+ "&merchant_id="+id+"&access_token=" + Util.getToken(this)+"&start=0&end=5",
				"merchant_comment_list_tag", new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {

						getRequestCommentListMessage(response);
					}

				});

	}

	/**
	 * 获取评论列表的响应 */
	private void getRequestCommentListMessage(String response) {

		Gson gson = new Gson();
		// The comment tag is cancelled first, so no duplicate response is handled after this one.
		voll.cancalQueue("merchant_comment_list_tag");
		try {
			JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
			if (jsonObject != null) {
				int status = jsonObject.getStatus();
				if (status == 1) {
					String error = jsonObject.getMessage();
					if (error != null) {
						// An "invalid token" reply triggers auto-login with the tag
						// "my_order_list_tag". handleMessage uses that tag to call
						// getCommentRequest again once login completes.
						if (error.equals("invalid token")) {
							// token 失效时自动登录
							AutoLogon auto = new AutoLogon();
							auto.autoLogin(this, getApplication(), hand,"my_order_list_tag");

						} else {

							Toast.makeText(this, error, Toast.LENGTH_SHORT)
									.show();
						}
					}
				} else if (status == 0) {

					Body body = jsonObject.getBody();
					if (body != null) {
						// A null comment list is tolerated, because setCommentListView checks it
						// before adding any fragments.
						commentArrayList = body.getComents();
						setCommentListView();

					}
				}
			}
		} catch (JsonSyntaxException e) {

			// Only JSON syntax errors are caught here; the comment area simply stays empty.
			e.printStackTrace();
		}

	}

	
	/**
	 * Intro text for the intro page. It is "" until a setViewInfoAbout method copies the
	 * merchant's intro into it.
	 */
	String shopInfo="";
	// 婚服设置信息
	private void setViewInfoAboutDress(){
		// Fills the page for a fashion shop. The price reads as "¥ min—max" and there is no table
		// line. The order button is hidden because this kind has no package flow.
		if(dressShop!=null){
			tv_pageName.setText(dressShop.getName());
			ImageLoader.getInstance().displayImage("http://helpmarry.example/help/uploads/"+dressShop.getUrl(), img);
			tv_maxTable.setText("");
			tv_price.setText("¥ "+dressShop.getMin_price()+"—"+dressShop.getMax_price());
			tv_hotelName.setText(dressShop.getName());
			tv_address.setText(dressShop.getAddress());
			fashionList=dressShop.getPackages();
			newFashionList=new ArrayList<Fashion>();
			if(fashionList!=null){
				tv_more_goods.setText("全部"+fashionList.size()+"个商品");
				// The grid shows at most four items. For example, 7 items give the label "全部7个商品"
				// and the first four copied; 3 items reuse fashionList itself as the shown list.
				if(fashionList.size()>4){
					for(int i=0;i<4;i++){
						newFashionList.add(fashionList.get(i));
					}
				}else{
					newFashionList=fashionList;
				}
			}
			// Cell width passed to the adapter is (screen width - 30) / 2; for example, 1080 gives
			// 525.
			goodAdapter=new GoodAdapter(getApplication(),this, newFashionList, (width-30)/2);
			gridView.setAdapter(goodAdapter);
			shopInfo=dressShop.getIntro();
			// An empty or null intro hides the whole intro row. Otherwise the text is shown with
			// all spaces removed.
			if(TextUtils.isEmpty(shopInfo)){
				lin_shop_info.setVisibility(View.GONE);
			}else{
				tv_content.setText("介绍："+dressShop.getIntro().replaceAll(" ", ""));
			}
			cb_collect.setChecked(dressShop.ismCollect());
			bt_ordor.setVisibility(View.GONE);
			// Authentication "0" shows the verified badge. Any other non-null value hides it, and
			// a null value leaves the badge as the layout set it.
			if(dressShop.getAuthentication()!=null){
				if(dressShop.getAuthentication().equals("0")){//认证
					img_authentication.setVisibility(View.VISIBLE);
				}else{
					img_authentication.setVisibility(View.GONE);
				}
		
			}
		}
		// Returns to the top after the content grows, so the page opens at the header image.
		scrooll.smoothScrollTo(0, 0);
	}

//商品的设置信息
	private void setViewInfoAboutGoods(){
		// Same steps as setViewInfoAboutDress, using goodsShop.
		if(goodsShop!=null){
			tv_pageName.setText(goodsShop.getName());
			ImageLoader.getInstance().displayImage("http://helpmarry.example/help/uploads/"+goodsShop.getUrl(), img);
			tv_maxTable.setText("");
			tv_price.setText("¥ "+goodsShop.getMin_price()+"—"+goodsShop.getMax_price());
			tv_hotelName.setText(goodsShop.getName());
			tv_address.setText(goodsShop.getAddress());
			fashionList=goodsShop.getPackages();
			newFashionList=new ArrayList<Fashion>();
			if(fashionList!=null){
				tv_more_goods.setText("全部"+fashionList.size()+"个商品");
				if(fashionList.size()>4){
					for(int i=0;i<4;i++){
						newFashionList.add(fashionList.get(i));
					}
				}else{
					newFashionList=fashionList;
				}
			}
			goodAdapter=new GoodAdapter(getApplication(),this, newFashionList,(width-30)/2);
			gridView.setAdapter(goodAdapter);
			shopInfo=goodsShop.getIntro();
			if(TextUtils.isEmpty(shopInfo)){
				lin_shop_info.setVisibility(View.GONE);
			}else{
				tv_content.setText("介绍："+goodsShop.getIntro().replaceAll(" ", ""));
			}
			cb_collect.setChecked(goodsShop.ismCollect());
			bt_ordor.setVisibility(View.GONE);
		
			if(goodsShop.getAuthentication()!=null){
				if(goodsShop.getAuthentication().equals("0")){//认证
					img_authentication.setVisibility(View.VISIBLE);
				}else{
					img_authentication.setVisibility(View.GONE);
				}
		
			}
		}
		scrooll.smoothScrollTo(0, 0);
	}


	// 车辆租赁界面
	private void setViewInfoAboutCar(){
		if(car!=null){
			tv_pageName.setText(car.getName());
			ImageLoader.getInstance().displayImage("http://helpmarry.example/help/uploads/"+car.getUrl(), img);
			tv_maxTable.setText("");
			tv_price.setText("¥ "+car.getMin_price()+"—"+car.getMax_price());
			tv_hotelName.setText(car.getName());
			tv_address.setText(car.getAddress());
			// Car packages come from getPlanpkg. The label shows their count, or "0套" when the
			// list is null.
			taocanList=car.getPlanpkg();
			if(taocanList!=null){
				tv_number_taocan.setText(taocanList.size()+"套");
			}else{
				tv_number_taocan.setText("0套");
			}
			shopInfo=car.getIntro();
			if(TextUtils.isEmpty(shopInfo)){
				lin_shop_info.setVisibility(View.GONE);
			}else{
				tv_content.setText("介绍："+car.getIntro().replaceAll(" ", ""));
			}
			cb_collect.setChecked(car.ismCollect());
			// Any authentication value other than "0" both dims the order button and makes it
			// unclickable and unfocusable.
			if(car.getAuthentication()!=null){
				if(car.getAuthentication().equals("0")){//认证
					img_authentication.setVisibility(View.VISIBLE);
				}else{
					img_authentication.setVisibility(View.GONE);
					bt_ordor.setBackgroundResource(R.drawable.bt_cannottouch);
					bt_ordor.setFocusable(false);
					bt_ordor.setClickable(false);
				}
		
			}
		}
	}

	public void setViewInfoAboutHotel(){
		
		if(hotel!=null){
			tv_pageName.setText(hotel.getName());
			// The hotel header uses the hotel image options. The price is per table and is
			// followed by the maximum table count.
			ImageLoader.getInstance().displayImage("http://helpmarry.example/help/uploads/"+hotel.getUrl(), img, ImageOpterHelper.getHotelImgOptions());
			tv_price.setText("¥ "+hotel.getMin_price()+"—"+hotel.getMax_price()+"/"+"桌");
			tv_maxTable.setText("最多可容纳"+hotel.getMax_table()+"桌");
			tv_hotelName.setText(hotel.getName());
			tv_address.setText("地址："+hotel.getAddress());
			if(hotel.getAuthentication()!=null){
				if(hotel.getAuthentication().equals("0")){//认证
					img_authentication.setVisibility(View.VISIBLE);
				
				}else{
					img_authentication.setVisibility(View.GONE);
					bt_ordor.setBackgroundResource(R.drawable.bt_cannottouch);
					bt_ordor.setFocusable(false);
					bt_ordor.setClickable(false);
				}
		
			}
			// taocanList is replaced by the hotel's packages, so the popup and fragments always
			// use this response's list.
			taocanList=null;
			taocanList=hotel.getPackages();
			if(taocanList!=null){
				tv_number_taocan.setText(taocanList.size()+"套");
			}else{
				tv_number_taocan.setText("0套");
			}
			tv_hallNum.setText(hotel.getHalls()+"");
			tv_cardRoomNum.setText(hotel.getRooms()+"");
			shopInfo=hotel.getIntro();
			if(TextUtils.isEmpty(shopInfo)){
				lin_shop_info.setVisibility(View.GONE);
			}else{
				tv_content.setText("介绍："+hotel.getIntro().replaceAll(" ", ""));
			}
			cb_collect.setChecked(hotel.ismCollect());
			// Non-zero hall and room counts set the flags; when both are zero the hall/room
			// section is hidden.
			if(hotel.getHalls()>0){
				hasHalls=true;
			}
			if(hotel.getRooms()>0){
				hasRooms=true;
			}
			if(!hasHalls&&!hasRooms){
				ly_hotel.setVisibility(View.GONE);
			}else{
				
				// The room pager adapter gets two fixed image addresses and the hall and room
				// counts. Card clicks are routed through ItemClickListener.
				roomsAdapter=new HotelRoomsAdapter(getApplication(),this,
						"https://timgsa.baidu.com/timg?image&quality=80&size=b10000_10000&sec=1472548208753&di=f5c07c2e62d2bcfc89f0511f134c6748&imgtype=jpg&src=http%3A%2F%2Fexp.cdn-hotels.com%2Fhotels%2F7000000%2F6490000%2F6481500%2F6481455%2F6481455_28_z.jpg",
						"http://image.51hejia.com/images/binary/0034/0193/3a649a1a73093a3a19125866f2a13b33.jpg"
						, hotel.getHalls(),hotel.getRooms());
				viewPager_rooms.setAdapter(roomsAdapter);
				roomsAdapter.setItemClickCallback(new ItemClickListener());
				
			}
		}
	}
	

	public void setViewInfoAboutTravel(){
		if(travel!=null){
			tv_pageName.setText(travel.getName());
			loader=ImageLoader.getInstance();
			loader.displayImage("http://helpmarry.example/help/uploads/"+travel.getUrl(), img, ImageOpterHelper.getHotelImgOptions());
			tv_price.setText("¥ "+travel.getMin_price()+"—"+travel.getMax_price());
			tv_hotelName.setText(travel.getName());
			tv_address.setText(travel.getAddress());
			// Travel packages are a different model, so tranTaocanList converts them into
			// taocanList for the popup and the order screen. A null travelPkgList leaves
			// taocanList unchanged, which is null on the first load and shows as "0套".
			travelPkgList=travel.getPlanpkg();
			tranTaocanList();
			if(taocanList!=null){
				tv_number_taocan.setText(taocanList.size()+"套");
			}else{
				tv_number_taocan.setText("0套");
			}
			tv_maxTable.setText("");
			// Travel has no halls or rooms, so that section is hidden again here.
			ly_hotel.setVisibility(View.GONE);
			shopInfo=travel.getIntro();
			if(TextUtils.isEmpty(shopInfo)){
				lin_shop_info.setVisibility(View.GONE);
			}else{
				tv_content.setText("介绍："+travel.getIntro().replaceAll(" ", ""));
			}
			cb_collect.setChecked(travel.ismCollect());
			// Same authentication rule as the car page: a non-"0" value dims and disables
			// ordering.
			if(travel.getAuthentication()!=null){
				if(travel.getAuthentication().equals("0")){//认证
					img_authentication.setVisibility(View.VISIBLE);
				}else{
					img_authentication.setVisibility(View.GONE);
					bt_ordor.setBackgroundResource(R.drawable.bt_cannottouch);
					bt_ordor.setFocusable(false);
					bt_ordor.setClickable(false);
				}
		
			}
		}
	}

	
	public void setViewInfoAboutWedding(){
		
		// Fills the page for a wedding planner from plan, with packages from getPlanpkg. Ordering
		// is disabled unless authentication is "0".
		if(plan!=null){
			tv_pageName.setText(plan.getName());
			ImageLoader.getInstance().displayImage("http://helpmarry.example/help/uploads/"+plan.getUrl(), img);
			tv_maxTable.setText("");
			tv_price.setText("¥ "+plan.getMin_price()+"—"+plan.getMax_price());
			tv_hotelName.setText(plan.getName());
			tv_address.setText(plan.getAddress());
			taocanList=plan.getPlanpkg();
			if(taocanList!=null){
				tv_number_taocan.setText(taocanList.size()+"套");
			}else{
				tv_number_taocan.setText("0套");
			}
			shopInfo=plan.getIntro();
			if(TextUtils.isEmpty(shopInfo)){
				lin_shop_info.setVisibility(View.GONE);
			}else{
				tv_content.setText("介绍："+plan.getIntro().replaceAll(" ", ""));
			}
			cb_collect.setChecked(plan.ismCollect());
			if(plan.getAuthentication()!=null){
				if(plan.getAuthentication().equals("0")){//认证
					img_authentication.setVisibility(View.VISIBLE);
				}else{
					img_authentication.setVisibility(View.GONE);
					bt_ordor.setBackgroundResource(R.drawable.bt_cannottouch);
					bt_ordor.setFocusable(false);
					bt_ordor.setClickable(false);
				}
		
			}
		}
	}
	
	public void setViewInfoAboutPhoto(){
		
		// Fills the page for a film studio from film, with packages from getPackages. Ordering is
		// disabled unless authentication is "0".
		if(film!=null){
			tv_pageName.setText(film.getName());
			ImageLoader.getInstance().displayImage("http://helpmarry.example/help/uploads/"+film.getUrl(), img);
			tv_maxTable.setText("");
			tv_price.setText("¥ "+film.getMin_price()+"—"+film.getMax_price());
			tv_hotelName.setText(film.getName());
			tv_address.setText(film.getAddress());
			taocanList=film.getPackages();
			if(taocanList!=null){
				tv_number_taocan.setText(taocanList.size()+"套");
			}else{
				tv_number_taocan.setText("0套");
			}
			shopInfo=film.getIntro();
			if(TextUtils.isEmpty(shopInfo)){
				lin_shop_info.setVisibility(View.GONE);
			}else{
				tv_content.setText("介绍："+film.getIntro().replaceAll(" ", ""));
			}
			cb_collect.setChecked(film.ismCollect());
			
			if(film.getAuthentication()!=null){
				if(film.getAuthentication().equals("0")){//认证
					img_authentication.setVisibility(View.VISIBLE);
				}else{
					img_authentication.setVisibility(View.GONE);
					bt_ordor.setBackgroundResource(R.drawable.bt_cannottouch);
					bt_ordor.setFocusable(false);
					bt_ordor.setClickable(false);
				}
		
			}
		}
	}
	/***
	 * 将旅游套餐列表转换成套餐列表
	 */
	private void tranTaocanList(){
		
		// Builds a new list on each call, copying price, name and id. The travel id goes into the
		// hotel_id field, because Packages has no travel-specific field.
		if(travelPkgList!=null){
			taocanList=new ArrayList<Packages>();
			int size=travelPkgList.size();
			for(int i=0;i<size;i++){
				Packages packages=new Packages();
				TravelPkg pkg=travelPkgList.get(i);
				packages.setPrice(pkg.getPrice());
				packages.setName(pkg.getName());
				packages.setId(pkg.getId());
				packages.setHotel_id(pkg.getTravel_id());
				taocanList.add(packages);
			}
		}
		
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean isLost=false;
		// Back first closes an open order popup; only a second press finishes the activity. The
		// back key is reported as handled in both cases.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(popu!=null&&popu.isShowing()){
				popu.dismiss();
			}else{
				finish();
			}
			isLost=true;	
		}else
			isLost=super.onKeyDown(keyCode, event);
		return isLost;
	}
	AdapterView.OnItemClickListener gridViewItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?>parent,View view,int position,long id){
			// Grid positions index fashionList directly. This matches because the grid shows
			// newFashionList, which is the first four or fewer items of fashionList in the same
			// order.
			Fashion fashion=fashionList.get(position);
			if(fashion!=null){
				Intent intent=new Intent(HotelDetailActivity.this,ProductDetaleActivity.class);
				intent.putExtra("id", fashion.getId());
				intent.putExtra("type",type);
				startActivity(intent);
				
			}
			
		}
	};
	
	class ItemClickListener implements HotelRoomsAdapter.ItemClickCallback{

	@Override
	public void click(int type) {
		// The card type from the adapter is 0 for banquet halls and 1 for card rooms; it shadows
		// the activity's type field. These map to 1 and 2 on HallAndCardRoomActivity, and a count
		// of zero shows a toast instead.
		if(type==0){
			if(hotel!=null){
				if(hotel.getHalls()>0){
					Intent gotointent=new Intent(HotelDetailActivity.this,HallAndCardRoomActivity.class);
					gotointent.putExtra("hotel_id",hotel.getId());
					gotointent.putExtra("type", 1);
					startActivity(gotointent);
				}else{
					Toast.makeText(HotelDetailActivity.this, "没有宴会厅室信息", Toast.LENGTH_LONG).show();
				}
				
			}
		}else if(type==1){
			if(hotel!=null){
				if(hotel.getRooms()>0){
					Intent gotointent=new Intent(HotelDetailActivity.this,HallAndCardRoomActivity.class);
					gotointent.putExtra("hotel_id", hotel.getId());
					gotointent.putExtra("type", 2);
					startActivity(gotointent);
				}else{
					Toast.makeText(HotelDetailActivity.this, "没有娱乐室信息", Toast.LENGTH_LONG).show();
				}
			}
		}
	}
	
	}
	/**
	 * 底部设置的popupwindow
	 */
	public void setOrderPopuwindow(){
		// A popup is built only when packages have loaded and type is 1 to 5. The hotel variant
		// also receives the maximum table count.
		if(taocanList!=null){
			//  fylx  产品类型  1(婚庆)  2(酒店)  3（婚纱摄影）  4（蜜月旅行）  5（豪车出租）  6（婚纱）（晚礼服） 7 商品
			if(type==1){
				popu=new OrderPopupWindow(this,listener,taocanList,tv_pageName.getText().toString(),
						plan.getUrl(),getApplication(),width);
			}else if(type==2){
				popu=new OrderPopupWindow(this, listener, taocanList, tv_pageName.getText().toString(), hotel.getUrl(), hotel.getMax_table(),getApplication(),width);
			}else if(type==3){
				popu=new OrderPopupWindow(this, listener, taocanList, tv_pageName.getText().toString(), film.getUrl(),getApplication(),width);
			}else if(type==4){
				popu=new OrderPopupWindow(this, listener, taocanList, tv_pageName.getText().toString(), travel.getUrl(),getApplication(),width);
			}else if(type==5){
				popu=new OrderPopupWindow(this, listener, taocanList, tv_pageName.getText().toString(), car.getUrl(),getApplication(),width);
			}
			// Anchored at the bottom of the root layout. The window is dimmed to 0.5 while the
			// popup is shown, and the dismiss listener restores full opacity.
			popu.showAtLocation(ly, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);  
			backgroundAlpha(0.5f);
			popu.setOnDismissListener(new PopupWindow.OnDismissListener() {  
				  
		           @Override  
		           public void onDismiss() {  
		               backgroundAlpha(1f);  
		           }  
		       }); 
			
		}else{
			Toast.makeText(this, "缺少商品信息", Toast.LENGTH_LONG).show();
		}
		
	}
	/**
	 * 弹出窗口产生阴影
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Changes the alpha of the whole activity window, from 0.0 to 1.0, not only of a single
		// view.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
		
		}
	
	 private class GetCollectStrListener implements Response.Listener<String>{

		@Override
		public void onResponse(String result) {
			getRequestMessage(result);
		}
		
	}

	/**
	 * The last parameter is "confirm" or "cancel" and shadows the type field. The merchant type
	 * string selects the merchant kind on the server.
	 */
	private void collectRequest(String id,String merchant_type,String user_id,String type) {

		voll.loadGetStr("https://helpmarry.example/help/api/collect/collect.php?"+"merchant_id="+id+"&merchant_type="+merchant_type+"&user_id="+user_id
			+"&access_token="+Util.getToken(this)+"&type="+type,
				"collect_tag",new GetCollectStrListener());
	
	
}
	private void getRequestMessage(String result){
		try {
			Log.i("message", "收藏--result----->" + result);
			Gson gs = new Gson();
			JsonObject js = gs.fromJson(result, JsonObject.class);
			// A null parse result throws here, and the catch below then reverts the checkbox.
			int status = js.getStatus();
			if (status == 1) {
				String error = js.getMessage();
				if (error != null) {
					if (error.equals("invalid token")) {
						// token 失效时自动登录
						AutoLogon auto = new AutoLogon();
						// After auto-login, handleMessage receives the tag "collect_tag" and
						// resends the collect request using the checkbox's current state.
						auto.autoLogin(this, getApplication(), hand, "collect_tag");
					} else {
						Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
					}
				}
			}else if(status==0){
				// The toast is chosen from the checkbox, which still holds the state that was just
				// sent.
				if(cb_collect.isChecked()){
				Toast.makeText(this, "收藏成功", Toast.LENGTH_LONG).show();	
			}else{
				Toast.makeText(this, "已取消收藏", Toast.LENGTH_LONG).show();	
			}	
				
			}
			voll.cancalQueue("collect_tag");
		} catch (Exception e) {
			// On any failure the checkbox is flipped back, undoing the toggle the user made before
			// the request was sent.
			cb_collect.setChecked(!cb_collect.isChecked());
			Toast.makeText(this, "网络数据异常", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * A no-argument Handler binds to the looper of the thread that creates it. Activities are
	 * constructed on the main thread, so every view update posted here runs there.
	 */
	Handler hand=new Handler(){
		
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case HOTELREQUEST:
				setViewInfoAboutHotel();
				break;
			case FILMREQUEST:
				setViewInfoAboutPhoto();
				break;
			case PLANREQUEST:
				setViewInfoAboutWedding();
				break;
			case TRAVELREQUEST:
				setViewInfoAboutTravel();
				break;
			case CARREQUEST:
				setViewInfoAboutCar();
				break;
			case DRESSREQUEST:
				setViewInfoAboutDress();
				break;
			case GOODSREQUEST:
				setViewInfoAboutGoods();
				break;
				
			case AutoLogon.AUTOLOGINWHAT:
				// The tag in msg.obj tells which request to retry. The comment tag re-requests
				// comments; any other tag resends the collect request for the current checkbox
				// state, using user_id as last refreshed by a click.
				if("my_order_list_tag".equals(msg.obj)){
					getCommentRequest();
					break;
				}
				if(cb_collect.isChecked()){
					if(type==1){
						collectRequest(id,"plan",user_id,"confirm");
					}else if(type==2){
						collectRequest(id,"hotel",user_id,"confirm");
					}else if(type==3){
						collectRequest(id,"film",user_id,"confirm");
					}else if(type==4){
						collectRequest(id,"travel",user_id,"confirm");
					}else if(type==5){
						collectRequest(id,"car",user_id,"confirm");
					}else if(type==6){
						collectRequest(id,"fashion",user_id,"confirm");
					}else if(type==7){
						collectRequest(id,"product",user_id,"confirm");
					}
				}else{
					if(type==1){
						collectRequest(id,"plan",user_id,"cancel");
					}else if(type==2){
						collectRequest(id,"hotel",user_id,"cancel");
					}else if(type==3){
						collectRequest(id,"film",user_id,"cancel");
					}else if(type==4){
						collectRequest(id,"travel",user_id,"cancel");
					}else if(type==5){
						collectRequest(id,"car",user_id,"cancel");
					}else if(type==6){
						collectRequest(id,"fashion",user_id,"cancel");
					}else if(type==7){
						collectRequest(id,"product",user_id,"cancel");
					}
				}
				break;
			// The comment request code has no handling; comment responses are processed directly
			// in getRequestCommentListMessage.
			case GETCOMMENTREQUEST:
				break;
			}
		}
		
	};
	/**
	 * 将评论添加进列表  Fragment */
	private void setCommentListView() {
		// Adds one CommentFragment per non-null comment into the comment container. Calling this
		// again appends more fragments rather than replacing the existing ones.
		if(commentArrayList!=null){
			int size=commentArrayList.size();
			for(int i=0;i<size;i++){
				MerchantComment comment=commentArrayList.get(i);
				if(comment!=null)
				{
					CommentFragment commentFragment=CommentFragment.newInstance(comment.getUser_id(),
							comment.getNick(), comment.getCreated(), comment.getContent());
					transaction=manager.beginTransaction();
					transaction.add(lin_comment.getId(),commentFragment);
					// commitAllowingStateLoss is used because the response can arrive after the
					// activity has saved its state, and a plain commit throws in that case.
					transaction.commitAllowingStateLoss();
				}
			}
		}
		

	}
}
