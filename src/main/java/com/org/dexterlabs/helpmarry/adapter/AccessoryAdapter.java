/*
 * Binds a list of AccessoryArray rows to a two-column product grid, where each row shows a left
 * item and an optional right Accessory with its name, price, sold count and image, plus a
 * recommend count in isHelp mode. The constructor chosen sets the mode: the int one fixes the type
 * passed to ProductDetaleActivity, and the boolean one can switch clicks to
 * HelpProductDetcailActivity. getView inflates a row view once and caches its views in a
 * HoulderView tag. On every call it then rebinds texts, images and click listeners for the row at
 * that position.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.HelpProductDetcailActivity;
import com.org.dexterlabs.helpmarry.activity.product.ProductDetaleActivity;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.Accessory;
import com.org.dexterlabs.helpmarry.model.AccessoryArray;
import com.org.dexterlabs.helpmarry.tools.TextTypeFaceUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 精品页面的Adapter
 * 
 */
public class AccessoryAdapter extends BaseAdapter {
	/**
	 * Rows to show; may be null, in which case getCount reports 0.
	 */
	List<AccessoryArray> list;
	LayoutInflater inflater;
	Context context;
	/**
	 * Screen width in pixels, read once at construction; each image is sized to half of it.
	 */
	int width;
	/**
	 * Image loader singleton, fetched when a row view is first inflated and reused by later binds.
	 */
	ImageLoader load;
	ViewGroup.LayoutParams mLayoutParams;
	TextTypeFaceUtil util;
	/**
	 * Sent as the "type" extra to ProductDetaleActivity; stays 0 when the boolean constructor is
	 * used.
	 */
	int type;
	boolean isHelp;// 是否是帮派详情过来
	
