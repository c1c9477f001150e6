/*
 * Binds a list whose elements are Accessory arrays to the same two-column product row layout,
 * using the inflater, context, list and typeface util inherited from ParentAdapter. getView
 * inflates and caches views once per row view. It then rebinds texts and images for the left and
 * right items, clears the right column when it is empty, and gives the first row a gradient
 * background. Clicking either column opens ProductDetaleActivity with no extras.
 */
package com.org.dexterlabs.helpmarry.adapter;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.org.dexterlabs.helpmarry.R;
import com.org.dexterlabs.helpmarry.activity.product.ProductDetaleActivity;
import com.org.dexterlabs.helpmarry.imageloder.ImageOpterHelper;
import com.org.dexterlabs.helpmarry.model.Accessory;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BoutiqueAdapter<T> extends ParentAdapter<T> {
	ImageLoader load;
	ViewGroup.LayoutParams mLayoutParams;
	/**
	 * Screen width in pixels; each product image is set to half of it, e.g. 720 gives 360x360.
	 */
	int width;

	public BoutiqueAdapter(Context context, List<T> list, Application appli) {
		super(context, list, appli);
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth();
	}

	/**
	 * Applies the shared typeface to the six name, price and sold-count labels of one row.
	 */
	private void setTextType(HoulderView houlder) {
		util.setTypeFace(houlder.tvHasSellNum);
		util.setTypeFace(houlder.tvHasSellNum2);
		util.setTypeFace(houlder.tvMoeny);
		util.setTypeFace(houlder.tvMoeny2);
		util.setTypeFace(houlder.tvName);
		util.setTypeFace(houlder.tvName2);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			HoulderView houlder = new HoulderView();
			view = inflater.inflate(R.layout.boutique_list_item_layout, null);
			houlder.imgTitle = (ImageView) view.findViewById(R.id.img_title);
			houlder.imgTitle2 = (ImageView) view.findViewById(R.id.img_title2);
			// 动态为图片设置宽和高
			mLayoutParams = houlder.imgTitle2.getLayoutParams();
			mLayoutParams.height = width / 2;
			mLayoutParams.width = width / 2;
			houlder.imgTitle.setLayoutParams(mLayoutParams);
			houlder.imgTitle2.setLayoutParams(mLayoutParams);
			houlder.tvHasSellNum = (TextView) view
					.findViewById(R.id.tv_has_sell_num);
			houlder.tvHasSellNum2 = (TextView) view
					.findViewById(R.id.tv_has_sell_num2);
			houlder.tvMoeny = (TextView) view.findViewById(R.id.tv_money);
			houlder.tvMoeny2 = (TextView) view.findViewById(R.id.tv_money2);
			houlder.tvName = (TextView) view.findViewById(R.id.tv_name);
			houlder.tvName2 = (TextView) view.findViewById(R.id.tv_name2);
			houlder.linear = (LinearLayout) view.findViewById(R.id.linear);
			houlder.linear2 = (RelativeLayout) view.findViewById(R.id.linear2);
			setTextType(houlder);
			view.setTag(houlder);
		}
		HoulderView houlder = (HoulderView) view.getTag();
		// New listeners are set on each bind; both columns start the detail screen without passing
		// any id.
		houlder.linear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ProductDetaleActivity.class);
				context.startActivity(intent);
			}
		});

		houlder.linear2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ProductDetaleActivity.class);
				context.startActivity(intent);
			}
		});

		// Each list element must be an Accessory[] with at least two entries, or the cast or the
		// index throws; index 1 may be null for a half-filled row.
		Accessory[] accessory = (Accessory[]) list.get(position);
		Accessory accessoryLift = accessory[0];
		Accessory accessoryRight = accessory[1];
		// The tag is the very array fetched from the list, so the equality checks below hold for
		// this position.
		houlder.tvName.setTag(accessory);
		load = ImageLoader.getInstance();
		if (accessoryLift != null
				&& houlder.tvName.getTag().equals(list.get(position))) {
			houlder.tvName.setText(accessoryLift.getName());
			// Money is shown as the raw string after the ¥ sign, with no number formatting.
			houlder.tvMoeny.setText("¥ " + accessoryLift.getMoney());
			houlder.tvHasSellNum.setText("已售  " + accessoryLift.getSellNum());
			// getUrl is passed as the full image address.
			load.displayImage(accessoryLift.getUrl(), houlder.imgTitle,
					ImageOpterHelper.getLargeStoryImgOptions());
		}
		if (accessoryRight != null
				&& houlder.tvName.getTag().equals(list.get(position))) {
			houlder.tvName2.setText(accessoryRight.getName());
			houlder.tvMoeny2.setText("¥ " + accessoryRight.getMoney());
			houlder.tvHasSellNum2.setText("已售  "
					+ accessoryRight.getSellNum());
			load.displayImage(accessoryRight.getUrl(), houlder.imgTitle2,
					ImageOpterHelper.getLargeStoryImgOptions());
		} else if (accessoryRight == null) {
			houlder.tvName2.setText("");
			houlder.tvMoeny2.setText("");
			houlder.tvHasSellNum2.setText("");
			load.cancelDisplayTask(houlder.imgTitle2);
			houlder.imgTitle2.setImageDrawable(null);
		}
		// Only position 0 gets the gradient; every other row resets to the gray colour, which a
		// recycled view needs if it was once row 0.
		if (houlder.tvName.getTag().equals(list.get(0)) && position == 0) {
			view.setBackgroundResource(R.drawable.gradual_change_background);
		} else {
			view.setBackgroundResource(R.color.graybackground);
		}
		return view;
	}

	/**
	 * Cached views of one inflated row, stored as the row view's tag.
	 */
	class HoulderView {
		ImageView imgTitle, imgTitle2;
		TextView tvName, tvName2, tvHasSellNum, tvHasSellNum2, tvMoeny,
				tvMoeny2;
		LinearLayout linear;
		RelativeLayout linear2;
	}

}
