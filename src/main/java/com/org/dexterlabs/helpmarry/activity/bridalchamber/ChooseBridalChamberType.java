/*
 * First step of creating a chamber: it takes a name, then the red package group option opens
 * SelectFriendsActivity with that name in the "groupName" extra and finishes this screen, so going
 * back from the friend list skips it.
 */
package com.org.dexterlabs.helpmarry.activity.bridalchamber;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.org.dexterlabs.helpmarry.R;

/**
 * 创建洞房：起名，选红包洞房，再选好友
 */
public class ChooseBridalChamberType extends Activity {

	EditText et_groupName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_bridal_chamber_type);
		((TextView) findViewById(R.id.tv_titlename)).setText("创建洞房");
		((ImageView) findViewById(R.id.img_back)).setImageResource(R.drawable.back);
		et_groupName = (EditText) findViewById(R.id.et_groupName);
	}

	public void click(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.tv_red_package_group:
				String groupName = et_groupName.getText().toString().trim();
				// Because the name is trimmed first, a name of only spaces counts as empty and
				// nothing opens.
				if (TextUtils.isEmpty(groupName)) {
					Toast.makeText(this, "请输入洞房名称", Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(this, SelectFriendsActivity.class);
					intent.putExtra("groupName", groupName);
					startActivity(intent);
					finish();
				}
				break;
		}
	}
}
