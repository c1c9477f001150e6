/*
 * Shows one of three product categories, chosen by the "pageNum" intent extra (1, 2 or 3), as a
 * pull-to-refresh list laid out two products per row. onCreate reads the extra, sets the title and
 * its font, then requests items from start 0 with end 20. The response listener parses the reply
 * with Gson, stores the batch in productList and posts a message to the handler, which pairs the
 * items into AccessoryArray rows and builds the adapter and refresh helper. Pulling up at the end
 * of the list requests the next batch from startIndex, and the handler appends those items to the
 * existing rows.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.adapter.AccessoryAdapter;
import com.org.dexterlabs.helpmarry.model.Accessory;
import com.org.dexterlabs.helpmarry.model.AccessoryArray;
import com.org.dexterlabs.helpmarry.model.Fashion;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.tools.LoginPrompt;
import com.org.dexterlabs.helpmarry.tools.RefreshListViewUtil;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AccessoryActivity extends BaseActivity {
	
	
	/**
	 * Each element is one row holding a two-slot Accessory array; the second slot is null when the
	 * row has only one product. The same list is handed to the adapter and to the refresh helper.
	 */
	LinkedList<AccessoryArray> listArr;//核心数据集合--new出来的
	ArrayList<Fashion> productList;//获取到的服务器数据的原本数据集合
	List<String> HList;
	ImageView img_write;
	TextView tv_right,tv_pageName;
	Intent intent;
	PullToRefreshListView listView;
	AccessoryAdapter adapter;
	RefreshListViewUtil<AccessoryArray> util;
	private VolleyAccess voll;
	/**
	 * Offset sent as start in pull-up requests; it is set to the first batch's size on the initial
	 * load and grows with each pull-up batch.
	 */
	int startIndex = 0;
	/**
	 * Category from the intent: 1 for gowns, 2 for jewelry, 3 for candy and wine. It is -1 when
	 * the extra is missing, and then no request is sent and no title is set.
	 */
	int pageNum = 0;
	
	/**
	 * Created during activity construction, so it handles messages on the main thread, where the
	 * views are changed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Codes 1 to 3 mark a first load and rebuild all rows. Codes 11, 22 and 33 mark a
			// pull-up batch, which is appended to the rows already shown.
			switch (msg.what) {
			case 1://婚纱礼服界面的请求
			case 2://首饰钻戒页面的请求
			case 3://喜糖喜酒界面的请求
				setViewInfo();
				break;
			case 11:
			case 22:
			case 33:
				addPullListInfo();//for循环添加上拉加载的数据集合
				adapter.notifyDataSetChanged();
				util.notifyListView();
				break;
			default:
				break;
			}
		};
	};
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accessory_layout);
		setImmerseLayout();
		init();
		// The request is chosen only after init(), because init() reads pageNum from the intent
		// and creates voll.
		switch (pageNum) {
		case 1:
			getFashionInfoRequest();//请求婚纱礼服信息
			break;
		case 2:
			getJewelryInfoRequest();//请求首饰钻戒信息
			break;
		case 3:
			getCandyInfoRequest();//请求喜糖喜酒信息
			break;

		default:
			break;
		}
	}
	
	
	public void init(){
		productList = new ArrayList<Fashion>();
		voll = new VolleyAccess(this,getApplication());
		listView = (PullToRefreshListView) findViewById(R.id.listView);
		img_write = (ImageView) findViewById(R.id.img_write);
		tv_right = (TextView) findViewById(R.id.tv_titlelogin);
		img_write.setVisibility(View.VISIBLE);
		img_write.setImageResource(R.drawable.shopping_cart);
		tv_right.setVisibility(View.GONE);
		tv_pageName = (TextView) findViewById(R.id.tv_titlename);
		// Must run after tv_pageName is looked up, because setStr writes the category title into
		// it.
		getIntentInfo();
		//给title的名字设置字体风格
		setTextType();
		
		
	}
	
	//请求婚纱礼服信息
	private void getFashionInfoRequest() {
		
		voll.loadGetStr("http://shop.example/help/api/product/fashion.php?start=0&end=20",
				"prodct_fashion_tag", new getListStrListener());
	}

	//上拉加载更多数据
	private void getPullUpInfoRequset() {
		// Uses the same endpoints as the first load, but with start taken from startIndex; end
		// stays 20. For example, after a first load of 20 items the next request asks for
		// start=20.
		switch (pageNum) {
		case 1:
			voll.loadGetStr("http://shop.example/help/api/product/fashion.php?start="+startIndex+"&end=20",
					"prodct_fashion_tag", new getPullUpStrListener());
			break;
		case 2:
			voll.loadGetStr("http://shop.example/help/api/product/jewelry.php?start="+startIndex+"&end=20",
					"prodct_fashion_tag", new getPullUpStrListener());
			break;
		case 3:
			voll.loadGetStr("http://shop.example/help/api/product/candy.php?start="+startIndex+"&end=20",
					"prodct_candy_tag", new getPullUpStrListener());
			break;

		default:
			break;
		}
		
	}
	//请求首饰钻戒信息
	private void getJewelryInfoRequest() {
		voll.loadGetStr("http://shop.example/help/api/product/jewelry.php?start=0&end=20",
				"prodct_fashion_tag", new getListStrListener());
	}

	//请求喜糖喜酒信息
	private void getCandyInfoRequest() {
		voll.loadGetStr("http://shop.example/help/api/product/candy.php?start=0&end=20",
				"prodct_candy_tag", new getListStrListener());
	}
	/**
	 * Routes pull-up responses to getPullUpRequestMessage, which appends to the list instead of
	 * rebuilding it.
	 */
	private class getPullUpStrListener implements Response.Listener<String>{

		@Override
		public void onResponse(String result) {
			getPullUpRequestMessage(result);
		}
		
	}
	/**
	 * Routes first-load responses to getRequestMessage, which rebuilds the rows.
	 */
	private class getListStrListener implements Response.Listener<String>{

		@Override
		public void onResponse(String result) {
			getRequestMessage(result);
			
		}
		
	}
	
	
	
	//获取服务器上拉数据
	private void getPullUpRequestMessage(String result) {
		Gson gson = new Gson();
		// Status 1 shows the server's message. Status 0 with a body takes the list that matches
		// pageNum. Any other status or a null body does nothing. An exception while parsing or
		// handling shows a generic data-error toast.
		try {
			JsonObject json = gson.fromJson(result, JsonObject.class);
			if(json != null){
				if(json.getStatus() == 1){
					Toast.makeText(this, json.getMessage(), Toast.LENGTH_LONG).show();
				}else if(json.getStatus() == 0){
					if(json.getBody() != null){
						if(pageNum == 1){
							if(json.getBody().getFashion() != null){
								Message msg = new Message();
								productList = json.getBody().getFashion();
								// startIndex grows by the size of the batch just received and is
								// sent as start in the next pull-up request.
								startIndex += productList.size();
								msg.what = 11;
								handler.sendMessage(msg);
							}else{
								setViewInfo();
								util.notifyListView();
							}
						}
						else if(pageNum == 2){
							if(json.getBody().getJewelry() != null){
								Message msg = new Message();
								productList = json.getBody().getJewelry();
								startIndex += productList.size();
								msg.what = 22;
								handler.sendMessage(msg);
							}else{
								setViewInfo();
								util.notifyListView();
							}
						}
						else if(pageNum == 3){
							if(json.getBody().getCandy() != null){
								Message msg = new Message();
								productList = json.getBody().getCandy();
								startIndex += productList.size();
								msg.what = 33;
								handler.sendMessage(msg);
							}else{
								setViewInfo();
								util.notifyListView();
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Toast.makeText(this, "网络数据异常", Toast.LENGTH_SHORT).show();
		}
		
	}

	//获取服务器数据
	private void getRequestMessage(String result) {
		Gson gson = new Gson();
		try {
			JsonObject json = gson.fromJson(result, JsonObject.class);
			if(json != null){
				if(json.getStatus() == 1){
					Toast.makeText(this, json.getMessage(), Toast.LENGTH_LONG).show();
				}else if(json.getStatus() == 0){
					if(json.getBody() != null){
						if(pageNum == 1){
							if(json.getBody().getFashion() != null){
								Message msg = new Message();
								productList = json.getBody().getFashion();
								// Set rather than added, so a first load of 20 items makes the
								// next pull-up start at 20.
								startIndex = productList.size();
								msg.what = 1;
								handler.sendMessage(msg);
							}else{
								// No message is sent here, so the adapter and refresh helper are
								// not created.
								Toast.makeText(this, "抱歉，还没有商品信息", Toast.LENGTH_LONG).show();;
							}
						}
						else if(pageNum == 2){
							if(json.getBody().getJewelry() != null){
								Message msg = new Message();
								productList = json.getBody().getJewelry();
								startIndex = productList.size();
								msg.what = 2;
								handler.sendMessage(msg);
							}else{
								Toast.makeText(this, "抱歉，还没有商品信息", Toast.LENGTH_LONG).show();;
							}
						}
						else if(pageNum == 3){
							if(json.getBody().getCandy() != null){
								Message msg = new Message();
								productList = json.getBody().getCandy();
								startIndex = productList.size();
								msg.what = 3;
								handler.sendMessage(msg);
							}else{
								Toast.makeText(this, "抱歉，还没有商品信息", Toast.LENGTH_LONG).show();;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			Toast.makeText(this, "网络数据异常", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	
	private void setTextType(){
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		util.setTypeFace(tv_pageName);
	}
	
	
	
	private void getIntentInfo(){
		intent = getIntent();
		pageNum = intent.getIntExtra("pageNum", -1);
		setStr();
	}
	
	public void setStr(){
		switch (pageNum) {
		case 1:
			tv_pageName.setText("婚纱礼服");
			break;
		case 2:
			tv_pageName.setText("珠宝钻戒");
			break;
		case 3:
			tv_pageName.setText("喜糖喜酒");
			break;

		default:
			break;
		}
	}
	
	//将新数据加载到原本的listArr中
	private void addPullListInfo(){
		// Appends productList to listArr and expects listArr to hold at least one row. For
		// example, if the last row is [A, null] and the new items are X, Y, Z, then X fills that
		// row in place and start becomes 1. Y opens a new row, and Z completes it, giving [A, X],
		// [Y, Z].
		if(listArr != null && productList != null){
			int sizeList = listArr.size();
			int start = 0;
			AccessoryArray accArr = listArr.get(sizeList -1);
			Accessory[] data1 = accArr.getAccessories();
			Accessory[] data = null;
			//最后一行只有一个商品时，先用新数据的第一个补齐
			if(data1[1] == null && productList.size() > 0){
				Fashion fashion = productList.get(0);
				Accessory accessory = new Accessory(fashion.getId(), fashion.getUrl(), fashion.getTitle(),
						fashion.getInventory(), fashion.getNow_price());
				data1[1] = accessory;
				start = 1;
			}
			int size = productList.size();
			for (int i = start; i < size; i++) {
				Fashion fashion = productList.get(i);
				Accessory accessory = new Accessory(fashion.getId(), fashion.getUrl(), fashion.getTitle(),
						fashion.getInventory(), fashion.getNow_price());
				// Parity is counted from start, so pairing begins fresh after the slot filled
				// above.
				if((i-start)%2 == 0){
					data = new Accessory[2];
					data[0] = accessory;
					// An odd item left at the end closes a half row, with its second slot null.
					if(i == size-1){
						data[1] = null;
						
						AccessoryArray array = new AccessoryArray();
						array.setAccessories(data);
						listArr.add(array);
					}
				}else{
					data[1] = accessory;
					
					AccessoryArray array = new AccessoryArray();
					array.setAccessories(data);
					listArr.add(array);
				}
			}
		}
		
	}
	
	
	//每两个商品组成一行
	private void addListInfo(){
		// Rebuilds the rows from scratch. For example, 5 items give [0, 1], [2, 3], [4, null]. A
		// row is added only once its second slot is filled or it holds the final item, and an
		// empty productList leaves an empty list.
		listArr = null;
		listArr = new LinkedList<AccessoryArray>();
			if(productList != null){
				Accessory[] data = null;
				int size = productList.size();
				for (int i = 0; i < size; i++) {
					Fashion fashion = productList.get(i);
					Accessory accessory = new Accessory(fashion.getId(), fashion.getUrl(), fashion.getTitle(),
							fashion.getInventory(), fashion.getNow_price());
					if(i%2 == 0){
						data = new Accessory[2];
						data[0] = accessory;
						if(i == size-1){
							data[1] = null;
							
							AccessoryArray array = new AccessoryArray();
							array.setAccessories(data);
							listArr.add(array);
						}
					}else{
						data[1] = accessory;
						
						AccessoryArray array = new AccessoryArray();
						array.setAccessories(data);
						listArr.add(array);
					}
				}
			}
	}
	
	
    public void setViewInfo(){
		setListViewInfo();
	}
	
	public void setListViewInfo(){
		addListInfo();
		// The first call creates the adapter and a refresh helper in PULL_FROM_END mode with
		// reListener. Later calls only notify the adapter.
		if(adapter == null){
			adapter = new AccessoryAdapter(this, listArr,getApplication(),pageNum);
			
			util = new RefreshListViewUtil<AccessoryArray>(this, listView, listArr, adapter, PullToRefreshBase.Mode.PULL_FROM_END, reListener, null);
			util.setRefreshListView();
		}else{
			adapter.notifyDataSetChanged();
		}
		
	}
	
	PullToRefreshBase.OnRefreshListener2<ListView> reListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

		// Left empty; with PULL_FROM_END only the pull-up gesture reaches this listener.
		@Override
		public void onPullDownToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			
		}

		// Triggers loading the next page from startIndex for the current category.
		@Override
		public void onPullUpToRefresh(
				PullToRefreshBase<ListView> refreshView) {
			getPullUpInfoRequset();
		}
		
	};
	
	
	public void click(View v){
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
        case R.id.img_write:
        	//跳到购物车界面
    		boolean lm = LoginPrompt.prompByManpage(this, getApplication());
    		if(lm){
    			intent = new Intent(this,ShoppingCartDetailActivity.class);
				startActivity(intent);
    		}
			break;
		default:
			break;
		}
	}

}
