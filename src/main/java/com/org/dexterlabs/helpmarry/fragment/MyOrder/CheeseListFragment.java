/*
 * Shows the orders of one category in a list. onCreateView reads the category, builds the Volley
 * helper and requests the list; the listener parses the reply and then rebuilds the adapter,
 * starts auto-login on an invalid token, or toasts the server message. Every later refetch goes
 * through getOrderList: the auto-login handler message, an OK result from the detail or comment
 * screens, and the completion of a row-button action. All requests share one tag built from the
 * category, which is cancelled in the listener and in onDestroyView.
 */
package com.org.dexterlabs.helpmarry.fragment.MyOrder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.Order.CommentOrderActivity;
import com.org.dexterlabs.helpmarry.activity.Order.MyOrderDetail;
import com.org.dexterlabs.helpmarry.adapter.order.OrderAdapter;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.Order;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;

import java.util.ArrayList;

/**
 * 我的订单中一个分类（1 婚宴酒店 … 7 婚礼用品）的订单列表
 */
public class CheeseListFragment extends Fragment {
	/** 分类对应的订单类型，下标为分类 */
	public static final String[] NATURES = {"", "hotel", "film", "travel", "plan", "car", "fashion", "product"};

	/**
	 * Index into NATURES read from the arguments; 1–7 select a nature, and any value outside 0–7
	 * makes tag() and the URL build throw ArrayIndexOutOfBoundsException.
	 */
	int category;
	ListView listView;
	TextView tv_nothing;
	VolleyAccess voll;
	OrderAdapter adapter;
	/**
	 * Replaced on each successful reply; item clicks index into it, so it must stay the list the
	 * current adapter was built from.
	 */
	ArrayList<Order> orderList;

	/**
	 * The category goes into the arguments Bundle, which the framework restores when the fragment
	 * is recreated.
	 */
	public static CheeseListFragment newInstance(int category) {
		CheeseListFragment fragment = new CheeseListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("category", category);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.cheese_list_fragment_layout, container, false);
		// Must be read before getOrderList, because tag() and the request URL both index NATURES
		// with it.
		category = getArguments().getInt("category");
		listView = (ListView) view.findViewById(R.id.listView);
		tv_nothing = (TextView) view.findViewById(R.id.tv_nothing);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Intent intent = new Intent(getActivity(), MyOrderDetail.class);
				// Request code 1; onActivityResult refetches on RESULT_OK whatever the code.
				intent.putExtra("order", orderList.get(position));
				startActivityForResult(intent, 1);
			}
		});
		// Created before the first request because getOrderList, the listener and onDestroyView
		// all use it.
		voll = new VolleyAccess(getActivity(), getActivity().getApplication());
		getOrderList();
		return view;
	}

	/**
	 * Shared tag for every request from this fragment, so one cancel call clears them all; for
	 * example, category 3 gives "travel_order_tag".
	 */
	private String tag() {
		return NATURES[category] + "_order_tag";
	}

	/** 服务订单（1-5）和商品订单（6、7）各有一个列表接口 */
	private void getOrderList() {
		// Categories 6 and 7 use the product endpoint and 1–5 use the help endpoint; category 6
		// requests product.php with nature "fashion". The window is always start=0, end=100.
		String path = category >= 6 ? "product.php" : "help.php";
		voll.loadGetStr("https://api.helpmarry.example/help/api/order/" + path + "?user_id=" + Util.getUserID(getActivity())
				+ "&access_token=" + Util.getToken(getActivity()) + "&nature=" + NATURES[category] + "&start=0&end=100",
				tag(), new ListListener());
	}

	private class ListListener implements Response.Listener<String> {
		@Override
		public void onResponse(String result) {
			// Drops any request still queued under this tag before the reply is handled.
			voll.cancalQueue(tag());
			try {
				JsonObject js = new Gson().fromJson(result, JsonObject.class);
				// Status 1 is an error reply: the message "invalid token" starts auto-login, whose
				// handler message triggers a refetch, and any other message is toasted. Status 0
				// carries the list. Other status values are ignored.
				if (js.getStatus() == 1) {
					if ("invalid token".equals(js.getMessage())) {
						new AutoLogon().autoLogin(getActivity(), getActivity().getApplication(), handler, tag());
					} else {
						Toast.makeText(getActivity(), js.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} else if (js.getStatus() == 0) {
					orderList = js.getBody().getOrderlist();
					setListInfo();
				}
			} catch (Exception e) {
				// Any exception from parsing or updating the views lands here, including the null
				// Gson returns for empty input.
				Toast.makeText(getActivity(), "网络数据异常", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * A null or empty list shows tv_nothing and hides the ListView. A new adapter with the button
	 * callback is built on every refresh, so no row state survives a refetch.
	 */
	private void setListInfo() {
		boolean empty = orderList == null || orderList.size() == 0;
		tv_nothing.setVisibility(empty ? View.VISIBLE : View.GONE);
		listView.setVisibility(empty ? View.GONE : View.VISIBLE);
		adapter = new OrderAdapter(getActivity(), getActivity().getApplication(), orderList);
		adapter.setButtonClickCallBack(callBack);
		listView.setAdapter(adapter);
	}

	/**
	 * The action "comment" opens the comment screen with request code 2, marked as coming from the
	 * list. Every other action goes to MyOrderDetail.request with the order's product flag, and
	 * its Runnable refetches the list once the action finishes.
	 */
	OrderAdapter.ButtonClickCallBack callBack = new OrderAdapter.ButtonClickCallBack() {
		@Override
		public void buttonClickCallBack(Order order, String action) {
			if (action.equals("comment")) {
				Intent intent = new Intent(getActivity(), CommentOrderActivity.class);
				intent.putExtra("order", order);
				intent.putExtra("whereFrom", "list");
				startActivityForResult(intent, 2);
			} else {
				MyOrderDetail.request(getActivity(), voll, order.getId(), MyOrderDetail.isProduct(order), action, new Runnable() {
					@Override
					public void run() {
						getOrderList();
					}
				});
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any request code counts, so both the detail screen (1) and the comment screen (2)
		// trigger a reload when they return OK.
		if (resultCode == Activity.RESULT_OK) {
			getOrderList();
		}
	}

	/**
	 * Receives the auto-login result; only AUTOLOGINWHAT triggers a refetch, and other message
	 * codes are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == AutoLogon.AUTOLOGINWHAT) {
				getOrderList();
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cancelling the tag and clearing the handler keeps late replies or auto-login messages
		// from touching views that no longer exist.
		voll.cancalQueue(tag());
		handler.removeCallbacksAndMessages(null);
	}
}
