/*
 * Shows the user's shopping cart. It loads the product list from the server, adds one
 * ShoppingCartFragment per product into the linear container, and keeps the selection in
 * shoppingCartList, chooseNum and payMoney. Fragment callbacks update these whenever an item is
 * checked, unchecked or deleted. The receiver shown at the top comes from the local address
 * database, or from ChooseAddressActivity once the user picks one. Pressing pay hands the selected
 * items to ProductPayItActivity. An "invalid token" reply starts an automatic login, whose handler
 * message repeats the list request.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.Order.ProductPayItActivity;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.fragment.ShoppingCartFragment;
import com.org.dexterlabs.helpmarry.model.Address;
import com.org.dexterlabs.helpmarry.model.Body;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.ShoppingCart;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.ApplicationController;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;
import com.org.dexterlabs.helpmarry.widget.TransparencyDialog;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartDetailActivity extends BaseActivity{
	TextView tv_pageName,tv_right,tv_allMoney,tv_conforim,tv_address,tv_name,tv_phone;
	CheckBox cb_choose_all;
	ArrayList<ShoppingCart> shoppingCartList;
	Button bt_inputInfo;
	ImageView img_right;
	RelativeLayout re_info;
	VolleyAccess voll;
	/**
	 * number is overwritten from the launch intent in init, falling back to 3; chooseNum counts
	 * the currently selected cart items.
	 */
	int number =3,chooseNum =0;
	TransparencyDialog dialog;
	LinearLayout linear;
	List<Fragment> fragmentList;
	FragmentManager manager;
	FragmentTransaction tran;
	ArrayList<ShoppingCart> cartList;
	/**
	 * Running total of the selected items' prices. It is changed only by adding or subtracting
	 * each item's price as it is selected, deselected or deleted, never recomputed from the list.
	 */
	double payMoney =0;
	/**
	 * Set on any touch of the select-all box and cleared whenever a fragment reports a change.
	 * This lets the checked listener tell a user tap apart from the activity's own setChecked
	 * calls.
	 */
	boolean isTouch = false;
	private static final int REQ_YIJI_PAY = 101;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_cart_layout);
		setImmerseLayout();
		// init must run first because setViewInfo and the network response both use the views and
		// fields it assigns.
		init();
		setViewInfo();
		getListRequest();
	}
	private void init() {
		voll =new VolleyAccess(this, getApplication());
		tv_pageName=(TextView) findViewById(R.id.tv_titlename);
		tv_right =(TextView) findViewById(R.id.tv_titlelogin);
		img_right =(ImageView) findViewById(R.id.img_write);
		manager =getSupportFragmentManager();
		linear =(LinearLayout) findViewById(R.id.linear);
		cb_choose_all =(CheckBox) findViewById(R.id.cb_choose_all);
		cb_choose_all.setOnCheckedChangeListener(checkedchangeListener);
		// only a user touch on the checkbox should select or deselect all items
		cb_choose_all.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				isTouch =true;
				return false;
			}
		});
		tv_allMoney =(TextView) findViewById(R.id.tv_all_of_money);
		tv_conforim =(TextView) findViewById(R.id.tv_pay);
		tv_address =(TextView) findViewById(R.id.tv_address);
		tv_name =(TextView) findViewById(R.id.tv_name);
		tv_phone =(TextView) findViewById(R.id.tv_phone);
		re_info =(RelativeLayout) findViewById(R.id.rl_info);
		bt_inputInfo =(Button) findViewById(R.id.bt_inputInfo);
		// The "number" extra defaults to 3 when the caller did not supply it.
		number=getIntent().getIntExtra("number", 3);
		shoppingCartList =new ArrayList<ShoppingCart>();
		setTextType();
	}
	private void setTextType(){
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		util.setTypeFace(tv_address);
		util.setTypeFace(tv_allMoney);
		util.setTypeFace(tv_conforim);
		util.setTypeFace(tv_name);
		util.setTypeFace(tv_pageName);
		util.setTypeFace(tv_phone);
		util.setTypeFace(bt_inputInfo);
		util.setTypeFace(cb_choose_all);
		TextView tv = (TextView) findViewById(R.id.tv1);
		util.setTypeFace(tv);
		
	}
	private void setViewInfo() {
		tv_right.setVisibility(View.GONE);
		img_right.setVisibility(View.GONE);
		tv_pageName.setText("购物车");
		setAddressInfo();
	}
	private void setAddressInfo() {
		// The address table is opened per user, so each logged-in user sees only their own saved
		// addresses.
		DBOperator operator =new DBOperator(this, "addressinfo", DBConfig.SAVE_SDCARD, Util.getUserID(this));
		List<Address> addressList =operator.quryAllDBAddress();
		int size =addressList.size();
		if(addressList == null || size == 0){
			bt_inputInfo.setVisibility(View.VISIBLE);
			re_info.setVisibility(View.GONE);
		}else {
			bt_inputInfo.setVisibility(View.GONE);
			re_info.setVisibility(View.VISIBLE);
			Address address = new Address("","","","");
			// The last address flagged as always-used wins. If none is flagged, the blank
			// placeholder is shown, and pay then refuses with the fill-in-receiver message.
			for(int i=0;i<size;i++){
				if(addressList.get(i).getAlways()){
					address =addressList.get(i);
				}
			}
			tv_name.setText(address.getName());
			tv_phone.setText(address.getPhone());
			tv_address.setText(address.getCity()+address.getAddress());
		}
	}
	private void setUserInfo(String name,String phone,String address){
		bt_inputInfo.setVisibility(View.GONE);
		re_info.setVisibility(View.VISIBLE);
		tv_name.setText(name);
		tv_address.setText(address);
		tv_phone.setText(phone);
	}
	/**
	 * Builds fragmentList in the same order as cartList, committing one transaction per product so
	 * each fragment is appended below the previous one. The fragment count later decides whether
	 * select-all should appear checked.
	 */
	public void setShoppingInfo() {
		fragmentList =new ArrayList<Fragment>();
		int size =cartList.size();
		for(int i=0;i<size;i++){
			tran=manager.beginTransaction();
			ShoppingCartFragment fragment =ShoppingCartFragment.newInstance(cartList.get(i));
			// Both callbacks are wired before the fragment is added, so every selection or
			// deletion reaches the activity's counters.
			fragment.setOnDeletFragemntListener(deletListener);
			fragment.setOnCheckBoxCheckedChangeLinstener(checkedChangeListener);
			fragmentList.add(fragment);
			tran.add(linear.getId(), fragment);
			tran.commit();
		}
		
	}
	/**
	 * Pushes the select-all state into every fragment through setCheckBox. It does nothing while
	 * fragmentList is still null, that is, before the first successful list response.
	 */
	public void chooseAll(boolean isChecked){
		if(fragmentList != null){
			int size =fragmentList.size();
			ShoppingCartFragment fragment;
			for(int i=0;i<size;i++){
				tran =manager.beginTransaction();
				fragment=(ShoppingCartFragment) fragmentList.get(i);
				fragment.setCheckBox(isChecked);
				tran.replace(fragment.getId(), fragment);
			}
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled; a cancelled address picker leaves the current receiver
		// display unchanged.
		switch (resultCode) {
		case RESULT_OK:
				switch (requestCode) {
				case 100:
					if(data != null){
						// The picker reports "nothing" when no address is available, so the screen
						// goes back to the input button.
						if(data.getBooleanExtra("nothing", false)){
							bt_inputInfo.setVisibility(View.VISIBLE);
							re_info.setVisibility(View.GONE);
						}else {
							String city=data.getStringExtra("city");
							String address=data.getStringExtra("address");
							setUserInfo(data.getStringExtra("name"), data.getStringExtra("phone"), city+address);
						}
					}
					break;
		
				default:
					break;
				}
			break;

		default:
			break;
		}
	}
	public void click(View v){
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		// Tapping either the shown receiver block or the input button opens the address picker
		// under request code 100, which onActivityResult handles.
		case R.id.rl_info:
		case R.id.bt_inputInfo:
			Intent intent =new Intent(this, ChooseAddressActivity.class);
			startActivityForResult(intent, 100);
			break;
		case R.id.tv_pay:
			// The receiver check reads the text currently displayed, whether it came from the
			// database or from the picker.
			String name =tv_name.getText().toString();
			String address =tv_address.getText().toString();
			String phone=tv_phone.getText().toString();
			Intent gotoIntent = new Intent(this, ProductPayItActivity.class);
			if(name !=null && address != null && phone!= null && !name.equals("") && !address.equals("") && !phone.equals("")){
				// shoppingCartList holds only the selected items, so paying needs at least one
				// checked product.
				if(shoppingCartList !=null && shoppingCartList.size() >0){
					gotoIntent.putParcelableArrayListExtra("cartList", shoppingCartList);
					startActivity(gotoIntent);
				}else {
					Toast.makeText(ShoppingCartDetailActivity.this, "请选择商品", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(ShoppingCartDetailActivity.this, "请完善收货人信息", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}
	CompoundButton.OnCheckedChangeListener checkedchangeListener =new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Ignores checks made in code, such as setChecked from the fragment callback, so those
			// do not re-apply the state to every fragment.
			if(isTouch){
				chooseAll(isChecked);
			}
		}
	};
	ShoppingCartFragment.onCheckBoxCheckedChangeLinstener checkedChangeListener =new ShoppingCartFragment.onCheckBoxCheckedChangeLinstener() {
		
		
		@Override
		public void checkedChange(boolean isCheckedd,double price,ShoppingCart shopping) {
			// Cleared before setChecked below, so the resulting change to the select-all box is
			// not treated as a user tap.
			isTouch =false;
			if(isCheckedd){
				chooseNum++;
				// Example: selecting items priced 12.5 and 30 gives chooseNum 2 and payMoney 42.5,
				// shown as "¥42.50". With exactly two fragments the select-all box is checked.
				payMoney =payMoney +price;
				shoppingCartList.add(shopping);
			}else {
				chooseNum--;
				payMoney =payMoney -price;
				shoppingCartList.remove(shopping);
			}
			if(chooseNum != 0){
				tv_conforim.setBackgroundResource(R.color.redback);
			}else {
				tv_conforim.setBackgroundResource(R.color.gray);
			}
			// Select-all appears checked only when every remaining fragment is selected.
			if(chooseNum == fragmentList.size()){
				cb_choose_all.setChecked(true);
			}else {
				cb_choose_all.setChecked(false);
			}
			tv_conforim.setText("结算("+chooseNum+")");
			tv_allMoney.setText("¥"+String.format("%.2f", payMoney));
		}
	};
	ShoppingCartFragment.onDeletFragemntListener deletListener =new ShoppingCartFragment.onDeletFragemntListener() {
		
		@Override
		public void deletFragment(ShoppingCartFragment shoppingFragment,double price,ShoppingCart shopping) {
			FragmentTransaction tran =manager.beginTransaction();
			// Only a selected item contributes to the count and total, so only then are they
			// reduced.
			if(shoppingFragment.isChoose()){
				chooseNum--;
				payMoney =payMoney -price;
				shoppingCartList.remove(shopping);
			}
			tran.remove(shoppingFragment);
			tran.commit();
			// Removing the fragment from fragmentList keeps the select-all comparison against the
			// remaining fragments.
			fragmentList.remove(shoppingFragment);
			tv_conforim.setText("结算("+chooseNum+")");
			tv_allMoney.setText("¥"+String.format("%.2f", payMoney));
		}
	};
	
	Handler hand =new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// AutoLogon reports back with the request tag in obj; only the cart-list tag triggers
			// a retry of the list request.
			case AutoLogon.AUTOLOGINWHAT:
				if(msg.obj.equals("shopping_cart_list_tag")){
					getListRequest();
				}
				break;

			default:
				break;
			}
		}
		
	};
	
	private void getListRequest(){
		Log.i("result4","----->https://shop.example/help/api/shoppingCart/list.php?user_id="+Util.getUserID(this));
		// The user id and access token are read again on each call, so a retry after automatic
		// login uses the refreshed token.
		voll.loadGetStr("https://shop.example/help/api/shoppingCart/list.php?user_id="+Util.getUserID(this)+"&access_token="+Util.getToken(this), "shopping_cart_list_tag", new StrListener());
	}
	 private class StrListener implements Response.Listener<String>{

			@Override
			public void onResponse(String result) {
				// The queue entries for this tag are cancelled before the result is parsed.
				voll.cancalQueue("shopping_cart_list_tag");
				Log.i("message","----result----"+result);
				getRequestMessage(result);
			}
		}
	public void getRequestMessage(String result){
		try {
		Gson gs= new Gson();
		JsonObject js=gs.fromJson(result, JsonObject.class);
		if(js != null){
			int status = js.getStatus();
			// Status 1 is an error reply and status 0 a success. An "invalid token" message starts
			// automatic login, which later calls back through hand; any other message is shown to
			// the user.
			if(status == 1){
				String error= js.getMessage();
				if(error != null){
					if(error.equals("invalid token")){
						AutoLogon auto= new AutoLogon();
						auto.autoLogin(this,(ApplicationController) getApplication(), hand, "shopping_cart_list_tag");
					}else {
						Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
					}
				}
			}else if(status == 0){
				Body body=js.getBody();
				if(body != null){
					// A null product list leaves the screen empty without showing an error.
					cartList=body.getProducts();
					if(cartList != null){
						setShoppingInfo();
					}
				}
			}
		 }
		}catch (Exception e) {
			// Any parsing or UI error while handling the response is logged and reported with a
			// load-failure toast instead of crashing.
			Log.e("message", "shopping cart list handling failed", e);
			Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
		}
	} 
	private void pay(String body){
	}
}
