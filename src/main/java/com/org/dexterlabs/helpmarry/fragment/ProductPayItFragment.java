/*
 * Shows an order summary for one product and works out the amount to pay. newInstance packs the
 * name, shipping text, freight, price, image URL and quantity into the arguments bundle.
 * onCreateView unpacks them into fields, then init binds the views, applies the shared typeface
 * and calls setViewInfo, which fills the views and stores the total. getPayMent has a real total
 * only after the view has been created, because payment is computed inside setViewInfo.
 */
package com.org.dexterlabs.helpmarry.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class ProductPayItFragment extends Fragment { 
	TextView tv_exemption_from_postage,tv_num,tv_payment,tv_price,tv_storyName;
	ImageView img_Header;
	EditText et_remarks;
	String url;
	int num;
	String price;
	String name;
	String freight;
	String mail;
	double payment;
	/**
	 * The keys written here must match the ones read back in onCreateView, because the fields are
	 * filled only from this bundle.
	 */
	public static ProductPayItFragment newInstance(String name,String freight,String mail,String price,String url,int num){
		ProductPayItFragment  fg = new ProductPayItFragment();
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putString("mail", mail);
		bundle.putString("price",price);
		bundle.putString("url", url);
		bundle.putInt("num", num);
		bundle.putString("freight", freight);
		Log.i("message", "--------freight-------->"+freight);
		fg.setArguments(bundle);
		return fg;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.product_payit_fragment_layout, container, false);
		Bundle bundle = getArguments();
		name = bundle.getString("name");
		mail = bundle.getString("mail");
		price = bundle.getString("price");
		url = bundle.getString("url");
		// getInt returns 0 when "num" is missing, and then the total is just the freight.
		num = bundle.getInt("num");
		freight = bundle.getString("freight");
		init(v);
		return v;
	}
	
	
	private void init(View v){
		img_Header = (ImageView) v.findViewById(R.id.img_header);
		tv_exemption_from_postage = (TextView) v.findViewById(R.id.tv_you);
		tv_num = (TextView) v.findViewById(R.id.tv_taocanNum);
		tv_payment = (TextView) v.findViewById(R.id.tv_payment);
		tv_price = (TextView) v.findViewById(R.id.tv_price);
		tv_storyName = (TextView) v.findViewById(R.id.tv_storyName);
		et_remarks = (EditText) v.findViewById(R.id.et_remarks);
		setTextType(v);
		setViewInfo();
	}
	
	private void setTextType(View v){
		TextTypeFaceUtil util = TextTypeFaceUtil.getTextTypeFaceUtil(getActivity().getApplication());
		util.setTypeFace(tv_exemption_from_postage);
		util.setTypeFace(tv_num);
		util.setTypeFace(tv_payment);
		util.setTypeFace(tv_price);
		util.setTypeFace(tv_storyName);
		TextView tv1 = (TextView) v.findViewById(R.id.tv1);
		TextView tv2 = (TextView)v.findViewById(R.id.tv2);
		util.setTypeFace(tv2);
		util.setTypeFace(tv1);
		util.setTypeFace(et_remarks);
	}
	
	public void setViewInfo(){
		// The header is fixed at 240 by 240 pixels, and the loader is asked to decode at the same
		// size.
		ViewGroup.LayoutParams params = img_Header.getLayoutParams();
		params.width = 240;
		params.height = 240;
		img_Header.setLayoutParams(params);
		ImageLoader.getInstance().displayImage(url, img_Header,new ImageSize(240, 240));
		tv_storyName.setText(name);
		// price must parse as a double, and a non-numeric string throws here; for example "12.5"
		// is shown as "¥ 12.50".
		tv_price.setText("¥ "+String.format("%.2f", Double.parseDouble(price)));
		tv_num.setText(num+"");
		// mMail stays 0 unless freight parses to a number, so shipping is added to the total only
		// for a real freight value.
		double mMail = 0;
		Log.i("message", "freight-------->"+freight);
		if(!TextUtils.isEmpty(freight)){
			try {
				mMail = Double.parseDouble(freight); 
				// A positive freight is shown as a charge by plain double concatenation, so "8"
				// shows as "¥ 8.0". Zero or a negative value falls back to the mail text.
				if(mMail>0){
					tv_exemption_from_postage.setText("¥ "+mMail);
				}else{
					tv_exemption_from_postage.setText(mail);
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}	
		}else{
			tv_exemption_from_postage.setText(mail);
		}
		double mprice = Double.parseDouble(price);
		// For example, num 3, price "12.50" and freight "8" give 3*12.5+8 = 45.5, shown as "¥
		// 45.50".
		payment = num*mprice+mMail;
		tv_payment.setText("¥ "+String.format("%.2f", payment));
	}
	
	
	
	
	/**
	 * Returns the total from the last setViewInfo call, or 0.0 before the view exists.
	 */
	public double getPayMent(){
		return payment;
	}

}