	/**
	 * Product-list constructor: isHelp stays false, so clicks open ProductDetaleActivity with this
	 * type.
	 */
	public AccessoryAdapter(Context context,List<AccessoryArray> list, Application appli,int type) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.type = type;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		util = TextTypeFaceUtil.getTextTypeFaceUtil(appli);
	}
	
	/**
	 * Help-mode constructor: type keeps its default 0, and when isHelp is true clicks open
	 * HelpProductDetcailActivity with only the id extra.
	 */
	public AccessoryAdapter(Context context,List<AccessoryArray> list, Application appli,boolean isHelp) {
		this.list = list;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.isHelp = isHelp;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
		util = TextTypeFaceUtil.getTextTypeFaceUtil(appli);
	}

	@Override
	public int getCount() {
		return list == null? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Rows carry no stable id; every position reports 0.
		return 0;
	}

	/**
	 * Applies the shared typeface from TextTypeFaceUtil to the six name, price and sold-count
	 * labels; the recommend labels keep the layout's font.
	 */
	private void setTextType(HoulderView houlder) {
		if (houlder != null) {
			util.setTypeFace(houlder.tvHasSellNum);
			util.setTypeFace(houlder.tvHasSellNum2);
			util.setTypeFace(houlder.tvMoeny);
			util.setTypeFace(houlder.tvMoeny2);
			util.setTypeFace(houlder.tvName);
			util.setTypeFace(houlder.tvName2);
		}
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		// Only a fresh inflate looks up views and sizes the images; recycled rows reuse the
		// HoulderView stored as the tag.
		if (view == null) {
			HoulderView houlder = new HoulderView();
			view = inflater.inflate(R.layout.boutique_list_item_layout, null);
			houlder.imgTitle = (ImageView) view.findViewById(R.id.img_title);
			houlder.imgTitle2 = (ImageView) view.findViewById(R.id.img_title2);
			// The right image's params object is resized and set on both images, so both share it;
			// for example a 1080 px wide screen gives two 540x540 squares.
			mLayoutParams = houlder.imgTitle2.getLayoutParams();
			mLayoutParams.height = width / 2;
			mLayoutParams.width = width / 2;
			houlder.imgTitle.setLayoutParams(mLayoutParams);
			houlder.imgTitle2.setLayoutParams(mLayoutParams);
			houlder.tvHasSellNum = (TextView) view.findViewById(R.id.tv_has_sell_num);
			houlder.tvHasSellNum2 = (TextView) view.findViewById(R.id.tv_has_sell_num2);
			houlder.tvMoeny = (TextView) view.findViewById(R.id.tv_money);
			houlder.tvMoeny2 = (TextView) view.findViewById(R.id.tv_money2);
			houlder.tvName = (TextView) view.findViewById(R.id.tv_name);
			houlder.tvName2 = (TextView) view.findViewById(R.id.tv_name2);
			houlder.tv_recommendNum1 = (TextView)view.findViewById(R.id.tv_recommendNum1);
			houlder.tv_recommendNum2 = (TextView)view.findViewById(R.id.tv_recommendNum2);
			houlder.linear = (RelativeLayout) view.findViewById(R.id.linear);
			houlder.linear2 = (RelativeLayout) view.findViewById(R.id.linear2);
			houlder.imgline = (ImageView) view.findViewById(R.id.img_line);
			load = ImageLoader.getInstance();
			setTextType(houlder);
			view.setTag(houlder);
		}
		final HoulderView houlder = (HoulderView) view.getTag();
		// Index 0 is the left item and index 1 the right one, which may be null when the row is
		// only half filled.
		Accessory[] accessory = list.get(position).getAccessories();
		final Accessory accessoryLift = accessory[0];
		final Accessory accessoryRight = accessory[1];
		// Listeners are replaced on every bind so that a recycled row opens the items of its
		// current position, not those it showed before.
		houlder.linear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (isHelp) {
					Intent intent = new Intent(context, HelpProductDetcailActivity.class);
					intent.putExtra("id", accessoryLift.getId());
					context.startActivity(intent);
				}else {
					Intent intent = new Intent(context, ProductDetaleActivity.class);
					intent.putExtra("id", accessoryLift.getId());
					intent.putExtra("type", type);
					context.startActivity(intent);
				}
			}
		});
		
		houlder.linear2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An empty right slot still receives clicks, but the click does nothing.
				if (accessoryRight!=null) {
					if (isHelp) {
						Intent intent = new Intent(context, HelpProductDetcailActivity.class);
						intent.putExtra("id", accessoryRight.getId());
						context.startActivity(intent);
					}else {
						Intent intent = new Intent(context, ProductDetaleActivity.class);
						intent.putExtra("id", accessoryRight.getId());
						intent.putExtra("type", type);
						context.startActivity(intent);
					}
				}
			}
		});
		
		// Both image views are tagged with the left item's id, and each check before displayImage
		// compares against that tag.
		houlder.imgTitle.setTag(accessoryLift.getId());
		houlder.imgTitle2.setTag(accessoryLift.getId());
		if (accessoryLift != null) {
			houlder.tvName.setText(accessoryLift.getName());
			// Money is a string parsed to a double and shown with two decimals, e.g. "12.5"
			// becomes "¥ 12.50"; a non-numeric value throws NumberFormatException out of getView.
			double price = Double.parseDouble(accessoryLift.getMoney());
			houlder.tvMoeny.setText("¥ " + String.format("%.2f", price));
			houlder.tvHasSellNum.setText("已售  "+ accessoryLift.getSellNum());
			// The stored image path is appended to the uploads base URL and loaded with the
			// large-image options.
			if(houlder.imgTitle.getTag().equals(accessoryLift.getId()))
				load.displayImage("http://media.example/help/uploads/"+accessoryLift.getUrl(), houlder.imgTitle,
					ImageOpterHelper.getLargeStoryImgOptions());
			// Recommend counts appear only in help mode; otherwise the label is hidden so that a
			// recycled view shows none.
			if(isHelp){
				houlder.tv_recommendNum1.setVisibility(View.VISIBLE);
				houlder.tv_recommendNum1.setText(accessoryLift.getLike()+"人推荐");
			}else {
				houlder.tv_recommendNum1.setVisibility(View.GONE);
			}
		}
		if (accessoryRight != null) {
			// A filled right slot restores the white background, divider and image that an earlier
			// empty row may have hidden.
			houlder.linear2.setBackgroundResource(R.color.white);
			houlder.imgline.setVisibility(View.VISIBLE);
			houlder.imgTitle2.setVisibility(View.VISIBLE);
			houlder.tvName2.setText(accessoryRight.getName());
			double price = Double.parseDouble(accessoryRight.getMoney());
			houlder.tvMoeny2.setText("¥ " + String.format("%.2f", price));
			houlder.tvHasSellNum2.setText("已售  "+ accessoryRight.getSellNum());
			if(houlder.imgTitle2.getTag().equals(accessoryLift.getId()))
				load.displayImage("http://media.example/help/uploads/"+accessoryRight.getUrl(), houlder.imgTitle2,
					ImageOpterHelper.getLargeStoryImgOptions());
			if(isHelp){
				houlder.tv_recommendNum2.setVisibility(View.VISIBLE);
				houlder.tv_recommendNum2.setText(accessoryRight.getLike()+"人推荐");
			}else {
				houlder.tv_recommendNum2.setVisibility(View.GONE);
			}
		}else {
			// For an empty right slot, its texts are cleared, its image, divider and recommend
			// label are hidden, and it gets the alphe background colour.
			houlder.tvName2.setText("");
			houlder.tvMoeny2.setText("");
			houlder.tvHasSellNum2.setText("");
			houlder.linear2.setBackgroundResource(R.color.alphe);
			houlder.imgline.setVisibility(View.GONE);
			houlder.imgTitle2.setVisibility(View.GONE);
			houlder.tv_recommendNum2.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Holds the views of one inflated row so that later binds skip findViewById.
	 */
	class HoulderView {
		ImageView imgTitle, imgTitle2;
		TextView tvName, tvName2, tvHasSellNum, tvHasSellNum2, tvMoeny,
				tvMoeny2,tv_recommendNum1,tv_recommendNum2;
		RelativeLayout linear;
		RelativeLayout linear2;
		ImageView imgline;
	}

}
