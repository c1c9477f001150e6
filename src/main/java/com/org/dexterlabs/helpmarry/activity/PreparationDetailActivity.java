/*
 * Splits a total wedding budget into banquet, photography and ceremony amounts, shows the price
 * per table, and recomputes the figures as the user edits the three amounts. getValue reads the
 * total and table count from the intent, init binds the views, and setValue writes the default
 * split before attaching the watcher. After each edit the watcher validates all three fields and,
 * when they pass, shows their sum and the banquet amount divided by the table count. Confirming
 * opens PrepareProgressActivity or MainPageActivity; nothing is stored here.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.widget.SysApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PreparationDetailActivity extends BaseActivity {

	EditText edTable, edShoot, edWeddingCelebration, edTablePrice, edSumBudget;
	Button butOk;
	ImageView imgBack;
	TextView tvtitle,tvLogin;

	String token, id;
	/**
	 * All amounts are long; tableNum is the divisor for the per-table price and comes from the
	 * budget screen, which only accepts counts above zero.
	 */
	long tableNum, sumBudget, tablePrice, sumShoot, sumCelebration,sumTable;
	/**
	 * True when the flow began after login; it decides which screen the OK button opens.
	 */
	boolean setAfterLogin;
	boolean isRegist;
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.but_ok:
				if (setAfterLogin) {
					Intent intent = new Intent(PreparationDetailActivity.this,
							PrepareProgressActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(PreparationDetailActivity.this,
							MainPageActivity.class);
					startActivity(intent);
					if (isRegist) {
						// When this screen was reached from registration, SysApplication's exit is
						// called after the main page is started.
						SysApplication.getInstance().exit();
					}
				}
				break;

			case R.id.img_back:
				finish();
				break;
			}
			// Runs after the switch for either button, so confirming also closes this screen.
			finish();
		}

	};

	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String textTable = edTable.getText().toString();
			String textShoot = edShoot.getText().toString();
			String textWeddingCelebration = edWeddingCelebration.getText()
					.toString();
			boolean valueIsNull = valueIsNull(textTable, textShoot,
					textWeddingCelebration);
			// Checks short-circuit from left to right, so only the first failing field shows a
			// toast, and an empty field stops the check before the digit tests. Because this runs
			// after every edit, a toast can appear mid-typing, for example right after a field is
			// cleared.
			if (valueIsNull
					&& isInt(textTable, "喜宴预算需大于0且为整数")
					&& isInt(textShoot, "摄影预算需大于0且为整数")
					&& isInt(textWeddingCelebration, "婚庆预算需大于0且为整数")) {
				try {
					sumTable = Long.parseLong(textTable);
					sumShoot = Long.parseLong(textShoot);
					sumCelebration = Long.parseLong(textWeddingCelebration);
				} catch (NumberFormatException e) {
					return;
				}
				// Integer division drops the remainder: 12000 over 7 tables gives 1714, shown as
				// "¥1714/桌". The total is the plain sum of the three fields, not the budget passed
				// in.
				tablePrice = sumTable / tableNum;
				edSumBudget.setText("¥" + (sumTable + sumShoot + sumCelebration));
				edTablePrice.setText("¥" + tablePrice + "/桌");
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preparation_detail_layout);
		setImmerseLayout();
		getValue();
		isRegist = getIntent().getBooleanExtra("regist", false);
		if (isRegist) {
			SysApplication.getInstance().addActivity(this);
		}
		// init must come before setValue, which writes into the views it binds.
		init();
		setValue();

	}

	private void getValue() {
		Intent getIntent = getIntent();
		token = getIntent.getStringExtra("token");
		id = getIntent.getStringExtra("id");
		setAfterLogin = getIntent.getBooleanExtra("setAfterLogin", false);
		// Both extras must be present decimal strings; Long.parseLong throws if either is missing.
		sumBudget = Long.parseLong(getIntent.getStringExtra("sumBudget"));
		tableNum = Long.parseLong(getIntent.getStringExtra("tableNum"));
	}

	// default split: 60% banquet, 10% photography, 30% ceremony
	private void setValue() {
		// For a total of 20000 and 10 tables this gives banquet 12000, photography 2000, ceremony
		// 6000 and 1200 per table; the casts drop any fraction.
		tablePrice = (long) ((sumBudget * 0.6) / tableNum);
		sumTable = (long) (sumBudget * 0.6);
		sumShoot = (long) (sumBudget * 0.1);
		sumCelebration = (long) (sumBudget * 0.3);
		edTable.setText(sumTable + "");
		edShoot.setText(sumShoot + "");
		edWeddingCelebration.setText(sumCelebration + "");
		edTablePrice.setText("¥" + tablePrice + "/桌");
		edSumBudget.setText("¥" + sumBudget);
		// The watchers are attached only after the defaults are written, so these setText calls do
		// not trigger validation or toasts.
		edTable.addTextChangedListener(watcher);
		edShoot.addTextChangedListener(watcher);
		edWeddingCelebration.addTextChangedListener(watcher);

	}

	private void init() {
		edTable = (EditText) findViewById(R.id.et_table_sum);
		edShoot = (EditText) findViewById(R.id.et_shoot);
		edTablePrice = (EditText) findViewById(R.id.et_table_price);
		edSumBudget = (EditText) findViewById(R.id.et_budget_sum);

		butOk = (Button) findViewById(R.id.but_ok);
		butOk.setOnClickListener(clickListener);
		imgBack = (ImageView) findViewById(R.id.img_back);
		tvtitle = (TextView) findViewById(R.id.tv_titlename);
		tvLogin = (TextView) findViewById(R.id.tv_titlelogin);
		tvLogin.setVisibility(View.GONE);
		tvtitle.setText("预算明细");
		imgBack.setOnClickListener(clickListener);
		edWeddingCelebration = (EditText) findViewById(R.id.et_wedding_celebration);
		setTextType();
	}

	private void setTextType() {
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		util.setTypeFace(tvtitle);
		util.setTypeFace(butOk);
		util.setTypeFace(edShoot);
		util.setTypeFace(edSumBudget);
		util.setTypeFace(edTable);
		util.setTypeFace(edTablePrice);
		util.setTypeFace(edWeddingCelebration);
		TextView tv1 = (TextView) findViewById(R.id.tv1);
		TextView tv2 = (TextView) findViewById(R.id.tv2);
		TextView tv3 = (TextView) findViewById(R.id.tv3);
		util.setTypeFace(tv3);
		util.setTypeFace(tv2);
		util.setTypeFace(tv1);
	}

	/**
	 * Returns true only when s is all digits with at least one non-zero digit; "" and "0" fail and
	 * show the given message.
	 */
	public boolean isInt(String s, String message) {
		boolean isOk = true;
		Pattern pa = Pattern.compile("^[0-9]*[1-9][0-9]*$");
		Matcher ma = pa.matcher(s);
		if (!ma.matches()) {
			isOk = false;
			Toast.makeText(this, message, Toast.LENGTH_LONG).show();
		}
		return isOk;
	}

	/**
	 * Returns true only when all three strings are non-empty; it checks banquet, photography and
	 * ceremony in that order and shows a toast for the first empty one.
	 */
	public boolean valueIsNull(String textTable, String textShoot,
			String textWeddingCelebration) {
		boolean isOk = true;
		if (textTable == null || textTable.equals("")) {
			isOk = false;
			Toast.makeText(this, "请输入可用的喜宴预算", Toast.LENGTH_LONG).show();
		} else if (textShoot == null || textShoot.equals("")) {
			isOk = false;
			Toast.makeText(this, "请输入可用的摄影预算", Toast.LENGTH_LONG).show();
		} else if (textWeddingCelebration == null
				|| textWeddingCelebration.equals("")) {
			isOk = false;
			Toast.makeText(this, "请输入可用的婚庆预算", Toast.LENGTH_LONG).show();
		}
		return isOk;
	}
}
