/*
 * Form for a delivery address. Type 2 opens it for editing, prefilled from the name, phone, city
 * and address extras, with a delete button. Any other type, 1 by default, gives a blank form for a
 * new address. Saving requires all four trimmed fields and returns them with RESULT_OK. Delete
 * returns RESULT_OK with delet set true and no fields, and back finishes without setting a result.
 */
package com.org.dexterlabs.helpmarry.activity.Order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;

/**
 * 填写收货人信息：type 1 新增，type 2 修改（可删除）；结果交回ChooseAddressActivity
 */
public class ProductOrderInputActiivity extends BaseActivity {
	EditText et_name, et_phone, et_city, et_address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_order_input_layout);
		setImmerseLayout();
		et_name = (EditText) findViewById(R.id.et_name);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_city = (EditText) findViewById(R.id.et_city);
		et_address = (EditText) findViewById(R.id.et_address);
		Intent intent = getIntent();
		// Anything other than 2, including a missing type, is treated as adding a new address.
		boolean edit = intent.getIntExtra("type", 1) == 2;
		((TextView) findViewById(R.id.tv_titlename)).setText(edit ? "修改收货地址" : "新增收货地址");
		findViewById(R.id.tv_titlelogin).setVisibility(View.GONE);
		findViewById(R.id.bt_delet).setVisibility(edit ? View.VISIBLE : View.GONE);
		if (edit) {
			et_name.setText(intent.getStringExtra("name"));
			et_phone.setText(intent.getStringExtra("phone"));
			et_city.setText(intent.getStringExtra("city"));
			et_address.setText(intent.getStringExtra("address"));
		}
	}

	public void click(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.bt_save:
			String name = et_name.getText().toString().trim();
			String phone = et_phone.getText().toString().trim();
			String city = et_city.getText().toString().trim();
			String address = et_address.getText().toString().trim();
			// All four fields must be non-blank after trimming; a single blank field shows one
			// toast and nothing is returned.
			if (TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(city) || TextUtils.isEmpty(address)) {
				Toast.makeText(this, "请完善收货人信息", Toast.LENGTH_SHORT).show();
			} else {
				Intent intent = new Intent();
				intent.putExtra("name", name);
				intent.putExtra("phone", phone);
				intent.putExtra("city", city);
				intent.putExtra("address", address);
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		case R.id.bt_delet:
			// This result carries no address fields, so the caller must check delet before reading
			// any.
			setResult(RESULT_OK, new Intent().putExtra("delet", true));
			finish();
			break;
		}
	}
}
