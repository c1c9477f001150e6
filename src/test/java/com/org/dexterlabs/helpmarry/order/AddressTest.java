/*
 * Drives the delivery address list through the add/edit form and back, checking the list rows, the
 * toasts and the result handed to the caller. Each form is built from the intent the list started
 * and closed through returnTo(), which delivers its result so the list reloads. The last start()
 * of a fresh list screen shows the addresses outlast the screen.
 */
package com.org.dexterlabs.helpmarry.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.ChooseAddressActivity;
import com.org.dexterlabs.helpmarry.activity.Order.ProductOrderInputActiivity;

import org.junit.Test;

/** Delivery addresses: add, edit, delete, choose; the chosen one goes back to the caller. */
public class AddressTest extends OrderTest {

	/**
	 * Saving an empty form must first toast the request to complete the receiver's details; only
	 * with name, phone, city and address filled does the save finish the form, whose result then
	 * goes back to the list.
	 */
	private void add(ChooseAddressActivity choose, String name, String phone) {
		click(choose, R.id.bt_inputInfo);
		ProductOrderInputActiivity input = next(choose, ProductOrderInputActiivity.class);
		click(input, R.id.bt_save);
		assertEquals("请完善收货人信息", toast());
		type(input, R.id.et_name, name);
		type(input, R.id.et_phone, phone);
		type(input, R.id.et_city, "上海市");
		type(input, R.id.et_address, "徐汇区1号");
		click(input, R.id.bt_save);
		returnTo(choose, input);
	}

	@Test
	public void addEditDeleteAndChoose() {
		signIn("13800006002", "123456");
		ChooseAddressActivity choose = start(ChooseAddressActivity.class, new Intent());
		ViewGroup list = (ViewGroup) choose.findViewById(R.id.linear);
		add(choose, "张三", "13900000001");
		add(choose, "李四", "13900000002");
		assertEquals(2, list.getChildCount());
		// City and street appear on one row joined by a space.
		assertTrue(screen(choose).containsAll(java.util.Arrays.asList("张三", "李四", "上海市 徐汇区1号")));

		// 李四, the last added, is chosen: edit it
		click(choose, R.id.tv_titlelogin);
		// The form opens prefilled with the chosen entry, so its name field reads 李四 before it is
		// changed.
		ProductOrderInputActiivity edit = next(choose, ProductOrderInputActiivity.class);
		assertEquals("李四", text(edit.getWindow().getDecorView(), R.id.et_name));
		type(edit, R.id.et_name, "李四四");
		click(edit, R.id.bt_save);
		returnTo(choose, edit);
		assertTrue(screen(choose).contains("李四四"));

		// then delete it: 张三 is left and chosen
		click(choose, R.id.tv_titlelogin);
		// The same form carries the delete button; once its result returns the list is down to one
		// row.
		ProductOrderInputActiivity delete = next(choose, ProductOrderInputActiivity.class);
		click(delete, R.id.bt_delet);
		returnTo(choose, delete);
		assertEquals(1, list.getChildCount());
		assertFalse(screen(choose).contains("李四四"));

		click(choose, R.id.img_back);
		// Back sets RESULT_OK with the remaining chosen entry's name and phone, and nothing false
		// because an address is left.
		assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
		Intent result = shadowOf(choose).getResultIntent();
		assertEquals("张三", result.getStringExtra("name"));
		assertEquals("13900000001", result.getStringExtra("phone"));
		assertFalse(result.getBooleanExtra("nothing", true));

		// the addresses stay: a new screen lists the one left
		ChooseAddressActivity again = start(ChooseAddressActivity.class, new Intent());
		// A new list screen still shows one row, so the adds and the delete persist beyond the
		// first screen.
		assertEquals(1, ((ViewGroup) again.findViewById(R.id.linear)).getChildCount());
	}
}
