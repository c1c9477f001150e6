/*
 * Checks the wallet balance, a top-up left unpaid and a withdrawal, signing in a new account for
 * each and crediting it through WalletApi. Credits are in cents: 1250 shows as 12.50, 300 as 3.00
 * and 5000 as 50.00. The balance is read again on a freshly opened wallet, so it shows the stored
 * value and not the screen already open.
 */
package com.org.dexterlabs.helpmarry.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.mywallet.MyWalletActivity;
import com.org.dexterlabs.helpmarry.activity.mywallet.RechargeActivity;
import com.org.dexterlabs.helpmarry.activity.mywallet.WithdrawDepositActivity;
import com.org.dexterlabs.helpmarry.activity.mywallet.WithdrawDepositListActivity;

import org.junit.Test;

import java.util.List;

import standin.State;
import standin.WalletApi;

/** Jobs 22-24: the balance, a top-up, a withdrawal and its records. */
public class WalletTest extends WalletTestBase {

	@Test
	public void walletShowsTheBalance() {
		State.Account me = signIn("13900000101", "secret1");
		WalletApi.credit(me.id, 1250);
		MyWalletActivity wallet = wallet();
		assertEquals("12.50", text(wallet.getWindow().getDecorView(), R.id.tv_balance));
	}

	@Test
	public void topUpStaysUnpaidAndTheBalanceStays() {
		State.Account me = signIn("13900000102", "secret1");
		WalletApi.credit(me.id, 300);
		MyWalletActivity wallet = wallet();
		tap(wallet, R.id.rl_payPass);
		RechargeActivity recharge = next(wallet, RechargeActivity.class);
		type(recharge, R.id.et_money, "100");
		// Without payment the top-up ends in the unpaid toast, and the balance stays 3.00.
		tap(recharge, R.id.bt_recharge);
		assertEquals("未支付，充值未完成", toast());
		assertEquals("3.00", text(open(MyWalletActivity.class).getWindow().getDecorView(), R.id.tv_balance));
	}

	@Test
	public void withdrawWithTheAmountChecksThenSeeTheRecord() {
		State.Account me = signIn("13900000103", "secret1");
		WalletApi.credit(me.id, 5000);
		MyWalletActivity wallet = wallet();
		tap(wallet, R.id.rl_withdraw_deposit);
		WithdrawDepositActivity withdraw = next(wallet, WithdrawDepositActivity.class);
		// The available sum is the whole 50.00 balance.
		assertEquals("50.00", text(withdraw.getWindow().getDecorView(), R.id.tv_sum_money));
		type(withdraw, R.id.tv_bank_name, "中国银行");
		type(withdraw, R.id.tv_card_num, "6217000011112222");
		type(withdraw, R.id.tv_idCard, "11010519491231002X");
		type(withdraw, R.id.et_name, "张三");
		// Zero is refused, and 50.01 is one cent over the balance, so it gets 余额不足.
		type(withdraw, R.id.et_money, "0");
		tap(withdraw, R.id.but_ok);
		assertEquals("提现金额必须大于0", toast());
		type(withdraw, R.id.et_money, "50.01");
		tap(withdraw, R.id.but_ok);
		assertEquals("余额不足", toast());
		// The set-all link is tapped and then 20 is typed over it, so 20 is withdrawn and the
		// screen finishes.
		tap(withdraw, R.id.tv_set_all);
		type(withdraw, R.id.et_money, "20");
		tap(withdraw, R.id.but_ok);
		assertEquals("提现申请成功", toast());
		assertTrue(withdraw.isFinishing());

		// The records link still starts the list while the screen is finishing.
		tap(withdraw, R.id.tv_titlelogin);
		WithdrawDepositListActivity records = next(withdraw, WithdrawDepositListActivity.class);
		ListView list = (ListView) records.findViewById(R.id.list_withdrawDeposit);
		assertEquals(1, list.getAdapter().getCount());
		List<String> row = texts(list.getAdapter().getView(0, null, list));
		// The row shows the card, -20.00 and the 30.00 left (50.00 minus 20.00); item 3 is not
		// checked, item 4 is the pending status, and the balance already reads 30.00 while the
		// withdrawal is pending.
		assertEquals("[提现到 6217000011112222, -20.00, 余额 30.00]", row.subList(0, 3).toString());
		assertEquals("处理中", row.get(4));
		assertEquals("30.00", text(open(MyWalletActivity.class).getWindow().getDecorView(), R.id.tv_balance));
	}
}
