/*
 * Drives a credit application through its screens in order: goods, basic details, work, income
 * proof and repayment. It uses the taps, typing, wheel picks and picture answers of
 * WalletTestBase, and checks each step's refusal toast before supplying what that step asks for.
 * The toasts show the order of checks: completeness first, then formats, then photos, then the
 * signature. After submission the wallet card leads to the progress screen. Three shorter tests
 * open single screens directly: an ID number with a birth date that cannot exist, a credential
 * result with only the back picture, and a second submit after the server refuses.
 */
package com.org.dexterlabs.helpmarry.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.RepaymentInfoActivity;
import com.org.dexterlabs.helpmarry.activity.mywallet.ApplyProgressActivity;
import com.org.dexterlabs.helpmarry.activity.mywallet.InputBasicInfoActivity;
import com.org.dexterlabs.helpmarry.activity.mywallet.InputGoodsInfoActivity;
import com.org.dexterlabs.helpmarry.activity.mywallet.MustCredentialsActivity;
import com.org.dexterlabs.helpmarry.activity.mywallet.MyWalletActivity;
import com.org.dexterlabs.helpmarry.activity.mywallet.PersonalIncomeProofActivity;
import com.org.dexterlabs.helpmarry.activity.product.InputWorkInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.State;

/** The credit application through every step, each step's checks, then its progress. */
public class CreditTest extends WalletTestBase {

