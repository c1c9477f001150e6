/*
 * Collects the goods details for an installment application: a fixed goods name, a typed total
 * amount and an installment plan chosen from a bottom popup wheel. A global layout listener
 * estimates whether the soft keyboard is up from the height gap between the root view and the
 * parent layout. It records the result in isOpen and hides the next button while the keyboard
 * shows. Tapping the installment field reads isOpen to close the keyboard before opening the
 * popup, whose listener writes the chosen text and index back. The next button forwards the name,
 * amount and index to InputBasicInfoActivity once verifyValue passes.
 */
package com.org.dexterlabs.helpmarry.activity.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.BaseActivity;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.widget.SelectPopuWindow;
import com.org.dexterlabs.helpmarry.widget.SysApplication;
import com.org.dexterlabs.helpmarry.widget.WheelView;

import java.util.ArrayList;

public class InputGoodsInfoActivity  extends BaseActivity
{
	TextView tv_pageName;//页面名称标签
	TextView tv_right;//标题栏显示内容的标签
	EditText et_goodsName;//商品名称标签
	EditText et_totalAmount;
	EditText et_byStages;
	 /**
	  * Stays 0 until a wheel item is picked, and verifyValue treats 0 as "nothing chosen".
	  */
	 int position;//分期付款的位置
	Button bt_next;//下一步按钮
	SelectPopuWindow selectPop;//单项选择弹出窗
	RelativeLayout parent;
	/**
	 * Written only by the layout listener and read in click, so it reflects the most recent layout
	 * pass.
	 */
	boolean isOpen = false;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.goods_info_layout);
		setImmerseLayout();
		init();
	}
	/**
	 * 初始化控件
	 */
	private void init()
	{
		tv_pageName = (TextView) findViewById(R.id.tv_titlename);
		tv_right = (TextView) findViewById(R.id.tv_titlelogin);
		tv_pageName.setText("商品信息");
		bt_next=(Button) findViewById(R.id.bt_next);
		parent=(RelativeLayout) findViewById(R.id.lin);
		tv_right.setVisibility(View.GONE);
		this.parent.getViewTreeObserver().addOnGlobalLayoutListener
		(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// A large gap means the keyboard is taking up part of the window. For example, a
				// root height of 1920 and a parent height of 1200 give a gap of 720, which is
				// above 100, so the keyboard counts as open.
				int heightDiff = parent.getRootView().getHeight() - parent.getHeight(); 
				 Log.v("result4", "detailMainRL.getRootView().getHeight() = " +parent.getRootView().getHeight());
			      Log.v("result4", "detailMainRL.getHeight() = " +parent.getHeight());
				if (heightDiff > 100) {
					Log.v("result4", "键盘弹出状态");
					isOpen = true;
					// The next button is hidden whenever the keyboard is judged open and shown
					// again once it closes.
					bt_next.setVisibility(View.GONE);
				} else {
					Log.v("result4", "键盘收起状态");
					isOpen = false;
					bt_next.setVisibility(View.VISIBLE);
				}
			}
		});
		et_byStages=(EditText) findViewById(R.id.et_byStages);
		et_goodsName=(EditText) findViewById(R.id.et_goodsName);
		et_totalAmount=(EditText) findViewById(R.id.et_totalAmount);
		// Both calls use the edit texts looked up just above, so they must come after those
		// findViewById lines.
		setTextType();
		setEditText();
	}
	/**
	 * 设置字体类型和大小
	 */
	private void setTextType()
	{
		TextTypeFaceUtil type=TextTypeFaceUtil.getTextTypeFaceUtil(getApplication());
		type.setTypeFace(tv_pageName);
		type.setTypeFace(et_byStages);
		type.setTypeFace(et_goodsName);
		type.setTypeFace(et_totalAmount);
		type.setTypeFace(bt_next);
		TextView tv_byStages=(TextView) findViewById(R.id.tv_byStages);
		TextView tv_totalAmount=(TextView) findViewById(R.id.tv_totalAmount);
		TextView tv_goodsName=(TextView) findViewById(R.id.tv_goodsName);
		type.setTypeFace(tv_goodsName);
		type.setTypeFace(tv_totalAmount);
		type.setTypeFace(tv_byStages);
		// The measured width of the installment label is passed to setTextWindth for the
		// goods-name label.
		int witn = TextTypeFaceUtil.getViewWidth(tv_byStages).getMeasuredWidth();
		type.setTextWindth(tv_goodsName, witn);
	}
	/**
	 * 设置商品名称的显示内容和失去焦点
	 */
	private void setEditText()
	{
		et_goodsName.setText("婚庆用品及服务");
		// Taking focus away means no keyboard ever opens for this field, and its fixed text always
		// passes the non-empty check.
		et_goodsName.setFocusable(false);
		et_goodsName.setFocusableInTouchMode(false);
	}
	/**
	 * 弹出一个view选择分期付款方式
	 * @param list //传入的值
	 */
	private void showSelectPopuWindow(ArrayList<String> list) {
		// A new popup is built on every tap, and itemClickListener receives the wheel's selection.
		selectPop = new SelectPopuWindow(this,itemClickListener,list);
		selectPop.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		// The window is dimmed to half opacity while the popup shows, and the dismiss listener
		// restores full opacity.
		backgroundAlpha(0.5f);
		selectPop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}
		});
	}
	/**
	 * 单项选择按钮的监听器
	 */
	WheelView.OnWheelViewListener itemClickListener = new WheelView.OnWheelViewListener() {

		@Override
		public void onSelected(int selectedIndex, String item)
		{
			et_byStages.setText(item);
			// This is the wheel's index, which counts the popup's two blank rows above the list,
			// and it is later sent as goodsPosition.
			position = selectedIndex;
		}
	};
	/**
	 * 弹出单项选择view时，设置背景颜色
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// This alpha applies to the whole activity window, not just the parent layout.
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}
	/**
	 * 验证输入框
	 * @return
	 */
	private boolean verifyValue()
	{
		// Every field must have non-empty text and position must be non-zero. If the user never
		// opens the wheel, position is 0, so the result is false even when the text fields are
		// filled.
		return et_goodsName.getText()!=null&&!et_goodsName.getText().toString().equals("")
				&&et_totalAmount.getText()!=null&&!et_totalAmount.getText().toString().equals("")
				&&et_byStages.getText()!=null&&!et_byStages.getText().toString().equals("")&&position!=0;
	}
	public void click(View v)
	{
		Intent intent = null;
		switch (v.getId()) 
		{
			case R.id.img_back://返回按钮
				finish();
				break;
			case R.id.bt_next://下一步按钮
				// When validation fails nothing happens and no message is shown.
				if(verifyValue())
				{
					// Registers this activity through addDaiKuaiActivity. MyWalletActivity.onStart
					// calls exitDaiKuanActivity.
					SysApplication.getInstance().addDaiKuaiActivity(this);
					intent = new Intent(this, InputBasicInfoActivity.class);
					intent.putExtra("goodsName", et_goodsName.getText().toString());
					intent.putExtra("totalAmount", et_totalAmount.getText().toString());
					// Only the index is forwarded; the installment text in et_byStages is not
					// sent.
					intent.putExtra("goodsPosition", position);
					startActivity(intent);
				}
				break;
			case R.id.et_byStages://分期付款，单项选择
				if(isOpen)
				{
					InputMethodManager inputMana = (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
					//关闭键盘
					inputMana.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
				}
				// List order sets the index: 2, 3 and 4 stand for 3, 6 and 12 periods, and that
				// index becomes goodsPosition.
				ArrayList<String> natureList = new ArrayList<String>();
				natureList.add("用户付息3期");
				natureList.add("用户付息6期");
				natureList.add("用户付息12期");
				showSelectPopuWindow(natureList);
				break;
			
		}
	}
}
