package com.org.dexterlabs.helpmarry.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.product.BuyPackages;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J15: the buy form of a discount package bundle and each check it makes, in order. */
public class PackageBuyTest extends OrderTest {

	private void confirm(BuyPackages buy, String expected) {
		click(buy, R.id.tv_titlelogin);
		assertEquals(expected, toast());
	}

	private void pickDate(BuyPackages buy, int id) {
		click(buy, id);
		((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	private void pickPackage(BuyPackages buy, int id) {
		click(buy, id);
		PopupWindow popup = popup();
		ViewGroup wheel = (ViewGroup) ((ViewGroup) popup.getContentView().findViewById(R.id.wheelview)).getChildAt(0);
		wheel.getChildAt(2 + 1).performClick();
		popup.getContentView().findViewById(R.id.tv_ok).performClick();
	}

	@Test
	public void eachCheckOfTheBuyForm() {
		BuyPackages buy = start(BuyPackages.class, new Intent());
		confirm(buy, "姓名不能为空");
		type(buy, R.id.et_name, "王小丽");
		confirm(buy, "联系电话不能为空");
		type(buy, R.id.et_phone, "12345");
		confirm(buy, "联系电话格式不正确");
		type(buy, R.id.et_phone, "13900001111");
		confirm(buy, "桌数不能为空");
		type(buy, R.id.et_hotel_table, "20");
		String[] kinds = {"婚宴酒店", "婚纱摄影", "蜜月旅行", "婚庆公司"};
		int[][] ids = {{R.id.et_hotel_time, R.id.et_hotel_package}, {R.id.et_film_time, R.id.et_film_package},
				{R.id.et_travel_time, R.id.et_travel_package}, {R.id.et_canpay_time, R.id.et_canpay_package}};
		for (int i = 0; i < 4; i++) {
			confirm(buy, "请选择" + kinds[i] + "服务时间");
			pickDate(buy, ids[i][0]);
			confirm(buy, "请选择" + kinds[i] + "套餐");
			pickPackage(buy, ids[i][1]);
			assertEquals("套餐2", text(buy.getWindow().getDecorView(), ids[i][1]));
		}
		click(buy, R.id.tv_titlelogin);
		// every check passed: the form goes on to an intent that names no screen (the flow ends there)
		assertNull(shadowOf(buy).getNextStartedActivity().getComponent());
	}
}