	@Test
	public void applyForCreditThroughEveryStepThenSeeTheProgress() throws Exception {
		State.Account me = signIn("13900000201", "secret1");
		MyWalletActivity wallet = wallet();
		// For this new account the wallet card opens the goods step.
		tap(wallet, R.id.rl_walletCard);

		InputGoodsInfoActivity goods = next(wallet, InputGoodsInfoActivity.class);
		type(goods, R.id.et_totalAmount, "20000");
		tap(goods, R.id.bt_next);
		// Without an instalment plan nothing is started; no toast is checked here.
		assertNull("no instalment chosen yet", shadowOf(goods).getNextStartedActivity());
		// Wheel item 0 is the plan shown as 用户付息3期.
		pick(goods, R.id.et_byStages, 0);
		assertEquals("用户付息3期", text(goods.getWindow().getDecorView(), R.id.et_byStages));
		tap(goods, R.id.bt_next);

		InputBasicInfoActivity basic = next(goods, InputBasicInfoActivity.class);
		// An empty form gets the completeness toast first.
		tap(basic, R.id.bt_next);
		assertEquals("请完善个人信息", toast());
		type(basic, R.id.et_userName, "张三");
		type(basic, R.id.et_userAdress, "北京市朝阳区");
		type(basic, R.id.et_userPhone, "23800001111");
		type(basic, R.id.et_IDCard, "110105194912310021");
		pick(basic, R.id.et_userState, 1);
		pick(basic, R.id.et_degree_of_education, 2);
		pick(basic, R.id.et_marital_status, 1);
		tap(basic, R.id.bt_next);
		// With every field filled, the checks come one at a time: the phone is judged before the
		// ID number, so the ID is only refused once the phone passes.
		assertEquals("电话号码格式不正确", toast());
		type(basic, R.id.et_userPhone, "13800001111");
		tap(basic, R.id.bt_next);
		assertEquals("身份证号格式不正确", toast());
		type(basic, R.id.et_IDCard, "11010519491231002X");
		tap(basic, R.id.bt_next);
		// Valid text is not enough; both ID card pictures are needed before the work step opens.
		assertEquals("请添加身份证照片", toast());
		// Each ID picture goes through the camera-or-album menu and is answered with a copy of the
		// placeholder picture.
		choosePicture(basic, R.id.idcard_front);
		choosePicture(basic, R.id.idcard_reverse);
		tap(basic, R.id.bt_next);

		// Its notice wraps round a picture by measuring the glyphs as it is drawn; the test's
		// graphics measure none, so the screen is driven without being drawn.
		InputWorkInfoActivity work = Robolectric.buildActivity(InputWorkInfoActivity.class,
				shadowOf(basic).getNextStartedActivity()).create().start().resume().get();
		type(work, R.id.et_firmName, "喜事婚庆有限公司");
		type(work, R.id.et_firmAdress, "北京市海淀区");
		type(work, R.id.et_workeTime, "5");
		// The landline 12345 is typed now but judged only after the position is picked, because
		// completeness is checked first.
		type(work, R.id.et_firmPhone, "12345");
		pick(work, R.id.et_firmNature, 1);
		pick(work, R.id.et_firmProfession, 4);
		tap(work, R.id.bt_next);
		assertEquals("请完善工作信息", toast());
		pick(work, R.id.et_position, 2);
		tap(work, R.id.bt_next);
		assertEquals("公司座机号码格式不正确", toast());
		// A number with an area code and a hyphen passes the landline check.
		type(work, R.id.et_firmPhone, "010-88886666");
		tap(work, R.id.bt_next);

		PersonalIncomeProofActivity income = next(work, PersonalIncomeProofActivity.class);
		type(income, R.id.et_monthlyProfit, "8000");
		tap(income, R.id.bt_next);
		// The monthly income alone is refused until the required credentials come back from their
		// own screen.
		assertEquals("请添加必传证件", toast());
		tap(income, R.id.tv_credentials);
		// The credentials screen is started for a result, and its result is delivered with that
		// same intent so the income screen takes it as the answer to its request.
		ShadowActivity.IntentForResult asked = shadowOf(income).getNextStartedActivityForResult();
		MustCredentialsActivity must = Robolectric.buildActivity(MustCredentialsActivity.class, asked.intent).setup().get();
		choosePicture(must, R.id.credentials_front);
		choosePicture(must, R.id.credentials_reverse);
		tap(must, R.id.bt_next);
		shadowOf(income).receiveResult(asked.intent, shadowOf(must).getResultCode(), shadowOf(must).getResultIntent());
		// The other-proof picture opens the album directly, so no menu item is tapped.
		choosePictureWithoutMenu(income, R.id.img_other);
		tap(income, R.id.bt_next);

		RepaymentInfoActivity repayment = next(income, RepaymentInfoActivity.class);
		// Extras from the income and work steps travel forward on the intent to the repayment
		// screen.
		assertEquals("8000", repayment.getIntent().getStringExtra("monthlyProfit"));
		assertEquals("北京市海淀区", repayment.getIntent().getStringExtra("firmAdress"));
		assertEquals(2, repayment.getIntent().getIntExtra("goodsPosition", 0));
		typeRepaymentDetails(repayment);
		tap(repayment, R.id.bt_next);
		// The text fields are filled, but the bank and both relations are wheel choices still left
		// empty, so completeness fails.
		assertEquals("请完善还款信息", toast());
		pick(repayment, R.id.et_bank, 0);
		assertEquals("中国工商银行", text(repayment.getWindow().getDecorView(), R.id.et_bank));
		pick(repayment, R.id.et_familyPeopleRelation, 1);
		pick(repayment, R.id.et_commonPeopleRelation, 3);
		tap(repayment, R.id.bt_next);
		// Once the choices are made, the bank card photo is checked before the signature.
		assertEquals("请添加手持银行卡合影照", toast());
		choosePicture(repayment, R.id.bank_card);
		tap(repayment, R.id.bt_next);
		assertEquals("请签上本人名字", toast());
		tap(repayment, R.id.rel_signature);
		ShadowDialog.getLatestDialog().findViewById(R.id.tablet_ok).performClick();
		// The reset makes the next assertion see a new toast, not the identical one shown just
		// before.
		ShadowToast.reset();
		tap(repayment, R.id.bt_next);
		assertEquals("an untouched pad is no signature", "请签上本人名字", toast());
		// A real stroke counts as a signature; submission then runs asynchronously until the
		// success toast.
		signOnThePad(repayment);
		tap(repayment, R.id.bt_next);
		waitUntil(() -> "提交成功".equals(toast()));

		// A newly opened wallet now sends the card tap to the progress screen, which shows the
		// review status and a date beginning with the first ten characters of State.now().
		Activity again = open(MyWalletActivity.class);
		tap(again, R.id.rl_walletCard);
		ApplyProgressActivity progress = next(again, ApplyProgressActivity.class);
		assertEquals("审核中", text(progress.getWindow().getDecorView(), R.id.tv_status));
		assertTrue(text(progress.getWindow().getDecorView(), R.id.tv_data).startsWith(State.now().substring(0, 10)));
	}

