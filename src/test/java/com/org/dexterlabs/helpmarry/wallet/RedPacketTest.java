/*
 * Covers three wallet paths. The first is a scene red packet reached by room password, then opened
 * and ranked. The second is the tap game, which shows a packet on the tenth tap. The third is the
 * envelope screen, with the user-info and ID steps that pass details on to the student-card step.
 * The packet's result is checked against the wallet balance and against a recreated page.
 */
package com.org.dexterlabs.helpmarry.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.InputIdCardInfoActivity;
import com.org.dexterlabs.helpmarry.activity.InputUserInfoAboutWalletActivity;
import com.org.dexterlabs.helpmarry.activity.NewRedpacketActivity;
import com.org.dexterlabs.helpmarry.activity.RedPacketActivity;
import com.org.dexterlabs.helpmarry.activity.RedPasswordActivity;
import com.org.dexterlabs.helpmarry.activity.StudentCardInfoActivity;
import com.org.dexterlabs.helpmarry.activity.TheRedEnvelopeActivity;
import com.org.dexterlabs.helpmarry.activity.mywallet.MyWalletActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.State;

/** Jobs 31 and 32, the red envelope and the ID step of the wallet area. */
public class RedPacketTest extends WalletTestBase {

	@Test
	public void sceneRedPacketByRoomPasswordThenTheRanking() {
		State.Account me = signIn("13900000301", "secret1");
		RedPasswordActivity password = open(RedPasswordActivity.class);
		// An empty password is refused with a toast and the screen stays open.
		tap(password, R.id.tv_sure);
		assertEquals("密码不能为空", toast());
		assertFalse(password.isFinishing());
		type(password, R.id.et, "000000");
		tap(password, R.id.tv_sure);
		assertEquals("红包口令错误", toast());

		// A fresh password screen is opened for the correct password.
		password = open(RedPasswordActivity.class);
		type(password, R.id.et, "520520");
		tap(password, R.id.tv_sure);
		// The controller is kept so the page can be recreated later; window focus is given after
		// setup.
		ActivityController<NewRedpacketActivity> controller = Robolectric.buildActivity(NewRedpacketActivity.class,
				shadowOf(password).getNextStartedActivity()).setup().windowFocusChanged(true);
		settle();
		NewRedpacketActivity packet = controller.get();
		View page = packet.getWindow().getDecorView();
		assertEquals("新人“小雨”发出的红包", text(page, R.id.tv_whoSend));
		assertEquals("拆红包", text(page, R.id.bt_get));
		// Opening the packet shows this user's share, 17.33, of three packets worth 52.00; the
		// ranking's first row holds rank 1, the account id and that amount, and the wallet balance
		// equals the share.
		tap(packet, R.id.bt_get);
		assertEquals("17.33", text(page, R.id.tv_money));
		assertEquals("3个红包共52.00元", text(page, R.id.tv_attention));
		ListView ranking = (ListView) page.findViewById(R.id.listview);
		assertEquals("[1, " + me.id + ", 17.33元]", texts(ranking.getAdapter().getView(0, null, ranking)).toString());
		assertEquals("17.33", text(open(MyWalletActivity.class).getWindow().getDecorView(), R.id.tv_balance));

		// Made again by the system (turned, say), the page keeps its packet.
		controller.recreate();
		settle();
		// After recreation the summary line still belongs to the opened packet.
		assertEquals("3个红包共52.00元", text(controller.get().getWindow().getDecorView(), R.id.tv_attention));
	}

	@Test
	public void tapGameShowsAPacketEveryTenthTap() {
		RedPacketActivity game = open(RedPacketActivity.class);
		// Nine taps leave no popup showing, and the tenth shows one.
		for (int i = 0; i < 9; i++) {
			tap(game, R.id.button);
		}
		PopupWindow before = popup();
		assertTrue(before == null || !before.isShowing());
		tap(game, R.id.button);
		assertTrue(popup().isShowing());
	}

	@Test
	public void envelopeAndTheIdStep() {
		TheRedEnvelopeActivity envelope = open(TheRedEnvelopeActivity.class);
		// Tapping the write image makes the rel panel visible.
		tap(envelope, R.id.img_write);
		assertEquals(View.VISIBLE, envelope.findViewById(R.id.rel).getVisibility());

		InputUserInfoAboutWalletActivity info = open(InputUserInfoAboutWalletActivity.class);
		type(info, R.id.et_name, "王五");
		type(info, R.id.et_profession, "学生");
		type(info, R.id.et_where, "上海");
		// Choosing the man button puts 男 after the name on the ID screen.
		tap(info, R.id.rb_man);
		tap(info, R.id.bt_next);
		InputIdCardInfoActivity id = next(info, InputIdCardInfoActivity.class);
		assertEquals("王五 男", text(id.getWindow().getDecorView(), R.id.tv_name));
		// A three-digit ID is refused; the 18-character one passes, and the profession typed
		// earlier reaches the student-card screen.
		type(id, R.id.et_idCard, "123");
		tap(id, R.id.bt_next);
		assertEquals("身份证号格式不正确", toast());
		type(id, R.id.et_idCard, "11010519491231002X");
		tap(id, R.id.bt_next);
		StudentCardInfoActivity student = next(id, StudentCardInfoActivity.class);
		assertEquals("学生", student.getIntent().getStringExtra("profession"));
	}
}
