/*
 * Shows the user's stored delivery addresses, one AddressFragment each, lets one be chosen, and
 * returns the choice to the caller. Addresses are read through DBOperator at creation.
 * addressList, fragmentList and the database rows share one index, and chooseNumber points into
 * all three. Checking a fragment moves the choice. Edit (request 203) and add (request 204) open
 * ProductOrderInputActiivity, and their results come back through onActivityResult. Leaving by the
 * back key or back button writes the default flag for every row and sets the result extras.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.Order.ProductOrderInputActiivity;
import com.org.dexterlabs.helpmarry.db.DBConfig;
import com.org.dexterlabs.helpmarry.db.DBOperator;
import com.org.dexterlabs.helpmarry.fragment.AddressFragment;
import com.org.dexterlabs.helpmarry.model.Address;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 这个Activity用于选择收货人的信息；
 */
public class ChooseAddressActivity extends BaseActivity{

	TextView tv_pageName;	//标题栏的内容
	TextView tv_right;
	ImageView img_right;
	
	FragmentManager manager;
	LinearLayout linear;
	FragmentTransaction tran;
	
	DBOperator operator;	//数据库操作
	String user_id;
	
	List<Address> addressList;		//用户地址的集合
	/**
	 * Kept parallel to addressList: entry i shows address i.
	 */
	List<AddressFragment> fragmentList;
	
	Address chooseAddress;
	