	@Test
	public void anIdNumberWithAnImpossibleBirthDateIsRefused() {
		signIn("13900000202", "secret1");
		// The basic screen is opened directly, and the other fields take values accepted in the
		// full flow, so the ID number is what differs; its birth-date digits 19490230 name
		// February 30.
		InputBasicInfoActivity basic = open(InputBasicInfoActivity.class);
		type(basic, R.id.et_userName, "张三");
		type(basic, R.id.et_userAdress, "北京市朝阳区");
		type(basic, R.id.et_userPhone, "13800001111");
		type(basic, R.id.et_IDCard, "110105194902300021");
		pick(basic, R.id.et_userState, 1);
		pick(basic, R.id.et_degree_of_education, 2);
		pick(basic, R.id.et_marital_status, 1);
		tap(basic, R.id.bt_next);
		assertEquals("身份证号格式不正确", toast());
	}

	@Test
	public void theBackOfTheCardAloneIsReturned() throws Exception {
		// No sign-in is done here; with only the reverse picture chosen, next still finishes with
		// a result carrying reverse_path.
		MustCredentialsActivity must = open(MustCredentialsActivity.class);
		choosePicture(must, R.id.credentials_reverse);
		tap(must, R.id.bt_next);
		assertNotNull(shadowOf(must).getResultIntent().getStringExtra("reverse_path"));
	}

	@Test
	public void submittingAgainAfterARefusalSendsTheApplicationOnce() throws Exception {
		signIn("13900000203", "secret1");
		// Opened without the earlier steps' details, which the server refuses.
		RepaymentInfoActivity repayment = open(RepaymentInfoActivity.class);
		typeRepaymentDetails(repayment);
		pick(repayment, R.id.et_bank, 0);
		pick(repayment, R.id.et_familyPeopleRelation, 1);
		pick(repayment, R.id.et_commonPeopleRelation, 3);
		choosePicture(repayment, R.id.bank_card);
		signOnThePad(repayment);
		// The first submission is refused by the server with the 资料不完整 toast.
		tap(repayment, R.id.bt_next);
		waitUntil(() -> "资料不完整".equals(toast()));
		ShadowToast.reset();
		tap(repayment, R.id.bt_next);
		waitUntil(() -> "资料不完整".equals(toast()));
		// The pause and settle give any later answer time to arrive; since the reset, exactly one
		// refusal toast may have been shown.
		Thread.sleep(1000);
		settle();
		assertEquals(1, ShadowToast.shownToastCount());
	}

	/**
	 * Fills every repayment text field with values the checks accept; the wheels, the bank card
	 * photo and the signature are left to the caller.
	 */
	void typeRepaymentDetails(RepaymentInfoActivity repayment) {
		type(repayment, R.id.et_repaymentId, "6217000011112222");
		type(repayment, R.id.et_phone, "13800001111");
		type(repayment, R.id.et_familyPeopleName, "张父");
		type(repayment, R.id.et_familyPeoplePhone, "13800002222");
		type(repayment, R.id.et_commonPeopleName, "李四");
		type(repayment, R.id.et_commonPeoplePhone, "13800003333");
	}

	/** Draws a stroke on the signature pad and confirms it. */
	void signOnThePad(RepaymentInfoActivity repayment) {
		tap(repayment, R.id.rel_signature);
		Dialog pad = ShadowDialog.getLatestDialog();
		// The pad's drawing surface is the first child of tablet_view; the stroke runs from (10,
		// 10) to (60, 30) over 20 ms as down, move, up.
		View paper = ((ViewGroup) pad.findViewById(R.id.tablet_view)).getChildAt(0);
		paper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		paper.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 30, 0));
		paper.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 60, 30, 0));
		pad.findViewById(R.id.tablet_ok).performClick();
	}

	/** The album opens straight away (no camera choice). */
	void choosePictureWithoutMenu(Activity activity, int view) throws Exception {
		// Unlike choosePicture, no menu item is tapped before the picture is answered.
		tap(activity, view);
		answerWithPicture(activity);
	}
}
