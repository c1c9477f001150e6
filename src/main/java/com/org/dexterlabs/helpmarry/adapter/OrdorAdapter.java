/*
 * List adapter for order rows showing the order number, the amount after "¥" and the pay status
 * text, each with the shared typeface. Rows reuse convertView but find their text views again on
 * every bind. OrdorHotelAdapter extends it without changes.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.model.HelpOrder;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

import java.util.List;

/**
 * 商品订单列表：订单号、金额、状态
 */
public class OrdorAdapter<T> extends BaseAdapter {
	List<HelpOrder> list;
	LayoutInflater inflater;
	TextTypeFaceUtil util;
	HelpOrder order;

	public OrdorAdapter(Context context, List<HelpOrder> list, Application application) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		util = TextTypeFaceUtil.getTextTypeFaceUtil(application);
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ordor_item_layout, parent, false);
		}
		HelpOrder helpOrder = list.get(position);
		TextView tv_order_id = (TextView) convertView.findViewById(R.id.tv_order_id);
		TextView tv_money = (TextView) convertView.findViewById(R.id.tv_money);
		TextView tv_status = (TextView) convertView.findViewById(R.id.tv_status);
		// The typeface is applied on every bind, so recycled rows get it too.
		util.setTypeFace(tv_order_id);
		util.setTypeFace(tv_money);
		util.setTypeFace(tv_status);
		tv_order_id.setText("订单号:" + helpOrder.getOrder_num());
		// The amount is shown as given with no formatting, so 88.5 appears as "¥88.5".
		tv_money.setText("¥" + helpOrder.getTradeAmount());
		// The status text comes straight from the model, with no mapping of codes.
		tv_status.setText(helpOrder.getPay_status());
		return convertView;
	}

	/**
	 * 付款的订单（付款成功时标为交易成功）
	 */
	public HelpOrder getOrder() {
		return order;
	}
}
