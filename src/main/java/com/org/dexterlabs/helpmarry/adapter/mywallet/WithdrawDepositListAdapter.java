/*
 * Lists withdrawal records, each row showing the destination card, the amount, the balance after
 * withdrawal, the creation time and a status label. Row views are recycled through a ViewHolder
 * stored in the view's tag, so the five findViewById lookups run once per inflated row.
 */
package com.org.dexterlabs.helpmarry.adapter.mywallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.model.WithdrawDepositRecord;

import java.util.ArrayList;

/**
 * 提现记录：卡号、金额、提现后余额、时间、状态
 */
public class WithdrawDepositListAdapter extends BaseAdapter {

	/**
	 * May be null; getCount then reports zero rows.
	 */
	private ArrayList<WithdrawDepositRecord> list;
	LayoutInflater inflater;

	public WithdrawDepositListAdapter(Context context, ArrayList<WithdrawDepositRecord> list) {
		super();
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row builds a holder; a recycled row reads it back from the tag,
		// so the tag must always hold this ViewHolder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_withdraw_deposit_list, parent, false);
			holder = new ViewHolder();
			holder.tv_card_number = (TextView) convertView.findViewById(R.id.tv_card_number);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_now_balance = (TextView) convertView.findViewById(R.id.tv_now_balance);
			holder.tv_created = (TextView) convertView.findViewById(R.id.tv_created);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WithdrawDepositRecord record = list.get(position);
		holder.tv_card_number.setText("提现到 " + record.getCard_number());
		// The amount is shown as text with a minus sign prepended, not computed, so a price of
		// "50" shows as "-50" and no rounding happens.
		holder.tv_price.setText("-" + record.getPrice());
		holder.tv_now_balance.setText("余额 " + record.getNow_balance());
		holder.tv_created.setText(record.getCreated());
		// Only the status string "1" selects the arrived label. Any other value, including null,
		// shows the processing label, and the constant-first equals keeps a null status from
		// throwing.
		holder.tv_status.setText("1".equals(record.getStatus()) ? "已到账" : "处理中");
		return convertView;
	}

	class ViewHolder {
		TextView tv_card_number, tv_price, tv_now_balance, tv_created, tv_status;
	}
}
