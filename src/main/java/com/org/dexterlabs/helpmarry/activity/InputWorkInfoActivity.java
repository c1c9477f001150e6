/*
 * Gathers employer details and passes them on, together with the goods and personal details
 * received from the previous screen, to PersonalIncomeProofActivity. Name, phone, address and work
 * time are typed. Company nature, industry and position are chosen from wheel pickers.
 * getIntentValue loads the carried-over values during init. On the next button, getValue reads the
 * typed fields, verifyValue checks everything, and setIntentValue copies both sets into the
 * outgoing intent. Separately, a pre-draw listener splits a long notice string: tv1 is filled up
 * to the image's height and tv2 takes the rest.
 */
package com.org.dexterlabs.helpmarry.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.widget.SelectPopuWindow;
import com.org.dexterlabs.helpmarry.widget.SysApplication;
import com.org.dexterlabs.helpmarry.widget.WheelView;

import java.util.ArrayList;

public class InputWorkInfoActivity extends BaseActivity {
	TextView tv_pageName, tv_right, tv1, tv2;
	EditText et_firmName,et_firmPhone,et_firmAdress,et_workeTime,et_firmNature,et_firmProfession,et_position;
	/**
	 * firmNature, firmProfession and position hold the picker index chosen for each category and
	 * start at 0. selectType records which picker is open: 1 for nature, 2 for industry, 3 for
	 * position.
	 */
	int goodsPosition, selectType,firmNature,firmProfession,position;
	String goodsName, totalAmount, name, address, phone, idCard,firmName,firmPhone,firmAdress,workeTime,card_front_path,card_reverse_path;
	int userStatus, educationDrgee,  marrayStatus;
	/**
	 * Display width in pixels, used to work out how much room is left beside the image.
	 */
	int screenWidth = 0;
	SelectPopuWindow selectPop;
	LinearLayout parent;
	// 下面变量为计算图片左上角textview字数
	int count = 0;
	float textTotalWidth = 0, textWidth = 0;
	Paint paint = new Paint();
	/**
	 * Makes sure drawImageViewDone runs only on the first pre-draw pass.
	 */
	boolean imageMeasured = false;
	ImageView img;
	String text;
	int textviewWidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.work_info_layout);
		setImmerseLayout();
		init();
		SysApplication.getInstance().addDaiKuaiActivity(this);
	}

	private void init() {
		parent=(LinearLayout) findViewById(R.id.lin_parent);  
		tv_pageName = (TextView) findViewById(R.id.tv_titlename);
		tv_pageName.setText("工作信息");
		tv_right = (TextView) findViewById(R.id.tv_titlelogin);
		tv_right.setVisibility(View.GONE);
		text = this.getResources().getString(R.string.work_info);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		img = (ImageView) findViewById(R.id.img);
		img.setImageResource(R.drawable.zhuyi);
		et_firmAdress=(EditText) findViewById(R.id.et_firmAdress);
		et_firmName=(EditText) findViewById(R.id.et_firmName);
		et_firmNature=(EditText) findViewById(R.id.et_firmNature);
		et_firmPhone=(EditText) findViewById(R.id.et_firmPhone);
		et_firmProfession=(EditText) findViewById(R.id.et_firmProfession);
		et_position=(EditText) findViewById(R.id.et_position);
		et_workeTime=(EditText) findViewById(R.id.et_workeTime);
		
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		getIntentValue();
		setTextType();
	}

	private void setTextType() {
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		util.setTypeFace(tv1);
		util.setTypeFace(tv2);
		util.setTypeFace(et_firmAdress);
		util.setTypeFace(et_firmName);
		util.setTypeFace(et_firmNature);
		util.setTypeFace(et_firmPhone);
		util.setTypeFace(et_firmProfession);
		util.setTypeFace(et_position);
		util.setTypeFace(et_workeTime);
		util.setTypeFace(tv_pageName);
		
		
		TextView tv_firmName=(TextView) findViewById(R.id.tv_firmName);
		TextView tv_firmPhone=(TextView) findViewById(R.id.tv_firmPhone);
		TextView tv_firmAdress=(TextView) findViewById(R.id.tv_firmAdress);
		TextView tv_firmNature=(TextView) findViewById(R.id.tv_firmNature);
		TextView tv_firmProfession=(TextView) findViewById(R.id.tv_firmProfession);
		TextView tv_position=(TextView) findViewById(R.id.tv_position);
		TextView tv_workeTime=(TextView) findViewById(R.id.tv_workeTime);
		
		util.setTypeFace(tv_workeTime);
		util.setTypeFace(tv_position);
		util.setTypeFace(tv_firmProfession);
		util.setTypeFace(tv_firmNature);
		util.setTypeFace(tv_firmAdress);
		util.setTypeFace(tv_firmPhone);
		util.setTypeFace(tv_firmName);
		
		// The measured width obtained for the work-time label is passed to setTextWindth for the
		// other six labels, so all seven share one width.
		textviewWidth=TextTypeFaceUtil.getViewWidth(tv_workeTime).getMeasuredWidth();
		util.setTextWindth(tv_position, textviewWidth);
		util.setTextWindth(tv_firmProfession, textviewWidth);
		util.setTextWindth(tv_firmNature, textviewWidth);
		util.setTextWindth(tv_firmAdress, textviewWidth);
		util.setTextWindth(tv_firmPhone, textviewWidth);
		util.setTextWindth(tv_firmName, textviewWidth);
		
		
		// Treats tv1's text size as the width of one character. paint gets the same size so
		// measureText measures with tv1's metrics.
		textWidth = tv1.getTextSize();
		paint.setTextSize(textWidth);
		ViewTreeObserver vto = img.getViewTreeObserver();
		// The image has no measured size until layout, so the split waits for the first pre-draw.
		// After that the callback still fires on every draw, but it does nothing and returns true
		// so drawing proceeds.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				if (!imageMeasured) {
					imageMeasured = true;

					int height = img.getMeasuredHeight();
					int width = img.getMeasuredWidth();
					drawImageViewDone(width, height);
				}
				return imageMeasured;
			}
		});

	}

	/**
	 * Fits as many characters of text into tv1 as lie beside the image and gives the rest to tv2.
	 * Example: image 300x100, line height 40, screen 1080, paddings 20 and 20, character width 40.
	 * Then lineCount = ceil(100/40) = 3, rowWidth = 740, columnCount = 18, count = 54 and
	 * textTotalWidth = 2160.
	 */
	private void drawImageViewDone(int width, int height) {
		// 根据第一个textView行高及高度求出行数.
		int lineHeight = tv1.getLineHeight();
		int lineCount = (int) Math.ceil(height / (double) lineHeight);
		// 将图片旁剩余宽度分成字数宽.
		float rowWidth = screenWidth - width - tv1.getPaddingLeft() - tv2.getPaddingRight(); // 屏幕宽度减去图片宽度及内边距
		int columnCount = (int) (rowWidth / textWidth);
		count = lineCount * columnCount;
		// 获取文字总宽度.
		textTotalWidth = count * textWidth;
		// 判定测量出的宽度-剩余时余文字的是否能再填充一个字.
		measureText();
		// 将一个textView放入文字.
		tv1.setText(text.substring(0, count));
		// 再次判定最终的行数是否超出,超出则减1个字.
		while (tv1.getLineCount() > lineCount) {
			count--;
			tv1.setText(text.substring(0, count));
		}

		// The top padding is the part of tv1's last line that reaches below the image. With 3
		// lines of 40 px beside a 100 px image, that is 120 - 100 = 20 px.
		tv2.setPadding(0, lineCount * lineHeight - height, 0, 0);
		tv2.setText(text.substring(count));

	}

	/**
	 * Characters can be narrower than textWidth, so this measures the first count characters and
	 * turns the unused part of textTotalWidth into whole extra characters. It recurses until less
	 * than one character of space is left. Example: if 54 characters measure 1900 px, then (2160 -
	 * 1900) / 40 = 6, count becomes 60, and it measures again.
	 */
	private void measureText() {
		String string = text.substring(0, count);
		float size = paint.measureText(string);
		int remainCount = (int) ((textTotalWidth - size) / textWidth);
		if (remainCount > 0) {
			count += remainCount;
			measureText();
		}
	}

	/**
	 * Hides the soft keyboard from the focused view's window so it does not stay over the picker
	 * that opens next.
	 */
	private void closeShorftInput(){
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
	
	public void click(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;

		// Each picker case hides the keyboard and sets selectType so itemClickListener knows which
		// field to fill. It then builds its options, and their order decides the index that gets
		// stored.
		case R.id.et_firmProfession:
			closeShorftInput();
			selectType = 2;				
			ArrayList<String> industryList = new ArrayList<>();
			industryList.add("农、林、牧、渔业");
			industryList.add("采矿业");	
			industryList.add("制造业");
			industryList.add("电力、热力、燃气、及水生产和供应业");
			industryList.add("建筑业");
			industryList.add("批发和零售");
			industryList.add("交通运输、仓储和邮政业");
			industryList.add("住宿和餐饮");
			industryList.add("信息传输、软件和信息技术服务业");
			industryList.add("金融业");
			industryList.add("房地产业");
			industryList.add("租赁和商务服务业");
			industryList.add("科学研究和技术服务业");
			industryList.add("水利、环境和公共设施管理业");
			industryList.add("居民服务、修理和其他服务业");
			industryList.add("教育");
			industryList.add("卫生和社会工作");
			industryList.add("文化教育和娱乐业");
			industryList.add("公共管理、社会保障和社会组织");
			industryList.add("国际组织");
			showSelectPopuWindow(industryList);      
			break;

		case R.id.et_firmNature:
			closeShorftInput();
			selectType = 1; 
			ArrayList<String> natureList = new ArrayList<>();	
			natureList.add("国有");
			natureList.add("私营");
			natureList.add("个体");
			natureList.add("股份");
			natureList.add("事业/机关");
			natureList.add("军/警 ");
			natureList.add("其他");
			showSelectPopuWindow(natureList);
			break;

		case R.id.et_position:
			closeShorftInput();
			selectType = 3; 
			ArrayList<String> positionList = new ArrayList<>();	
			positionList.add("高级领导（行政级别局级及局级以上）");
			positionList.add("中级领导（行政级别局级以下）");
			positionList.add("一般员工");
			positionList.add("其他");
			showSelectPopuWindow(positionList);
			break;

		// Nothing is sent unless verifyValue passes, and verifyValue shows its own toast on
		// failure. This screen is not finished either way.
		case R.id.bt_next:
			getValue();
			if (verifyValue()) {
				Intent intent=new Intent(InputWorkInfoActivity.this,PersonalIncomeProofActivity.class);
				setIntentValue(intent);
				startActivity(intent);
			}
			break;	
		  
		default:
			break;
		}
	}

	/**
	 * The keys must match what the next screen reads. The three picker values go as int indices,
	 * not as the text shown.
	 */
	private void setIntentValue(Intent intent) {
		intent.putExtra("goodsName", goodsName);
		intent.putExtra("totalAmount", totalAmount);
		intent.putExtra("goodsPosition", goodsPosition);
		intent.putExtra("name", name);
		intent.putExtra("address", address);
		intent.putExtra("userStatus", userStatus);
		intent.putExtra("phone", phone);
		intent.putExtra("educationDrgee", educationDrgee);
		intent.putExtra("marrayStatus", marrayStatus);
		intent.putExtra("idCard", idCard);
		intent.putExtra("card_front_path", card_front_path);
		intent.putExtra("card_reverse_path", card_reverse_path);
		
		intent.putExtra("firmName", firmName);
		intent.putExtra("firmPhone", firmPhone);
		intent.putExtra("firmAdress", firmAdress);
		intent.putExtra("workeTime", workeTime);
		intent.putExtra("firmNature", firmNature);
		intent.putExtra("firmProfession", firmProfession);
		intent.putExtra("position", position);
	}

	/**
	 * Missing int extras become 0 and missing string extras become null.
	 */
	private void getIntentValue() {
		Intent intent=getIntent();
		goodsName=intent.getStringExtra("goodsName");
		goodsPosition=intent.getIntExtra("goodsPosition", 0);
		totalAmount=intent.getStringExtra("totalAmount");
		name=intent.getStringExtra("name");
		address=intent.getStringExtra("address");
		phone=intent.getStringExtra("phone");
		idCard=intent.getStringExtra("idCard");
		card_front_path=intent.getStringExtra("card_front_path");
		card_reverse_path=intent.getStringExtra("card_reverse_path");
		userStatus=intent.getIntExtra("userStatus", 0);
		educationDrgee=intent.getIntExtra("educationDrgee", 0);
		marrayStatus=intent.getIntExtra("marrayStatus", 0);
	}

	private void getValue() {
		firmName=et_firmName.getText().toString();
		firmPhone=et_firmPhone.getText().toString();
		firmAdress=et_firmAdress.getText().toString();
		workeTime=et_workeTime.getText().toString();
	}

	/**
	 * First, all four typed fields must be non-empty and all three picker indices non-zero;
	 * otherwise it toasts "complete the work info". Next, firmPhone must pass
	 * Util.verifyTelephone; otherwise it toasts a phone-format message. Returns true only when
	 * both checks pass.
	 */
	private boolean verifyValue() {
		boolean flag=false;
		if (firmName!=null&&!firmName.equals("")
		&&firmPhone!=null&&!firmPhone.equals("")
		&&firmAdress!=null&&!firmAdress.equals("")
		&&workeTime!=null&&!workeTime.equals("")
		&&firmNature!=0&&firmProfession!=0
		&&position!=0) {
			if (Util.verifyTelephone(firmPhone)) {
				flag=true;
			}else {
				Toast.makeText(InputWorkInfoActivity.this, "公司座机号码格式不正确", Toast.LENGTH_SHORT).show();
			}
		}else {
			Toast.makeText(InputWorkInfoActivity.this, "请完善工作信息", Toast.LENGTH_SHORT).show();
		}
		return flag;
	}

	/**
	 * Builds a new SelectPopuWindow for each opening, using the given list and the shared
	 * itemClickListener.
	 */
	private void showSelectPopuWindow(ArrayList<String> list) {
		selectPop = new SelectPopuWindow(InputWorkInfoActivity.this, itemClickListener, list);
		Util.showSelectPopuWindow(selectPop, parent, this);
	}

	/**
	 * Writes the chosen text into the field that selectType names and keeps the index for the
	 * intent. With any other selectType, nothing changes.
	 */
	WheelView.OnWheelViewListener itemClickListener = new WheelView.OnWheelViewListener() {

		@Override
		public void onSelected(int selectedIndex, String item) {
			if (selectType == 1) {
				et_firmNature.setText(item);
				firmNature=selectedIndex;
			}else if (selectType == 2) {
				et_firmProfession.setText(item);
				firmProfession=selectedIndex;
			}else if (selectType == 3) {
				et_position.setText(item);
				position=selectedIndex;
			}			
		}
	};

}
