/*
 * Shows one shopping-cart line (image, title, unit price, quantity, line total) with a selection
 * checkbox and a delete button. The host builds it with newInstance(cart) and registers two
 * listeners, one for checkbox changes and one for a confirmed delete. Delete sends a cancel
 * request, and getShoppingCartRequestMessage handles the reply. On "invalid token", AutoLogon gets
 * handler, and an AUTOLOGINWHAT message on handler repeats the delete. Totals passed to the
 * listeners multiply the amount by price, which only setViewInfo sets.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.JsonObject;
import com.org.dexterlabs.helpmarry.model.ShoppingCart;
import com.org.dexterlabs.helpmarry.tools.AutoLogon;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;
import com.org.dexterlabs.helpmarry.tools.Util;
import com.org.dexterlabs.helpmarry.volleyframe.ApplicationController;
import com.org.dexterlabs.helpmarry.volleyframe.VolleyAccess;
import com.android.volley.Response;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;

public class ShoppingCartFragment extends Fragment {
   TextView tvMoney,tvName,tvPrice,tvNum;
   ImageView imgHeader,imgDelet;
   CheckBox cbChoose;
   ImageLoader load;
   ShoppingCart cart;
   int id;
   double price;
   VolleyAccess voll;
   private ApplicationController appli;
   /**
    * The id-only form leaves cart null, so onCreateView leaves the views unfilled and price stays
    * 0.
    */
   public static ShoppingCartFragment newInstance(int id){
	   ShoppingCartFragment fg = new ShoppingCartFragment();
	   Bundle bundle = new Bundle();
	   bundle.putInt("id", id);
	   fg.setArguments(bundle);
	   return fg;
   }
   
   public static ShoppingCartFragment newInstance(ShoppingCart cart){
	   ShoppingCartFragment fg = new ShoppingCartFragment();
	   Bundle bundle = new Bundle();
	   bundle.putParcelable("cart",cart);
	   fg.setArguments(bundle);
	   return fg;
   }
   
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.shopping_cart_fragment_layout, container, false);
		Bundle bundle = getArguments();
		id = bundle.getInt("id");
		// getParcelable returns null when only an id was given, and the check below relies on
		// that.
		cart = bundle.getParcelable("cart");
		init(v);
		if (cart != null) {
			setViewInfo();
		}
		return v;
	}
	
	private void init(View v){
		imgHeader = (ImageView) v.findViewById(R.id.img_header);
		tvMoney = (TextView) v.findViewById(R.id.tv_money);
		tvName = (TextView) v.findViewById(R.id.tv_name);
		tvNum = (TextView) v.findViewById(R.id.tv_num);
		tvPrice = (TextView) v.findViewById(R.id.tv_price);
		cbChoose = (CheckBox) v.findViewById(R.id.cb_choose);
		imgDelet = (ImageView) v.findViewById(R.id.img_delet);
		appli = (ApplicationController)getActivity().getApplication();
		imgDelet.setOnClickListener(click);
		load = ImageLoader.getInstance();
		voll = new VolleyAccess(getActivity(), getActivity().getApplication());
		setTextType();
		// Reports the amount times the rounded unit price to mCheckedListener; for example, 3 at
		// 19.99 reports 59.97. The listener must be set before the first change, including a
		// change made through setCheckBox.
		cbChoose.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mCheckedListener.checkedChange(isChecked, cart.getAmount()*price, cart);
			}
		});
	}
	
	private void setTextType(){
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getActivity().getApplication());
		util.setTypeFace(tvMoney);
		util.setTypeFace(tvName);
		util.setTypeFace(tvNum);
		util.setTypeFace(tvPrice);
	}
	
	
	View.OnClickListener click = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			delectShoppingCart();
		}
	};
	
	
	/**
	 * Built with no Looper, so it binds to the thread that creates the fragment, and messages are
	 * handled there.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The delete is retried here. Util.getToken is read again inside delectShoppingCart,
			// so the retry sends whatever token is stored at that moment.
			case AutoLogon.AUTOLOGINWHAT:
				delectShoppingCart();
				break;

			default:
				break;
			}
		};
	};
	
	private void delectShoppingCart(){
		// The line is identified by merchant, product, type, color, size and amount, plus the user
		// id and token, with type=cancel. All values are read from cart at call time.
		voll.loadGetStr("https://shop.example/help/api/shoppingCart/card.php?merchant_id=" + cart.getMerchant_id()
				+ "&product_id=" + cart.getProduct_id() + "&product_type=" + cart.getProduct_type() + "&product_color="
				+ cart.getProduct_color() + "&product_size=" + cart.getProduct_size() + "&amount=" + cart.getAmount()
				+ "&user_id=" + Util.getUserID(getActivity()) + "&access_token=" + Util.getToken(getActivity())
				+ "&type=cancel","shopping_cart_tag",new ShoppingCartListener());
	}
	
	
	/**
	 * Status 1 with "invalid token" starts auto-login, other error messages are shown as toasts,
	 * and a null message does nothing. Status 0 asks mListener to remove this fragment and passes
	 * the line total. Any exception, JSON parsing included, is swallowed, and then nothing
	 * happens.
	 */
	private void getShoppingCartRequestMessage(String message) {
		try {
			Gson gs = new Gson();
			JsonObject js = gs.fromJson(message, JsonObject.class);
			if (js != null) {
				int status = js.getStatus();
				if (status == 1) {
					String error = js.getMessage();
					if (error != null) {
						if (error.equals("invalid token")) {
							AutoLogon auto = new AutoLogon();
							auto.autoLogin(getActivity(), appli, handler,"shopping_cart_tag");
						} else {
							Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT)
									.show();
						}
					}
				} else if (status == 0) {
					if(mListener!=null){
						mListener.deletFragment(ShoppingCartFragment.this,cart.getAmount()*price,cart);
					}
				}
			}
		} catch (Exception e) {

		}
	}
	
	
	/**
	 * When the state actually changes, setChecked also fires the change listener set in init, so
	 * the host is told as well.
	 */
	public void setCheckBox(boolean isChecked){
		cbChoose.setChecked(isChecked);
	}
	
	public void setViewInfo(){
		load.displayImage("http://shop.example/help/uploads/"+cart.getUrl(), imgHeader,ImageOpterHelper.getImgOptions());
		// The unit price is rounded half-up to two decimals before any total is made, so 12.3456
		// becomes 12.35. Every total here uses this rounded value.
		price = new BigDecimal(cart.getNow_price()).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
		tvPrice.setText("¥"+String.format("%.2f", price));
		tvName.setText(cart.getTitle());
		tvNum.setText("×"+cart.getAmount());
		tvMoney.setText("合计:¥"+String.format("%.2f", cart.getAmount()*price));
	}
	
	onDeletFragemntListener mListener;
	
	onCheckBoxCheckedChangeLinstener mCheckedListener;
	
	public void setOnDeletFragemntListener(onDeletFragemntListener listener){
		mListener = listener;
	}
	
	public void setOnCheckBoxCheckedChangeLinstener(onCheckBoxCheckedChangeLinstener listener){
		mCheckedListener = listener;
	}
	
	public static interface onDeletFragemntListener{
		public void deletFragment(ShoppingCartFragment fragment,double amount,ShoppingCart cart);
	}
	public static interface onCheckBoxCheckedChangeLinstener{
		public void checkedChange(boolean isChecked,double amount,ShoppingCart cart);
	}
	
	private class ShoppingCartListener implements Response.Listener<String>{

		@Override
		public void onResponse(String result) {
			// Removes the shared tag from the queue before the reply is handled.
			voll.cancalQueue("shopping_cart_tag");
			getShoppingCartRequestMessage(result);
		}
		
	}
	
	/**
	 * Reads the checkbox directly, so the result covers both user taps and setCheckBox calls.
	 */
	public boolean isChoose(){
		return cbChoose.isChecked();
	}
}
