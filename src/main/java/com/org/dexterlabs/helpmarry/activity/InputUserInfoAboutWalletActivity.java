/*
 * Collects a name, a sex choice, a profession and an address, and lets the next button act only
 * once the three text fields hold text. One watcher is shared by the three text fields. On every
 * edit it re-checks all three and switches the button's clickability and background. The radio
 * group listener keeps the sex value current. When the next button is clicked, the four values go
 * as extras to InputIdCardInfoActivity and this screen finishes.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

public class InputUserInfoAboutWalletActivity extends BaseActivity{

	TextView tv_pageName,tv_right;
	EditText et_name,et_where,et_profession;
	RadioGroup rg;
	/**
	 * Starts as the same value the rb_woman case assigns, so it is what gets sent if the radio
	 * selection never changes.
	 */
	String sex="女";
	Button bt_next;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_user_info_layout);
		setImmerseLayout();
		init();
	}


	public void init(){
		tv_pageName=(TextView) findViewById(R.id.tv_titlename); 
		tv_right=(TextView) findViewById(R.id.tv_titlelogin);
		tv_pageName.setText("填写基本信息"); 
		tv_right.setVisibility(View.GONE);  
		et_name=(EditText) findViewById(R.id.et_name);
		et_profession=(EditText) findViewById(R.id.et_profession);
		et_where=(EditText) findViewById(R.id.et_where);
		rg=(RadioGroup) findViewById(R.id.rg_sex);
		bt_next=(Button) findViewById(R.id.bt_next);
		// Stays disabled until the watcher sees all three fields filled. Nothing re-checks before
		// the first edit, so an untouched form keeps the button off.
		bt_next.setClickable(false);
		rg.setOnCheckedChangeListener(changeListener);
		et_name.addTextChangedListener(watcher);
		et_profession.addTextChangedListener(watcher);
		et_where.addTextChangedListener(watcher);
		setTextType();
	}
	
	private void setTextType() {
		TextTypeFaceUtil util=TextTypeFaceUtil.getTextTypeFaceUtil(getApplication()); 
		util.setTypeFace(tv_pageName);
		util.setTypeFace(bt_next);
		util.setTypeFace(et_name);
		util.setTypeFace(et_profession);
		util.setTypeFace(et_where);
		
		TextView tv1=(TextView) findViewById(R.id.tv1);
		TextView tv_name=(TextView) findViewById(R.id.tv_name);
		TextView tv_sex=(TextView) findViewById(R.id.tv_sex);
		TextView tv_profession=(TextView) findViewById(R.id.tv_profession);
		TextView tv_where=(TextView) findViewById(R.id.tv_where);
		
		RadioButton rb_man=(RadioButton) findViewById(R.id.rb_man);
		RadioButton rb_woman=(RadioButton) findViewById(R.id.rb_woman);
		
		
		util.setTypeFace(tv_where);
		util.setTypeFace(tv_profession); 
		util.setTypeFace(tv_sex);
		util.setTypeFace(tv_name);
		util.setTypeFace(tv1);
		
		util.setTypeFace(rb_woman);
		util.setTypeFace(rb_man);
	}
	
	public void click(View view){
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.bt_next:
			// Values are read from the fields at click time. finish() takes this screen off the
			// back stack, so going back from the next screen skips it.
			Intent intent=new Intent(InputUserInfoAboutWalletActivity.this,InputIdCardInfoActivity.class);
			intent.putExtra("name", et_name.getText().toString());
			intent.putExtra("sex", sex);
			intent.putExtra("profession", et_profession.getText().toString());
			intent.putExtra("address", et_where.getText().toString());
			startActivity(intent);
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Attached to et_name, et_profession and et_where, so a change in any one of them re-checks
	 * all three together. A field holding only spaces counts as filled.
	 */
	TextWatcher watcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (et_name.getText().toString()!=null&&!et_name.getText().toString().equals("")
			&&et_profession.getText().toString()!=null&&!et_profession.getText().toString().equals("")
			&&et_where.getText().toString()!=null&&!et_where.getText().toString().equals("")) {
				bt_next.setClickable(true);
				bt_next.setBackgroundResource(R.drawable.button_preparation_background);
			}else {
				bt_next.setClickable(false);
				bt_next.setBackgroundResource(R.drawable.bt_cannottouch);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	RadioGroup.OnCheckedChangeListener changeListener=new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Maps the checked radio id to the sex string. Any other id leaves the previous value
			// unchanged.
			switch (checkedId) {
			case R.id.rb_man:
				sex="男";
				break;

			case R.id.rb_woman:
				sex="女";
				break;	
			default:
				break;
			}
		}
	};
	
}