	/**
	 * -1 means nothing is chosen; otherwise chooseAddress is addressList at this index.
	 */
	int chooseNumber = -1;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.choose_address_layout);
		setImmerseLayout();
		init();
		// The list must be loaded before setViewInfo, because addFragment reads it.
		addAddressList();
		setViewInfo();
	}
	
	private void init(){
		tv_pageName = (TextView)findViewById(R.id.tv_titlename);
		tv_right = (TextView)findViewById(R.id.tv_titlelogin);
		img_right = (ImageView)findViewById(R.id.img_write);
		
		manager = getSupportFragmentManager();
		
		linear = (LinearLayout)findViewById(R.id.linear);
		
		user_id = Util.getUserID(this);
		operator = new DBOperator(this, "addressinfo", DBConfig.SAVE_SDCARD, user_id);
		setTextType();
	}
	
	private void setTextType(){
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		util.setTypeFace(tv_pageName);
		Button bt_inputInfo = (Button)findViewById(R.id.bt_inputInfo);
		util.setTypeFace(bt_inputInfo);
		util.setTypeFace(tv_right);
	}
	
	public void setViewInfo(){
		img_right.setVisibility(View.GONE);
		tv_pageName.setText("选择收货地址");
		tv_right.setText("编辑");
		addFragment();
	}
	
	public void addAddressList(){
		addressList = operator.quryAllDBAddress();
	}
	
	/**
	 * 这个方法把地址信息加到当前的列表中；
	 */
	public void addFragment(){
		fragmentList = new ArrayList<AddressFragment>();
		if(addressList != null){
			int size = addressList.size();
			for(int i = 0; i < size; i++){
				// The stored default flag sets the fragment's initial check state, and i becomes
				// its number, which is passed back in check events.
				AddressFragment fragment = AddressFragment.newInstance(addressList.get(i)
						,addressList.get(i).getAlways(), i);
				fragment.setOnCheckBoxCheckedChangeLinstener(changeListener);
				if(addressList.get(i).getAlways()){
					// If several rows are flagged as default, the last one wins.
					chooseNumber = i;
					chooseAddress = addressList.get(chooseNumber);
				}
				// Fragments are added in list order, so screen order matches the shared index.
				tran = manager.beginTransaction();
				tran.add(linear.getId(), fragment);
				fragmentList.add(fragment);
				tran.commit();
			}
		}
	}
	
	/**
	 * check状态的监听；
	 */
	AddressFragment.onCheckBoxCheckedChangeLinstener changeListener
    	= new AddressFragment.onCheckBoxCheckedChangeLinstener() {
		
		@Override
		public void checkedChange(boolean flag,int number) {
			// Only a check moves the choice; unchecking leaves chooseNumber as it was.
			if(flag){
				setOtherFalse(number);
				chooseAddress = addressList.get(number);
				chooseNumber = number;
			}
		}
	};
	
	//设置其他的check项为false；
	public void setOtherFalse(int number){
		for(int i = 0; i < fragmentList.size(); i++){
			// Every fragment except the given index is unchecked, so at most one stays checked.
			if(i != number) fragmentList.get(i).setCheckedBoxCheckedFalse(false);
		}
	}
	
	//把选择结果写入数据库并设置返回值；
	private void setReturnValue(){
		Intent intent = new Intent();
		// The result is RESULT_OK either way; the "nothing" extra tells the caller whether an
		// address was chosen.
		if(chooseNumber != -1){
			int size = addressList.size();
			for(int i = 0; i < size; i++){
				// The chosen row is written through updateAddressAboutAlways and every other row
				// through updateAddress.
				if(i == chooseNumber) 
					operator.updateAddressAboutAlways(addressList.get(i), i);
				else operator.updateAddress(addressList.get(i), i);
			}
			intent.putExtra("name", chooseAddress.getName());
			intent.putExtra("phone", chooseAddress.getPhone());
			intent.putExtra("address", chooseAddress.getAddress());
			intent.putExtra("city", chooseAddress.getCity());
			intent.putExtra("nothing", false);
			setResult(RESULT_OK, intent);
		}else{
			intent.putExtra("nothing", true);
			setResult(RESULT_OK, intent);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			// The result is set before default back-key handling closes the screen.
			setReturnValue();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void click(View v){
		switch(v.getId()){
		case R.id.bt_inputInfo:		{	//输入信息按钮的响应；
			Intent intent = new Intent(ChooseAddressActivity.this
					, ProductOrderInputActiivity.class);
			// Type 1 opens an empty form for a new address, answered on 204; type 2 (below) sends
			// the chosen fields for editing, answered on 203.
			intent.putExtra("type", 1);
			startActivityForResult(intent,204);
			break;
			}
		case R.id.img_back:		{			//返回按钮的响应；
			setReturnValue();		//接口回值；
			finish();
			break;
			}
		case R.id.tv_titlelogin:{		//修改按钮的点击
			if(chooseAddress == null){
				Toast.makeText(ChooseAddressActivity.this,"没有地址信息", Toast.LENGTH_LONG).show();
			}else{
				Intent intent = new Intent(this, ProductOrderInputActiivity.class);
				intent.putExtra("name", chooseAddress.getName());
				intent.putExtra("phone", chooseAddress.getPhone());
				intent.putExtra("address", chooseAddress.getAddress());
				intent.putExtra("city", chooseAddress.getCity());
				intent.putExtra("type", 2);
				startActivityForResult(intent, 203);
			}
			break;
		}
		}
	}
	
	/**
	 * 修改地址信息时更新数据库和当前的fragment；
	 */
	public void changeFragment(Address address){
		// The edited address overwrites database row chooseNumber, and that fragment is redrawn
		// and re-checked.
		if(chooseNumber != -1){
			//数据库中修改；
			operator.updateAddress(address, chooseNumber);
			//fragment 上的设置
			AddressFragment fragment = fragmentList.get(chooseNumber);
			fragment.setViewInfo(address);
			fragment.setCheckedBoxCheckedFalse(true);
		}
	}
	/**
	 * 把新地址加到列表最后，并设为选中状态；
	 */
	public void addFragmentAtLast(Address address){
		if(addressList != null){
			// The new row takes the next free index; with three addresses stored it gets index 3.
			operator.addDBAdress(address, addressList.size());
		}else {
			operator.addDBAdress(address, 0);
		}
		addressList.add(address);
		AddressFragment fragment = AddressFragment.newInstance(address, true,addressList.size()-1);
		fragment.setOnCheckBoxCheckedChangeLinstener(changeListener);
		tran = manager.beginTransaction();
		tran.add(linear.getId(), fragment);//把fragment加入到数据集中；
		fragmentList.add(fragment);
		// The others are unchecked and the new last entry becomes the choice.
		setOtherFalse(addressList.size()-1);
		chooseNumber = addressList.size() - 1;
		chooseAddress = addressList.get(chooseNumber);
		tran.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			if(requestCode == 203){			//更新地址信息的返回；
				//当处于删除的操作下的时候；
				if(data.getBooleanExtra("delet", false)){
					// A delete removes the chosen fragment, both list entries and the database
					// row, then renumbers everything after it. For example, deleting index 1 of 4
					// moves old 2 and 3 to 1 and 2, through updateAddressAboutId(address,
					// oldNumber, newIndex) and changeNumber.
					tran = manager.beginTransaction();
					AddressFragment addfragment = fragmentList.get(chooseNumber);
					tran.remove(addfragment);
					tran.commit();
					fragmentList.remove(chooseNumber);//把fragment从数据集中移除；
					addressList.remove(chooseNumber);
					operator.deletDBAddress(chooseNumber);
					//把删除fragment后面的编号进行更新；
					int size = fragmentList.size();
					for(int i = chooseNumber; i < size; i++){
						AddressFragment fragment = fragmentList.get(i);
						int number = fragment.getFragmentNumber();
						Address address = addressList.get(i);
						operator.updateAddressAboutId(address, number, i);
						fragment.changeNumber(i);
					}
					if(addressList.size()==0){//也就是没有地址信息了
						chooseNumber = -1;
						chooseAddress = null;
					}else{
						// After a delete the choice falls back to the first remaining address.
						chooseNumber = 0;
						chooseAddress = addressList.get(chooseNumber);
					}
				}else{
					// An edit changes the chosen Address object in place and stores it back at its
					// index.
					chooseAddress.setName(data.getStringExtra("name"));
					chooseAddress.setPhone(data.getStringExtra("phone"));
					chooseAddress.setAddress(data.getStringExtra("address"));
					chooseAddress.setCity(data.getStringExtra("city"));
					addressList.set(chooseNumber, chooseAddress);
				}
				// After a delete that empties the list, chooseNumber is -1 and this does nothing.
				changeFragment(chooseAddress);
			}else if(requestCode == 204){	//增加地址信息的返回；
				
				// The four returned extras build the new address, which is appended and selected.
				Address address = new Address(data.getStringExtra("name")
						, data.getStringExtra("phone")
						, data.getStringExtra("address")
						, data.getStringExtra("city"));
				addFragmentAtLast(address);
			}
		}
	}
}
